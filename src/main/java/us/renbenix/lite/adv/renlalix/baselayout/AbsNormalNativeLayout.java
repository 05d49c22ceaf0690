/*
 * Fills a banner layout's views from an AbsPgNative ad and attaches the layout to its container.
 * The base class's initViewWithData calls the setters here in a fixed order, and setBannerData
 * comes last. That step calls addViewToParent and reports the show, either at once or only after
 * the banner image has loaded. The ad's numeric type and display format decide which branch each
 * step takes.
 */
package us.renbenix.lite.adv.renlalix.baselayout;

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

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.R;

public abstract class AbsNormalNativeLayout extends BaseResultBanner<AbsPgNative> {


    public AbsNormalNativeLayout(Activity activity, AbsPgNative nativeData, ViewGroup container) {
        super(activity, nativeData, container);

    }

    @Override
    public void setTitleData() {
        // A missing or empty title leaves the title view as the layout file defined it.
        if (mTitleView == null || TextUtils.isEmpty(mNativeData.getTitle()))
            return;

        mTitleView.setText(mNativeData.getTitle());
    }

    @Override
    public void setIconData() {
        if (mIconView == null)
            return;

        // Type 1 ads skip this image load, so their icon view keeps whatever the layout gives it.
        if (!isAddIconView()) {
            ImageLoader.getInstance().loadImage(mNativeData.getIconUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The load finishes asynchronously, so a finishing activity or a null bitmap
                    // is ignored; a failed load leaves the icon unset.
                    if (mActivity.isFinishing() || loadedImage == null)
                        return;

                    mIconView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
    }

    @Override
    public void setSubTitleData() {
        if (mDescView == null)
            return;

        // Unlike the title, the description is applied even when it is empty.
        mDescView.setText(mNativeData.getDesc());
    }

    @Override
    public void setMediaViewData() {
    }

    @Override
    public void addChoiceView() {
        if (mLayoutAdchoice == null)
            return;

        // type 1 is a Facebook native ad, which needs its AdChoices view
        if (1 == mNativeData.getType()) {
            // The cast relies on type 1 ads carrying a NativeAd as their native object.
            NativeAd nativeAd = (NativeAd) mNativeData.getNativeObject();
            AdOptionsView adOptionsView = new AdOptionsView(mActivity, nativeAd, null);
            mLayoutAdchoice.addView(adOptionsView);
            mLayoutAdchoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBannerData() {
        // Type 3 video ads stop here, so this method neither attaches the view nor fires the show
        // callback for them.
        if (isMvVideo())
            return;

        // Without a banner image view there is nothing to load, so the layout is attached and
        // reported straight away.
        if (mBannerView == null) {
            addViewToParent();
            displayStatistic();
        } else {
            if (isBanner()) {
                addViewToParent();
                displayStatistic();
            } else if (mLayoutVideoContainer != null && isAddMediaView()) {
                addViewToParent();
                displayStatistic();
            } else {
                // In every other case attaching and reporting wait for the image, so a failed or
                // cancelled load leaves the container untouched and reports no show.
                ImageLoader.getInstance().loadImage(mNativeData.getImageUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (mActivity.isFinishing() || loadedImage == null)
                            return;

                        mBannerView.setImageBitmap(loadedImage);
                        addViewToParent();
                        displayStatistic();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    @Override
    public void displayStatistic() {
        // Reporting a display here only means notifying the listener set through
        // setOnShowListener, if there is one.
        onShowCallback();
    }

    @Override
    public void addViewToParent() {
        // Clearing the container first keeps repeated calls from stacking several copies of the
        // layout.
        mLayoutContainer.removeAllViews();

        // For the media-view types the root is not added to the container here, yet registerView
        // still receives both the root and the container.
        if (!isAddMediaView()) {
            mLayoutContainer.addView(mRootView);
        }

        ((AbsPgNative) mNativeData).registerView(mRootView, getClickAreaList(), mLayoutContainer);
        mLayoutContainer.setVisibility(View.VISIBLE);
    }

    private boolean isMvVideo() {
        // A type 3 ad with a null display format counts as non-video.
        return mNativeData.getType() == 3 && ("video").equals(mNativeData.getDisplayFormat());
    }

    @Override
    public void setBtnData() {
        if (mBtnView == null)
            return;
        if (!TextUtils.isEmpty(mNativeData.getBtnText())) {
            mBtnView.setText(mNativeData.getBtnText());
        } else {
            // The default call-to-action string is used when the ad supplies no button text.
            mBtnView.setText(R.string.default_cta_text);
        }
        // The button is handed to the ad object after its text is set.
        mNativeData.setBtnView(mBtnView);
    }

    /**
     * For example, type 2 or 25 returns true, while type 5 returns false.
     */
    protected boolean isAddMediaView() {
        return 18 == mNativeData.getType() || 1 == mNativeData.getType()
                || 3 == mNativeData.getType() || 2 == mNativeData.getType()
                || 25 == mNativeData.getType();

    }

    protected boolean isBanner() {
        return ("banner").equals(mNativeData.getDisplayFormat());
    }


    protected boolean isAddIconView() {
        return 1 == mNativeData.getType();
    }

    @Override
    public int getLayoutResID() {
        // Returning 0 means initLayout inflates nothing, so the base class leaves mRootView null
        // and initViewWithData does nothing unless a subclass supplies a layout.
        return 0;
    }
}
