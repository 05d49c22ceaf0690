/*
 * Connects the Facebook ad SDK to the ad framework's IPgSdkControl contract. It reports its SDK
 * type and builds a request object for each AdsItem by display format. Those requests carry the
 * load and show logic. Initialization reports success at once, and both app-wall methods do
 * nothing.
 */
package com.renlalix.facebook;

import android.app.Application;
import android.content.Context;

import com.renlalix.IGIOFaceBookStatistic;
import com.renlalix.banner.PGFBBannerRequest;
import com.renlalix.interstitial.PGFBInterstitialRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * facebook 广告 SDK 控制.
 */

public class PGFBControl extends IPgSdkControl {

    public PGFBControl(Application app, boolean enableFirebase) {
        super(app, enableFirebase);
    }

    @Override
    public String getSdkType() {
        return "1";
    }

    @Override
    public boolean isAllowBackThread() {
        return false;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        // Unknown or unlisted formats fall back to a native request. Native and banner requests
        // get a statistic built with true, and interstitial requests get one built with false.
        switch (adsItem.displayFormat) {
            case "native":
                return new PGFacebookRequest(adsItem, new IGIOFaceBookStatistic(true));
            case "interstitial":
                return new PGFBInterstitialRequest(adsItem, new IGIOFaceBookStatistic(false));
            case "banner":
                return new PGFBBannerRequest(adsItem, new IGIOFaceBookStatistic(true));
            default:
                return new PGFacebookRequest(adsItem, new IGIOFaceBookStatistic(true));
        }

    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        // This method has no setup call of its own, so success is reported immediately.
        onInitSuccess(callback);
        AdvLog.Log("facebook  init success");
    }

    @Override
    public void preLoadAppWALL(Map<String, Object> unitid) {

    }

    @Override
    public void goToAppWall(Context context, final Map<String, Object> unitId) {

    }

}
