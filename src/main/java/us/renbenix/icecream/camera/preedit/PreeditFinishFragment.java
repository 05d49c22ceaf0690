/*
 * Result screen shown after a picture is saved, with save status, share targets chosen by locale,
 * ad banners and a feedback panel. onCreateContentView inflates and binds the layout, requests the
 * result ad, fills the share row, and, if the screen is already visible, starts the presenter's
 * result flow and posts a check for the rate guide; it then adds the built-in banner. Ads come
 * back through showAdv, which routes them into the top or bottom banner slot by placement id. The
 * adReady flag is written by the presenter's callbacks, gates the rate guide and is handed back on
 * onDestroyView. onResume and onPause time each visit for EventLogger.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renbenix.camera360lite.R;

import java.util.Locale;

import us.renbenix.advsdk.network.AdvRequestManager;
import us.renbenix.advsdk.stat.event.AdvStatistics;
import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.util.MarketUtils;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.AdvTags;
import us.renbenix.lite.adv.view.AdView;
import us.renbenix.lite.adv.view.ClickableAdView;

public class PreeditFinishFragment extends PreeditBaseFragment {
    /**
     * These views are assigned by ButterKnife.bind in onCreateContentView and set back to null by
     * the binding's unbind.
     */
    @BindView(R.id.save_to_album) TextView mSaveToAlbum;
    @BindView(R.id.save_progress) View mSaveProgress;
    @BindView(R.id.continue_to_camera) View mContinueToCamera;
    @BindView(R.id.save_success) ImageView mSaveSuccess;
    @BindView(R.id.save_fail) ImageView mSaveFail;
    @BindView(R.id.banner_layout) ViewGroup mBannerLayout;
    @BindView(R.id.bottom_banner_layout) ViewGroup mBottomBannerLayout;
    @BindView(R.id.preedit_finish_middle_h) View mMiddleH;
    @BindView(R.id.share_layout) ShareContainerLayout mShareLayout;
    @BindView(R.id.feedback) View mFeedback;

    /**
     * Set in onResume; onPause logs the difference, e.g. resumed at 10,000 ms and paused at 13,500
     * ms logs 3,500.
     */
    private long resumeTimestamp = 0;
    private void loadAdvertisement() {
        // Requests the ad for placement resultBannerTag; showAdv later places the result into
        // mBannerLayout.
        AdvRequestManager.getInstance().loadAdv(getContext(), AdvTags.resultBannerTag);
        refreshBanners();
    }

    /**
     * Set true only by hideProgress and false by animateVisibility and hideView; it gates the
     * delayed rate guide and is passed to releaseRateGuide when the view is destroyed.
     */
    private boolean adReady;

    public void refreshBanners() {
    }

    // Adds the built-in banner that opens the gallery picker.
    private void addAdBanner() {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.vw_adv_banner_item, null);
        // The image and body are drawable-scheme addresses that the image loader resolves; a click
        // opens the gallery picker with the keys "las" and "las_007", which come back through
        // onActivityResult.
        ClickableAdView clickableAdView = new ClickableAdView(ImageDownloader.Scheme.DRAWABLE.wrap("2131230839"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromGallery("las", "las_007");
            }
        });
        clickableAdView.setBody(ImageDownloader.Scheme.DRAWABLE.wrap("2131230922"));
        clickableAdView.setTitle(getResources().getString(R.string.las));
        clickableAdView.setSponsor(getResources().getString(R.string.effect_banner_des_las));
        // Nothing is added to the banner slot unless the ad reports itself as loaded.
        if (clickableAdView.isLoaded()) {
            ImageLoaderView banner = (ImageLoaderView) container.findViewById(R.id.card_image);
            DefaultImageDrawable defaultDrawable = new DefaultImageDrawable(getActivity());
            // The same placeholder is used while the image loads, for an empty address and on
            // failure; the image is cached both in memory and on disk.
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            options.cacheOnDisk(true);
            options.showImageOnLoading(defaultDrawable);
            options.showImageForEmptyUri(defaultDrawable);
            options.showImageOnFail(defaultDrawable);
            banner.setOptions(options.build());
            banner.setImageUrl(clickableAdView.getImageUrl());
            ViewGroup fbLayout = (ViewGroup) container.findViewById(R.id.fb_header);
            ViewGroup internalLayout = (ViewGroup) container.findViewById(R.id.internal_header);
            View label = container.findViewById(R.id.card_label);
            // Hides the card label and the other header, so only the internal header with title
            // and description shows.
            label.setVisibility(View.GONE);
            fbLayout.setVisibility(View.GONE);
            internalLayout.setVisibility(View.VISIBLE);

            TextView name = (TextView) container.findViewById(R.id.internal_name);
            // The title and description rows collapse when their text is empty, instead of showing
            // a blank line.
            if (!TextUtils.isEmpty(clickableAdView.getTitle())) {
                name.setVisibility(View.VISIBLE);
                name.setText(clickableAdView.getTitle());
            } else {
                name.setVisibility(View.GONE);
            }
            TextView desc = (TextView) container.findViewById(R.id.internal_desc);
            if (!TextUtils.isEmpty(clickableAdView.getSponsor())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(clickableAdView.getSponsor());
            } else {
                desc.setVisibility(View.GONE);
            }
            // The container is registered with the ad before it is attached to mBannerLayout.
            clickableAdView.registerView(container);
            mBannerLayout.addView(container);
        }
    }

    public int dpToPx(Context context, float dp){
        // Rounds to the nearest pixel by adding 0.5 before truncating; 250 dp at density 1.5 gives
        // 375.5, which becomes 375.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void showAdv(AdView adView) {
        // Ads that arrive after the fragment has detached are dropped.
        if (getContext() == null) {
            return;
        }
        if (adView.getPlacementId().equals(AdvTags.resultBannerTag)) {
            RelativeLayout container = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.vw_adv_banner_item, null);
            // A loaded ad is bound into the card template and appended to the slot. Otherwise an
            // icon URL of "banner" clears the slot and shows the ad in a centered 300x250 dp
            // frame; any other value appends a plain frame without clearing. getIconUrl must not
            // be null here.
            if (adView.isLoaded()) {
                View curAdView = adView.bindView(container);
                mBannerLayout.addView(curAdView);
            } else {
                if (adView.getIconUrl().equals("banner")) {
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 300), dpToPx(getContext(), 250));
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    mBannerLayout.removeAllViews();
                    frameLayout.setLayoutParams(layoutParams);
                    mBannerLayout.addView(frameLayout);
                    adView.show(getActivity(), frameLayout);
                } else {
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    mBannerLayout.addView(frameLayout);
                    adView.show(getActivity(), frameLayout);
                }
            }
        } else if (adView.getPlacementId().equals(AdvTags.resultBottomBannerTag)) {
            // resultBottomBannerTag is shown only in the bottom slot, in a 320x50 dp frame, and only when its
            // icon URL is "banner".
            if (adView.getIconUrl().equals("banner")) {
                FrameLayout frameLayout = new FrameLayout(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 320), dpToPx(getContext(), 50));


                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                mBottomBannerLayout.removeAllViews();
                frameLayout.setLayoutParams(layoutParams);
                mBottomBannerLayout.addView(frameLayout);
                adView.show(getActivity(), frameLayout);
            }
        }
        refreshBanners();
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Country is upper-cased and language lower-cased, so the comparisons below are
        // case-insensitive; both stay empty when the locale lacks them.
        Locale locale = Locale.getDefault();
        String countryCode = "";
        String langCode = "";
        if (locale != null) {
            countryCode = locale.getCountry() != null ? locale.getCountry().toUpperCase() : countryCode;
            langCode = locale.getLanguage() != null ? locale.getLanguage().toLowerCase() : langCode;
        }
        View view = inflater.inflate(R.layout.fragment_preedit_finish, container, false);
        ButterKnife.bind(this, view);

        loadAdvertisement();

        // Country CN is tested first and language last, so zh-CN gets DOMESTIC_TARGETS, bn-BR gets
        // SHAREIT_TARGETS ahead of the BR branch, and en-BR gets GLOBAL_TARGETS.
        if (countryCode.equals("CN")) {
            mShareLayout.addShareItems(ShareContainerLayout.DOMESTIC_TARGETS, false);
        } else {
            if (countryCode.equals("IN") || langCode.equals("bn") || langCode.equals("ur") || langCode.equals("mr") || langCode.equals("te")) {
                mShareLayout.addShareItems(ShareContainerLayout.SHAREIT_TARGETS, false);
            } else if (countryCode.equals("BR")) {
                mShareLayout.addShareItems(ShareContainerLayout.GLOBAL_TARGETS, false);
            } else if (countryCode.equals("TH") || countryCode.equals("ID") || countryCode.equals("VN") || countryCode.equals("MY") ||
                    countryCode.equals("KH")) {
                mShareLayout.addShareItems(ShareContainerLayout.LINE_TARGETS, false);
            } else {
                mShareLayout.addShareItems(ShareContainerLayout.DEFAULT_TARGETS, false);
            }
        }
        mShareLayout.setOnItemClickListener(this);

        // When the screen is already visible at creation, the result flow starts here, which is
        // why the presenter must already have been set through accept.
        if (getUserVisibleHint()) {
            view.setVisibility(View.VISIBLE);
            presenter.finishShare();
            presenter.loadResultAds(getActivity());
            presenter.backToPreview();
            // The rate guide starts on a later message and only if adReady was set in between and
            // the fragment still has a context.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null && adReady) {
                        PreeditFinishFragment.this.presenter.startRateGuide(getContext());
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }

        // Added whether or not the screen is visible, after the requested ad and beside anything
        // showAdv later adds.
        addAdBanner();

        // Counts a page view each time the content view is created.
        AdvStatistics.onEvent("adv_result_pv", "v");
        return view;
    }

    @Override
    public boolean isAnimating() {
        return true;
    }

    /**
     * state selects the status icon: 1 fail, 2 progress, 3 success; any other value hides all
     * three.
     */
    @Override
    public void setSaveStatus(int textRes, int state) {
        // Calls that arrive before the view exists are ignored. For example, state 2 shows only
        // the progress indicator.
        if (rootView == null) {
            return;
        }
        mSaveToAlbum.setText(textRes);

        mSaveProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        mSaveSuccess.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        mSaveFail.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void animateVisibility(boolean visible, Animator.AnimatorListener listener) {
        // Both branches clear adReady, and the listener is not used.
        if (visible) {

            adReady = false;
        } else {
            adReady = false;
        }
    }

    @Override
    public void hideView() {
        adReady = false;
    }

    @Override
    public void hideProgress() {
        adReady = true;
    }

    @Override
    public void setSharingState(boolean isSharing) {

    }

    @Override
    public void onDestroy() {
        // Releases this fragment from the SDK config only when one exists.
        super.onDestroy();
        if (ICApplication.getSdkConfig() != null) {
            ICApplication.getSdkConfig().release(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter receives adReady before the view is torn down.
        presenter.releaseRateGuide(adReady);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        long duration = System.currentTimeMillis() - resumeTimestamp;
        EventLogger.logEditResultPageCost(duration);
    }

    @OnClick(R.id.continue_to_camera) void onToCameraClick() {
        // true here versus false from onBackPressed tells the presenter whether the button or the
        // back key triggered the return.
        presenter.backToCamera(true);
    }

    @OnClick(R.id.to_collage) void onToCollageClick() {
        Activity activity = getActivity();
        // MarketUtils opens the store listing for this package, with referrer parameters appended
        // to the query.
        String url = "us.renbenix.april_collage" + "&referrer=utm_source%3Dc360lite_resultPage%26utm_medium%3Dcpc%26anid%3Dadmob";
        MarketUtils.openMarket(activity, url);
    }

    @Override
    public void showFeedback() {
        mFeedback.setVisibility(View.VISIBLE);
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.feedbackException(getContext());
            }
        });
        mShareLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMiddleH.getLayoutParams();
        // The spacer's height is pinned to its measured height and its weight is set to 0, so the
        // animated height takes effect; e.g. 120 px is 60 px at progress 0.5.
        final int originalHeight = lp.height = mMiddleH.getMeasuredHeight();
        lp.weight = 0;
        final LinearLayout.LayoutParams params = lp;
        ValueAnimator shareAnimator = ValueAnimator.ofFloat(0, 1).setDuration(325);
        shareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                mFeedback.setAlpha(progress);
                mShareLayout.setAlpha(1 - progress);
                params.height = (int) (originalHeight * (1 - progress));
                mMiddleH.requestLayout();
            }
        });
        shareAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending share is cancelled each time the screen returns, and the timer for the visit
        // restarts.
        presenter.cancelShare();
        resumeTimestamp = System.currentTimeMillis();
    }
}
