/*
 * Plugs the Pangle SDK into the ad framework. The provider keeps the application, app id and app
 * name given at construction. init builds a TTAdConfig from these values and starts the SDK, and
 * createLoader gives each ad item a PangleLoader. The channel id "36" is the same number PangleAd
 * reports as its ad source.
 */
package com.renlalix.pangle;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renlalix.pangle.ads.PangleLoader;

import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.AdsLoader;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.bean.AdsItem;

public class PangleProvider extends AbsAdsProvider {

    private Application application;
    private String appId;
    private String appName;

    public PangleProvider(Application application, boolean debugEnable, String appId, String appName) {
        super(application, debugEnable);
        this.application = application;
        this.appId = appId;
        this.appName = appName;
    }

    @Override
    public AdsLoader createLoader(AdsItem adsItem) {
        String displayFormat = adsItem.displayFormat;
        // c starts at 65535 as the no-match marker, and only a string whose hash and content both
        // equal "interstitial" sets it to 0. Both branches return a PangleLoader, so every display
        // format gets one: for example "banner" keeps 65535 and falls to default. A null
        // displayFormat throws NullPointerException at hashCode.
        char c = 65535;
        if (displayFormat.hashCode() == 604727084 && displayFormat.equals("interstitial")) {
            c = 0;
        }
        switch (c) {
            case 0:
            default:
                return new PangleLoader(adsItem);
        }
    }

    /**
     * 渠道标识
     *
     * @return channel id
     */
    @Override
    public String getChannelId() {
        return "36";
    }

    /**
     * 初始化 pangle 配置
     */
    @Override
    public void init(final OnProviderListener onProviderListener) {
        // The config is built from the constructor values; debug is set to false here whatever
        // debugEnable flag was passed to the super constructor.
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(appId);
        builder.titleBarTheme(-1);
        builder.allowShowPageWhenScreenLock(true);
        builder.debug(false);
        builder.appName(appName);
        builder.supportMultiProcess(false);
        builder.coppa(0);
        builder.setGDPR(0);

        TTAdSdk.init(application, builder.build());

        // The listener is told init has finished as soon as TTAdSdk.init returns, without waiting
        // for any SDK callback.
        notifyInitFinished(onProviderListener);
    }


}
