/*
 * Base for the result screen shown after a picture is taken. Subclasses build the content view in
 * onCreateContentView, and onCreateView keeps it in rootView so that show, isContentVisible and
 * the share messages can reach it. A SharePresenter passed in through accept does the actual work:
 * share-item clicks, back presses, gallery results and PreeditJob events received through
 * @Subscribe are all forwarded to it. setUserVisibleHint records whether the screen is shown: show
 * sets it, while dismiss and removeFromStack clear it and unregister the fragment from the
 * activity. accept must run before any of these callbacks, because presenter is null until then.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.material.snackbar.Snackbar;
import com.renbenix.camera360lite.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import us.renbenix.common.BackPressHandler;
import us.renbenix.common.FragmentUtils;
import us.renbenix.common.LoggingFragment;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.page.PageView;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;
import us.renbenix.share.core.ShareSite;

public abstract class PreeditBaseFragment extends LoggingFragment implements ShareView, PageView, BackPressHandler, ShareContainerLayout.ShareItemListener {
    /**
     * Set only by accept; every forwarding method dereferences it without a null check.
     */
    protected SharePresenter presenter;
    /**
     * Whatever onCreateContentView returned; null until onCreateView runs, which show,
     * isContentVisible and the subclass's setSaveStatus check for.
     */
    protected View rootView;
    /**
     * Created in onCreate, so it can be used only from then on.
     */
    protected WeakHandler handler;

    /**
     * Written by pickImageFromGallery only when a picker activity exists, and read by
     * onActivityResult; a later pick overwrites both keys.
     */
    private String pendingCategoryKey;
    private String pendingEffectKey;

    /**
     * Always returns the finish screen, typed as this base class.
     */
    public static PreeditBaseFragment createInstance() {
        return new PreeditFinishFragment();
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void showShareResult(ShareSite site, boolean isSucceed, boolean hasInstalled) {
        if (isSucceed) {
            Snackbar.make(rootView, R.string.tips_share_success, Snackbar.LENGTH_LONG).show();
        } else {
            if (hasInstalled) {
                Snackbar.make(rootView, R.string.tips_share_fail, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(rootView, R.string.tips_share_no_app, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void dismiss() {
        setUserVisibleHint(false);
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unregisterFragment(this);
        }
        if (DeviceInfo.isLowEndDevice()) {
            if (getContext() != null && !getActivity().isFinishing()) {
                FragmentUtils.remove(getFragmentManager(), this);
            }
        } else {
            if (getContext() != null && !getActivity().isFinishing()) {
                FragmentUtils.removeWithAnimations(getFragmentManager(), this, R.anim.translate_center_to_right);
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public boolean isContentVisible() {
        // False before the view exists, and also while the view is GONE or INVISIBLE.
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onItemClick(ShareContainerLayout.ShareTarget target) {
        switch (target) {
            case facebook:
                presenter.shareToSite(getContext(), ShareSite.FACEBOOK, null);
                break;
            case instagram:
                presenter.shareToSite(getContext(), ShareSite.INSTAGRAM, null);
                break;
            case weibo:
                presenter.shareToSite(getContext(), ShareSite.SINAWEIBO, null);
                break;
            case qq:
                presenter.shareToSite(getContext(), ShareSite.QQ, null);
                break;
            case qzone:
                presenter.shareToSite(getContext(), ShareSite.QZONE, null);
                break;
            case wechat:
                presenter.shareToSite(getContext(), ShareSite.WECHAT_FRIENDS, null);
                break;
            case wechat_moments:
                presenter.shareToSite(getContext(), ShareSite.WECHAT_MOMENTS, null);
                break;
            case more:
                presenter.shareToSite(getContext(), ShareSite.OTHER, null);
                break;
            case facebook_messenger:
                presenter.shareToSite(getContext(), ShareSite.OTHER, "SHARE_TAG_FACEBOOK_MESSENGER");
                break;
            case facebook_lite:
                presenter.shareToSite(getContext(), ShareSite.OTHER, "SHARE_TAG_FACEBOOK_LITE");
                break;
            case shareit:
                presenter.shareToSite(getContext(), ShareSite.OTHER, "SHARE_TAG_SHAREIT");
                break;
            case line:
                presenter.shareToSite(getContext(), ShareSite.OTHER, "SHARE_TAG_LINE");
                break;
            case bluetooth:
                presenter.shareToSite(getContext(), ShareSite.OTHER, "SHARE_TAG_BLUETOOTH");
                break;
            case whatsapp:
                presenter.shareToSite(getContext(), ShareSite.OTHER, "SHARE_TAG_WHATSAPP");
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(PreeditJob event) {
        presenter.showWithData(event.pictureInfo, event.task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one pickImageFromGallery launches with; cancelled results and
        // results without data are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            LogHelper.log("get image from alum result:" + uri);
            // The fragment leaves the stack before the gallery image is saved, using the category
            // and effect keys stored when the pick began.
            removeFromStack();
            presenter.pickPictureFromGalleryToPreEdit(getContext(), uri, pendingCategoryKey, pendingEffectKey);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only while shown and goes back through the presenter instead of letting
        // the activity handle it.
        if (getUserVisibleHint()) {
            presenter.backToCamera(false);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new WeakHandler();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The method is final, so rootView always holds the subclass's view.
        rootView = onCreateContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void show() {
        // The hint is set even before the view exists, but the view is shown and finishShare is
        // called only once rootView is present.
        setUserVisibleHint(true);
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            presenter.finishShare();
        }
    }

    /**
     * Launches the picker only if some activity can handle an image ACTION_PICK; if none can,
     * nothing happens and the pending keys keep their old values.
     */
    public void pickImageFromGallery(String categoryKey, String effectKey) {
        LogHelper.log("get image from alum result");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(
                intent, 0);
        if (!resInfo.isEmpty()) {
            startActivityForResult(intent, 1);
            pendingCategoryKey = categoryKey;
            pendingEffectKey = effectKey;
        }
    }

    /**
     * Removes the fragment at once, without animation and without the context and finishing checks
     * that dismiss makes.
     */
    protected void removeFromStack() {
        setUserVisibleHint(false);
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unregisterFragment(this);
        }
        FragmentUtils.remove(getFragmentManager(), this);
    }

    @Override
    public void accept(SharePresenter presenter) {
        // The presenter must be supplied here before the view is created, because the finish
        // screen's onCreateContentView may call it.
        this.presenter = presenter;
    }
}
