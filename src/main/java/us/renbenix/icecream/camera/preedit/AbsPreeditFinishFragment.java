/*
 * Base for the screen shown after a picture has been edited. The screen acts as an MVP view: it
 * reports visibility, share outcomes and back presses to its presenter. It also forwards the show
 * event's picture data to the presenter. Hiding unregisters the screen from the activity's event
 * delivery and removes the fragment. On weaker devices the removal is unanimated. Share buttons
 * are mapped to share targets. The gallery picker remembers the effect category and item so the
 * picked image can be sent back for pre-editing.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;

import us.renbenix.common.ActivityUtils;
import us.renbenix.common.BaseFragment;
import us.renbenix.common.IOnBackPressedListener;
import us.renbenix.common.log.L;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;
import us.renbenix.share.core.ShareSite;

public abstract class AbsPreeditFinishFragment extends BaseFragment implements
        PreeditFinishEventContract, PreeditFinishMvpContract.View,
        IOnBackPressedListener, ShareContainerLayout.OnItemClickListener {
    public static final String TAG = "AbsPreeditFinishFragment";

    /**
     * Matched in onActivityResult to recognise the gallery pick result.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1;

    protected View mRoot;
    protected PreeditFinishMvpContract.Presenter mPresenter;
    /**
     * Created in onCreate; not used by the code here.
     */
    protected WeakHandler mHandler;

    /**
     * Saved in gotoAlbumToGetImage and read back in onActivityResult to tell the presenter which
     * effect the picked image is for.
     */
    private String mEditEffectCategory;
    private String mEditEffectItem;

    /**
     * Extra tags passed with ShareSite.OTHER so the presenter can tell apart share targets that
     * have no dedicated ShareSite value.
     */
    static final String SHARE_TAG_LINE = "SHARE_TAG_LINE";
    static final String SHARE_TAG_FACEBOOK_MESSENGER = "SHARE_TAG_FACEBOOK_MESSENGER";
    static final String SHARE_TAG_FACEBOOK_LITE = "SHARE_TAG_FACEBOOK_LITE";
    static final String SHARE_TAG_WHATSAPP = "SHARE_TAG_WHATSAPP";
    static final String SHARE_TAG_SHAREIT = "SHARE_TAG_SHAREIT";
    static final String SHARE_TAG_BLUETOOTH = "SHARE_TAG_BLUETOOTH";

    public static AbsPreeditFinishFragment newInstance() {
        return new PlanAPreeditFinishFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new WeakHandler();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView is final, so the root from the subclass is always stored in mRoot, which
        // isShowing, show and the snackbars depend on.
        mRoot = onCreateViewInternal(inflater, container, savedInstanceState);
        return mRoot;
    }

    /**
     * Fragment View 创建方法
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState savedInstanceState
     * @return View 根视图
     */
    public abstract View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void setPresenter(PreeditFinishMvpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isShowing() {
        // False before the view exists or after it has been made invisible.
        return mRoot != null && mRoot.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        setUserVisibleHint(true);
        if (mRoot != null) {
            mRoot.setVisibility(View.VISIBLE);
            // The presenter is asked to refresh save status only when a view exists. Calling show
            // before onCreateView just sets the visibility hint.
            mPresenter.updateSaveStatus();
        }
    }

    @Override
    public void hide() {
        setUserVisibleHint(false);
        // Stops this fragment from receiving further events through the hosting activity, if that
        // activity posts events.
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unRegisterEventIfNeeded(this);
        }
        // Weaker phones remove the fragment without the slide-out animation. The removal is
        // skipped when the fragment is detached or the activity is finishing.
        if (ApiAdapter.isPoorPhone()) {
            if (getContext() != null && !getActivity().isFinishing()) {
                ActivityUtils.removeFragmentFromActivity(getFragmentManager(), this);
            }
        } else {
            if (getContext() != null && !getActivity().isFinishing()) {
                ActivityUtils.removeFragmentFromActivity(getFragmentManager(), this, R.anim.translate_center_to_right);
            }
        }
    }

    /**
     * Removes the fragment at once, with no animation and no attached or finishing check. It is
     * used before handing a picked image to the presenter.
     */
    protected void hideRightNow() {
        setUserVisibleHint(false);
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unRegisterEventIfNeeded(this);
        }
        ActivityUtils.removeFragmentFromActivity(getFragmentManager(), this);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are consumed only while the visibility hint is true; otherwise they fall
        // through to other listeners.
        if (getUserVisibleHint()) {
            //用户可见才响应事件
            mPresenter.back();
            return true;
        }
        return false;
    }

    @Override
    public void showShareMsg(ShareSite site, boolean isSuccess, boolean isAppInstalled) {
        // Picks one of three messages: success; failure because the target app is not installed;
        // or any other failure.
        if (isSuccess) {
            Snackbar.make(mRoot, R.string.tips_share_success, Snackbar.LENGTH_LONG).show();
        } else {
            if (!isAppInstalled) {
                Snackbar.make(mRoot, R.string.tips_share_no_app, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(mRoot, R.string.tips_share_fail, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void gotoAlbumToGetImage(String category, String item) {
        L.d("get image from alum result");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picker starts only if some app can handle it. Category and item are saved only in
        // that case, so an earlier pick's values stay when no picker exists.
        if (!getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            mEditEffectCategory = category;
            mEditEffectItem = item;
        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, cancelled picks and a null result. On success the fragment is
        // hidden before the presenter starts pre-editing the picked URI.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            L.d("get image from alum result:" + uri);
            hideRightNow();
            mPresenter.pickPictureFromGalleryToPreEdit(getContext(), uri, mEditEffectCategory, mEditEffectItem);
        }
    }

    @Subscribe
    @Override
    public void onEvent(ShowPreeditFinishEvent showPreeditFinishEvent) {
        // Hands the event's picture info and processing request straight to the presenter, which
        // decides what to display.
        mPresenter.showWithData(showPreeditFinishEvent.pictureInfo, showPreeditFinishEvent.pictureProcessRequest);
    }

    @Override
    public void onItemClick(ShareContainerLayout.ShareType type) {
        // Targets with their own ShareSite value are passed with a null tag. The rest use
        // ShareSite.OTHER plus a SHARE_TAG constant; more uses OTHER with no tag. Unknown types do
        // nothing.
        switch (type) {
            case facebook:
                mPresenter.share(getContext(), ShareSite.FACEBOOK, null);
                break;
            case instagram:
                mPresenter.share(getContext(), ShareSite.INSTAGRAM, null);
                break;
            case wechat:
                mPresenter.share(getContext(), ShareSite.WECHAT_FRIENDS, null);
                break;
            case wechat_moments:
                mPresenter.share(getContext(), ShareSite.WECHAT_MOMENTS, null);
                break;
            case qq:
                mPresenter.share(getContext(), ShareSite.QQ, null);
                break;
            case weibo:
                mPresenter.share(getContext(), ShareSite.SINAWEIBO, null);
                break;
            case more:
                mPresenter.share(getContext(), ShareSite.OTHER, null);
                break;
            case qzone:
                mPresenter.share(getContext(), ShareSite.QZONE, null);
                break;
            case line:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_LINE);
                break;
            case facebook_messenger:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_FACEBOOK_MESSENGER);
                break;
            case facebook_lite:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_FACEBOOK_LITE);
                break;
            case whatsapp:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_WHATSAPP);
                break;
            case shareit:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_SHAREIT);
                break;
            case bluetooth:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_BLUETOOTH);
                break;
            default:
                break;
        }
    }

}
