/*
 * Shows the result screen after a photo is saved: save-status indicators, region-specific share
 * channels, a feedback prompt and banner ad slots. onCreateContentView inflates and binds the
 * layout, requests the result banner, chooses share items from the default locale and, when the
 * fragment is visible to the user, starts the presenter and posts a check that shows a pending ad
 * if markAdPending set shouldShowAd. Loaded ads reach onAdLoaded, which places them in the top or
 * bottom container by position id, while a built-in promotion card is also appended to the top
 * container. onHide and onAnimateOut clear shouldShowAd, and onDestroyView hands it to the
 * presenter.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.animation.ValueAnimator;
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

import us.renbenix.advsdk.network.AdvLoadManager;
import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.util.MarketUtils;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.AdvPositions;
import us.renbenix.lite.adv.entity.AdvDataProxy;
import us.renbenix.lite.adv.entity.InternalAdData;

public class PlanAPreeditFinishFragment extends BasePreeditFinishFragment {

    @BindView(R.id.save_to_album)
    TextView mSaveToAlbum;

    @BindView(R.id.save_progress)
    View mSaveProgress;

    @BindView(R.id.continue_to_camera)
    View mContinueToCamera;

    @BindView(R.id.save_success)
    ImageView mSaveSuccess;

    @BindView(R.id.save_fail)
    ImageView mSaveFail;

    @BindView(R.id.banner_layout)
    ViewGroup mBannerLayout;

    @BindView(R.id.bottom_banner_layout)
    ViewGroup mBottomBannerLayout;

    /**
     * Spacer whose height showFeedbackAndFadeShare animates down to zero.
     */
    @BindView(R.id.preedit_finish_middle_h)
    View mMiddleH;
    @BindView(R.id.share_layout)
    ShareContainerLayout mShareLayout;
    @BindView(R.id.feedback)
    View mFeedback;

    /**
     * Set by markAdPending, read by the runnable posted in onCreateContentView, and passed to the
     * presenter in onDestroyView.
     */
    private boolean shouldShowAd;

    /**
     * Requests an ad for the RESULT_BANNER position; onAdDataUpdated is an empty hook in this
     * class, so the call after it does nothing here.
     */
    private void loadBannerAd() {
        AdvLoadManager.getInstance().loadAd(getContext(), AdvPositions.RESULT_BANNER);
        onAdDataUpdated();
    }

    /**
     * Builds a promotion card from the same banner item layout using InternalAdData instead of a
     * network ad, and appends it to mBannerLayout only when the data reports itself valid.
     */
    private void addLasBannerCard() {
        final RelativeLayout reView = (RelativeLayout) LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.vw_adv_banner_item, null);
        // The image URL wraps a resource id in the image loader's drawable scheme; clicking the
        // card opens the effect promotion with the two fixed keys shown.
        InternalAdData lasBannerItem = new InternalAdData(ImageDownloader.Scheme.DRAWABLE.wrap("2131230839"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEffectPromotion("las", "las_007");
            }
        });

        lasBannerItem.setIconUrl(ImageDownloader.Scheme.DRAWABLE.wrap("2131230923"));
        lasBannerItem.setTitle(getResources().getString(R.string.las));
        lasBannerItem.setDescription(getResources().getString(R.string.effect_banner_des_las));
        if (lasBannerItem.isValid()) {
            ImageLoaderView cardImage = (ImageLoaderView) reView.findViewById(R.id.card_image);
            DefaultImageDrawable defaultImageDrawable = new DefaultImageDrawable(getLifecycleActivity());

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.u(true);
            builder.v(true);
            builder.A(defaultImageDrawable);
            builder.C(defaultImageDrawable);
            builder.E(defaultImageDrawable);
            cardImage.setOptions(builder.build());
            cardImage.setImageUrl(lasBannerItem.getImageUrl());

            ViewGroup fbHeader = (ViewGroup) reView.findViewById(R.id.fb_header);
            ViewGroup internalHeader = (ViewGroup) reView.findViewById(R.id.internal_header);
            // The item layout holds both a network-ad header and an internal header; this card
            // hides the first and the label and shows the second.
            reView.findViewById(R.id.card_label).setVisibility(View.GONE);
            fbHeader.setVisibility(View.GONE);
            internalHeader.setVisibility(View.VISIBLE);
            TextView internalName = (TextView) reView.findViewById(R.id.internal_name);
            // TextUtils.isEmpty treats null and "" alike, so title and description rows collapse
            // instead of leaving blank space.
            if (!TextUtils.isEmpty(lasBannerItem.getTitle())) {
                internalName.setVisibility(View.VISIBLE);
                internalName.setText(lasBannerItem.getTitle());
            } else {
                internalName.setVisibility(View.GONE);
            }
            TextView internalDesc = (TextView) reView.findViewById(R.id.internal_desc);
            if (!TextUtils.isEmpty(lasBannerItem.getDescription())) {
                internalDesc.setVisibility(View.VISIBLE);
                internalDesc.setText(lasBannerItem.getDescription());
            } else {
                internalDesc.setVisibility(View.GONE);
            }
            // Passes the finished view to the ad data, whose click listener was given in its
            // constructor, before the view is attached.
            lasBannerItem.registerView(reView);
            mBannerLayout.addView(reView);
        }
    }


    /**
     * Places a loaded ad by position id. Top banner: a native ad is bound into a fresh card view
     * and appended; a "banner" type gets a centered 300x250 dp frame that replaces every existing
     * child, including the promotion card; any other type is appended in a plain frame. Bottom
     * banner: only the "banner" type is shown, in a centered 320x50 dp frame replacing earlier
     * content. Other position ids and other bottom-slot types add nothing.
     */
    @Override
    public void onAdLoaded(AdvDataProxy adLoaderDataProxy){
        // Returns once the fragment is detached, since inflating and dp conversion need a context.
        if (getContext() == null) return;
        if(adLoaderDataProxy.getPosId().equals(AdvPositions.RESULT_BANNER)){
            RelativeLayout reView = (RelativeLayout) LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.vw_adv_banner_item, null);
            if (adLoaderDataProxy.isNativeAd()) {
                View bannerView = adLoaderDataProxy.bindNativeView(reView);
                mBannerLayout.addView(bannerView);
            }else {
                if(adLoaderDataProxy.getAdType().equals("banner")){
                    FrameLayout frameLayout = new FrameLayout(getLifecycleActivity());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(getContext(), 300), dpToPx(getContext(), 250));
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    mBannerLayout.removeAllViews();
                    frameLayout.setLayoutParams(params);
                    mBannerLayout.addView(frameLayout);
                    adLoaderDataProxy.showAd(getLifecycleActivity(), frameLayout);
                }else{
                    FrameLayout frameLayout = new FrameLayout(getLifecycleActivity());
                    mBannerLayout.addView(frameLayout);
                    adLoaderDataProxy.showAd(getLifecycleActivity(), frameLayout);
                }
            }
        }else if(adLoaderDataProxy.getPosId().equals(AdvPositions.RESULT_BOTTOM_BANNER)){
            if(adLoaderDataProxy.getAdType().equals("banner")){
                FrameLayout adLayout = new FrameLayout(getLifecycleActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(getContext(), 320), dpToPx(getContext(), 50));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                mBottomBannerLayout.removeAllViews();
                adLayout.setLayoutParams(params);
                mBottomBannerLayout.addView(adLayout);
                adLoaderDataProxy.showAd(getLifecycleActivity(), adLayout);
            }
        }
        // Reached for every position id, including those that added nothing.
        onAdDataUpdated();
    }

    public void onAdDataUpdated() {
    }

    @Override
    public void markAdPending() {
        shouldShowAd = true;
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, so positive values round to
     * nearest: 33 dp at density 1.5 is 49.5 + 0.5, giving 50; 50 dp at 1.5 is 75 + 0.5, giving 75.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void updateSaveStatus(int labelRes, int status) {
        // Returns when mRootView is null so the bound views are not touched before the content
        // view exists.
        if (mRootView == null) return;
        mSaveToAlbum.setText(labelRes);
        // Status picks one indicator: 2 shows the progress view, 3 the success icon, 1 the fail
        // icon; any other value hides all three while the label still updates.
        mSaveProgress.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        mSaveSuccess.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        mSaveFail.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {

    }

    /**
     * Both branches clear shouldShowAd, so no ad is reported pending once the screen animates out.
     */
    @Override
    public void onAnimateOut(boolean animate, Animator.AnimatorListener listener) {
        if (animate) {
            shouldShowAd = false;
        } else {
            shouldShowAd = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ICApplication.getRefWatcher() != null) {
            ICApplication.getRefWatcher().watch(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Reports whether an ad is still pending to the presenter before super.onDestroyView runs.
        mPresenter.onViewDestroyed(shouldShowAd);
        super.onDestroyView();
    }

    @OnClick(R.id.continue_to_camera)
    void onToCameraClick() {
        mPresenter.backToCamera();
    }

    @OnClick(R.id.to_collage)
    void onToCollageClick() {
        // Opens the app market with a fixed package id that carries URL-encoded referrer
        // parameters.
        MarketUtils.openMarket(getLifecycleActivity(), "us.renbenix.april_collage&referrer=utm_source%3Dc360lite_resultPage%26utm_medium%3Dcpc%26anid%3Dadmob");
    }

    @Override
    public void onHide() {
        shouldShowAd = false;
    }

    @Override
    public boolean isBackHandled() {
        // Reports every back press as handled by this fragment.
        return true;
    }

    @Override
    public void showFeedbackAndFadeShare() {
        mFeedback.setVisibility(View.VISIBLE);
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFeedback(getContext());
            }
        });
        mShareLayout.setVisibility(View.INVISIBLE);
        // Pins the spacer at its current measured height and drops its weight so an explicit pixel
        // height governs it and can be animated.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMiddleH.getLayoutParams();
        int height = params.height = mMiddleH.getMeasuredHeight();
        params.weight = 0;
        // Over 325 ms progress p runs from 0 to 1: feedback alpha p, share alpha 1 - p, spacer
        // height (1 - p) times the starting height. With a 200 px spacer, p = 0.25 gives 150 px
        // and p = 1 gives 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(325);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                mFeedback.setAlpha(progress);
                mShareLayout.setAlpha(1 - progress);
                params.height = (int) ((1 - progress) * height);
                // requestLayout makes the height written into the shared params object take effect
                // on each frame.
                mMiddleH.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onViewResumed();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Country is upper-cased and language lower-cased so the comparisons below match exactly;
        // either stays an empty string when absent, matching no region.
        Locale locale = Locale.getDefault();
        String country = "";
        String language = "";
        if (locale != null) {
            if (locale.getCountry() != null) {
                country = locale.getCountry().toUpperCase();
            }
            if (locale.getLanguage() != null) {
                language = locale.getLanguage().toLowerCase();
            }
        }

        View view = inflater.inflate(R.layout.fragment_preedit_finish_plan_a, container, false);
        ButterKnife.bind(this, view);
        loadBannerAd();
        // share channels depend on the user's region
        if (country.equals("CN")) {
            mShareLayout.setShareItems(ShareContainerLayout.ITEMS_CN, false);
        } else if (country.equals("IN") || language.equals("bn") || language.equals("ur") || language.equals("mr") || language.equals("te")) {
            mShareLayout.setShareItems(ShareContainerLayout.ITEMS_IN, false);
        } else if (country.equals("BR")) {
            mShareLayout.setShareItems(ShareContainerLayout.ITEMS_BR, false);
        } else if (country.equals("TH") || country.equals("ID") || country.equals("VN") || country.equals("MY") || country.equals("KH")) {
            mShareLayout.setShareItems(ShareContainerLayout.ITEMS_SEA, false);
        } else {
            mShareLayout.setShareItems(ShareContainerLayout.ITEMS_DEFAULT, false);
        }
        mShareLayout.setOnItemClickListener(this);
        // Only a user-visible fragment shows its view and runs the presenter steps in order:
        // shown, bind activity, ready; otherwise the view is hidden.
        if (getUserVisibleHint()) {
            view.setVisibility(View.VISIBLE);
            mPresenter.onViewShown();
            mPresenter.bindActivity(getLifecycleActivity());
            mPresenter.onViewReady();
            // The pending-ad check is posted to run after this method returns, rechecking the
            // context in case the fragment detached in between.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) return;
                    if (shouldShowAd) {
                        mPresenter.showPendingAd(getContext());
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }

        // The promotion card is appended after the ad request, so a later "banner" type result in
        // onAdLoaded removes it.
        addLasBannerCard();

        // Logs a page-view statistics event each time the content view is created.
        us.renbenix.advsdk.util.stat.AdvStatistics.onEvent("adv_result_pv", "v");

        return view;
    }
}
