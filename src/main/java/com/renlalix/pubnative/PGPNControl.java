/*
 * Connects the Pubnative Lite SDK to the host ad framework. It stores the app token and
 * Application for initSdk, which initializes PNLite and reports success as soon as that call
 * returns. createObject maps each AdsItem to a banner or interstitial request by its display
 * format. The app wall methods do nothing.
 */
package com.renlalix.pubnative;

import android.app.Application;
import android.content.Context;

import com.renlalix.pubnative.banner.PGPNBannerRequest;
import com.renlalix.pubnative.interstitial.PGPNInterstitialRequest;

import java.util.Map;

import net.pubnative.lite.sdk.PNLite;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;

public class PGPNControl extends IPgSdkControl {
    // Pubnative
    private String APP_TOKEN;
    private Application application;

    // 构造函数
    public PGPNControl(Application _application, boolean isInit, String APP_TOKEN) {
        super(_application, isInit);
        // The token is read only by initSdk. The stored Application is the one that initSdk passes
        // to PNLite.
        this.APP_TOKEN = APP_TOKEN;
        application = _application;
    }

    /**
     * 根据广告的类型创建对应的广告对象
     *
     * @param _adv
     * @return
     */
    @Override
    public AbsNativeRequest createObject(AdsItem _adv) {
        // Only "banner" and "interstitial" are matched. Any other value, for example "native",
        // falls through to a banner request. A null displayFormat makes the string switch throw
        // NullPointerException.
        switch (_adv.displayFormat) {
            case "banner":
                return new PGPNBannerRequest(_adv);
            case "interstitial":
                return new PGPNInterstitialRequest(_adv);
        }

        return new PGPNBannerRequest(_adv);
    }

    /**
     * SDK初始化
     *
     * @param _callback 返回值监听
     */
    @Override
    public void initSdk(ISdkInitCallback _callback) {
        PNLite.initialize(APP_TOKEN, application);
        // Success is reported right after initialize returns, without waiting for any SDK
        // callback.
        onInitSuccess(_callback);
    }


    /**
     * 进入原生AppWall
     *
     * @param _context
     * @param _params
     */
    @Override
    public void goToAppWall(Context _context, Map<String, Object> _params) {

    }

    /**
     * 预加载原生AppWall
     *
     */
    @Override
    public void preLoadAppWALL(Map<String, Object> _params) {

    }

    /**
     * android 渠道名称
     *
     * @return
     */
    @Override
    public String getSdkType() {
        // Returns "33", the string form of the value that getType returns in the native classes.
        return String.valueOf(33);
    }
}
