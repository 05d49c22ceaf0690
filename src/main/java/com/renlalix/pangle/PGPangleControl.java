/*
 * Starts the Pangle TTAdSdk and builds ad request objects for it within the advsdk control
 * framework. The constructor keeps the Application, app id and app name; initSdk uses them to
 * configure and start the SDK, and createObject turns each AdsItem into an interstitial request.
 * The app-wall methods do nothing.
 */
package com.renlalix.pangle;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renlalix.pangle.inserstitial.PGPangleInterstitialRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;

public class PGPangleControl extends IPgSdkControl {
    private String  appid;
    private String  appName;
    private Application application;


    public PGPangleControl(Application application, boolean debug,String appid, String appName) {
        super(application, debug);
        this.application = application;
        this.appid = appid;
        this.appName = appName;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem item)  {
        // "interstitial" and every other display format alike yield a PGPangleInterstitialRequest,
        // so the switch only names the one supported case.
        switch (item.displayFormat) {
            case "interstitial":
                return new PGPangleInterstitialRequest(item);

        }
        return new PGPangleInterstitialRequest(item);
    }


    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }

    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }

    @Override
    public void initSdk(final ISdkInitCallback callback) {
        // The stored app id and name are passed in; debug is set to false whatever debug flag went
        // to the constructor.
        TTAdSdk.init(application,
                new TTAdConfig.Builder()
                        .appId(appid)
                        .titleBarTheme(-1)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .appName(appName)
                        .supportMultiProcess(false)
                        .coppa(0)
                        .setGDPR(0)
                        .build());
        // Success is reported right after TTAdSdk.init returns, without waiting on any SDK
        // callback.
        this.onInitSuccess(callback);

    }

    @Override
    public String getSdkType() {
        // Identifies this SDK as "36", the same number PGPangleInterstitialNative returns from
        // getType.
        return "36";
    }

}
