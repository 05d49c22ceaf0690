/*
 * Renders an AdItem into the inflated layout and places it in the container. The text hooks copy
 * title, subtitle and call-to-action from the ad, the icon and banner are fetched through
 * ImageLoader, and ad options are added only for ad type 1. loadBanner decides when the ad
 * appears: at once for banner formats, for a missing banner view, or for image-layout types with a
 * video area; otherwise after the banner image downloads. Each of these paths then calls
 * showAdView and notifies the dismiss listener. Video ads are neither shown nor notified by this
 * class.
 */
package us.renbenix.lite.adv.render.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.lite.adv.R;

public abstract class NativeAdRenderer extends AdViewHolder<AdItem> {

    public NativeAdRenderer(Activity activity, AdItem ad, ViewGroup container) {
        super(activity, ad, container);
    }

    @Override
    public void loadBanner() {
        // Video ads return before any showing or notifying, so the container is left as it was.
        if (isVideoAd()) {
            return;
        }
        // With no banner view there is nothing to wait for, so the ad shows immediately.
        if (bannerImage == null) {
            showAdView();
            notifyFinished();
            return;
        }
        if (isBannerPlacement()) {
            showAdView();
            notifyFinished();
            return;
        }
        // Example: a type 2 ad in a layout that has layout_video shows without downloading the
        // banner; the same ad in a layout without it waits for the image.
        if (videoLayout != null && isImageLayoutType()) {
            showAdView();
            notifyFinished();
            return;
        }

        // The ad appears only after the image arrives; on failure or cancel nothing is shown and
        // the listener is never notified.
        ImageLoader.getInstance().loadImage(ad.getImageUrl(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                        // This callback can arrive after the activity has begun finishing, so it
                        // stops before touching views; a null bitmap is handled the same way.
                        if (activity.isFinishing() || loadedImage == null) {
                            return;
                        }
                        bannerImage.setImageBitmap(loadedImage);
                        showAdView();
                        notifyFinished();
                    }
                });
    }

    @Override
    public void bindMedia() {
    }

    @Override
    public void bindTitle() {
        if (titleView == null) {
            return;
        }
        // An empty title keeps the layout's own text instead of clearing it.
        if (!TextUtils.isEmpty(ad.getTitle())) {
            titleView.setText(ad.getTitle());
        }

    }

    @Override
    public void bindSubtitle() {
        if (subtitleView == null) {
            return;
        }
        // Unlike the title, the subtitle is set even when empty or null, which replaces any text
        // from the layout.
        subtitleView.setText(ad.getSubtitle());
    }

    @Override
    public void bindCallToAction() {
        if (ctaButton == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getCallToAction())) {
            ctaButton.setText(ad.getCallToAction());
        } else {
            // Falls back to a fixed string resource when the ad has no call-to-action.
            ctaButton.setText(R.string.default_cta_text);
        }
        // The button is registered with the ad in both cases.
        ad.registerCta(ctaButton);
    }

    @Override
    public void loadIcon() {
        if (iconImage == null) {
            return;
        }
        // Facebook ads skip the icon download here.
        if (!isFacebookAd()) {
            ImageLoader.getInstance().loadImage(ad.getIconUrl(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                            // Same guard as for the banner; the icon has no effect on when the ad
                            // is shown.
                            if (activity.isFinishing() || loadedImage == null) {
                                return;
                            }

                            iconImage.setImageBitmap(loadedImage);
                        }
                    });
        }
    }

    @Override
    public void attachAdOptions() {
        if (choiceParent == null) {
            return;
        }
        if (1 == ad.getAdType()) {
            // The cast to the library's NativeAd must hold for type 1 ads, or it throws.
            NativeAd nativeAd = (NativeAd) ad.getNativeAd();
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, null);
            // The view is appended, so calling this twice on one holder adds a second options
            // view.
            choiceParent.addView(adOptionsView);
            choiceParent.setVisibility(View.VISIBLE);
        }
    }

    private boolean isVideoAd() {
        // A type 3 ad with a null format counts as non-video.
        return ad.getAdType() == 3
                && "video".equals(ad.getFormat());
    }

    /**
     * Clears the container first so repeated calls do not stack views; image-layout types register
     * adLayout without adding it to the container.
     */
    public void showAdView() {
        container.removeAllViews();
        if (!isImageLayoutType()) {
            container.addView(adLayout);
        }
        // Registration happens on every display path, using a click list built fresh by
        // getClickableViews.
        ad.registerViews(adLayout, getClickableViews(), container);
        container.setVisibility(View.VISIBLE);
    }

    public void notifyFinished() {
        notifyListener();
    }


    protected boolean isFacebookAd() {
        return 1 == ad.getAdType();
    }

    // Ad types whose inflated layout is not added to the container
    protected boolean isImageLayoutType() {
        // Five types qualify: 1, 2, 3, 18 and 25; type 1 is also the one isFacebookAd checks.
        return 18 == ad.getAdType()
                || 1 == ad.getAdType()
                || 3 == ad.getAdType()
                || 2 == ad.getAdType()
                || 25 == ad.getAdType();
    }

    protected boolean isBannerPlacement() {
        // Exact, case-sensitive match; a null format is not a banner.
        return "banner".equals(ad.getFormat());
    }

}
