/*
 * Wraps a loaded AppOpenAd as an AbsPgNative so it can be shown as a launch screen through the
 * advsdk interface. Accessors mirror the interstitial wrapper: unit id from StrategySettingData,
 * display format from AdsItem, the AppOpenAd as native object, and null or no-op for content and
 * click members. showLaunchScreen runs the superclass step, then shows the ad with a
 * FullScreenContentCallback that turns each of its three outcomes into one call on the caller's
 * onLaunchScreenListener.
 */
package com.renlalix.launch;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGGoogleLaunchNative extends AbsPgNative {
    AppOpenAd mAppOpenAd;
    AdsItem mAdsItem;
    StrategySettingData mIds;

    public PGGoogleLaunchNative(AdsItem mAdsItem, StrategySettingData mIds, AppOpenAd appOpenAd) {
        this.mAdsItem = mAdsItem;
        this.mIds = mIds;
        this.mAppOpenAd = appOpenAd;
    }

    @Override
    public String getId() {
        // Each call returns the current time in milliseconds as text, so the id is not stable
        // across calls.
        return String.valueOf(System.currentTimeMillis());
    }


    @Override
    public boolean equals(AbsPgNative apn) {
        return false;
    }

    @Override
    public String getUnitId() {
        // A null mIds yields a null unit id instead of throwing.
        if (mIds == null) {
            return null;
        }
        return mIds.mUnitid;
    }

    @Override

    public int getType() {
        // Reports type 2, the same as the interstitial wrapper; getSubType forwards here.
        return 2;
    }

    @Override
    public int getSubType() {
        return this.getType();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public Object getNativeObject() {

        return mAppOpenAd;
    }

    @Override
    public void setBtnView(View btn) {

    }

    @Override
    public void adClick(Context context) {
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public void destory(Context context) {
    }

    @Override
    public AdsItem getAdvItem() {
        return null;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        // Empty string instead of null when the AdsItem is absent.
        if (mAdsItem != null) {
            return mAdsItem.displayFormat;
        }
        return "";
    }

    @Override
    public void showLaunchScreen(Activity mContext, final onLaunchScreenListener listener) {
        super.showLaunchScreen(mContext, listener);
        // The caller's Activity hosts the full-screen ad; the listener is final so the anonymous
        // callback can reach it, and it must be non-null because every callback calls it.
        mAppOpenAd.show(mContext, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Closing the ad maps to launchScreenDismiss.
                listener.launchScreenDismiss();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure hands the listener the AdError's toString text as the error
                // message.
                listener.launchScreenError(adError.toString());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Fires once the ad is on screen.
                listener.launchScreenShowed();
            }


        });
    }
}
