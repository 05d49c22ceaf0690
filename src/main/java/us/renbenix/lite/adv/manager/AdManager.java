/*
 * Single shared object that sets up the ad SDK's ConfigManager and its ad providers at startup,
 * then hands out AdUnit objects and answers on/off strategy questions. init must run first,
 * because it stores the application context that isStrategyOn later passes to StrategyManager.
 * Apart from one provider that is always added, each provider helper adds its provider only when
 * the matching switch under the global tag is on. The stored "advTag" value and AdvGate together
 * decide isAdDisabled, which both init and isStrategyOn check.
 */
package us.renbenix.lite.adv.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.advsdk.RunMode;
import us.renbenix.advsdk.api.AdImageLoader;
import us.renbenix.advsdk.api.InitCallback;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.advsdk.network.AdUnitStatus;
import us.renbenix.advsdk.unit.AdUnit;
import us.renbenix.advsdk.util.DataCache;
import us.renbenix.advsdk.util.LogUtil;
import us.renbenix.advstrategy.StrategyManager;
import us.renbenix.advstrategy.strategybean.StrategyItem;
import us.renbenix.lite.adv.AdvGate;
import us.renbenix.lite.adv.AdvTags;

public class AdManager {

    private static AdManager instance;
    /**
     * One AdUnit per ad unit id, kept for the life of the singleton; no entry is ever removed.
     */
    private HashMap<String, AdUnit> adUnitCache = new HashMap<String, AdUnit>();
    /**
     * Set by init and null until then, so isStrategyOn needs init to have run.
     */
    private Context appContext;

    private AdManager() {

    }

    /**
     * Synchronized so that two threads making the first call at the same time still get one
     * instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns the stored init stamp as a long. A missing or empty value gives 0, and text that
     * does not parse also gives 0 because the exception is swallowed; for example "12345" gives
     * 12345 and "abc" gives 0.
     */
    private long getInitStamp() {
        String initStampStr = DataCache.getInstance().getString("app_init_stamp_key");
        if (TextUtils.isEmpty(initStampStr)) {
            return 0;
        }
        long initStamp = 0;
        try {
            initStamp = Long.parseLong(initStampStr);
        } catch (Exception e) {
        }
        return initStamp;
    }


    /**
     * The same pattern is used for each switch-gated provider: bind StrategyManager to the
     * application, check the switch, and only then register the provider.
     */
    private void initAdmob(Application application) {
        if (StrategyManager.getInstance()
                .with(application)
                .isSwitchOn(AdvTags.globalTag, "init_admob")) {
            String appId = "YOUR_ADMOB_APP_ID";
            ConfigManager.getInstance().getProviderManager().addProvider(new com.renlalix.admob.AdmobProvider(application, true, appId));
        }
    }

    private void initIronsource(Application application) {
        if (StrategyManager.getInstance()
                .with(application)
                .isSwitchOn(AdvTags.globalTag, "init_ironsource")) {
            String appKey = "YOUR_IRONSOURCE_APP_KEY";
            ConfigManager.getInstance().getProviderManager().addProvider(new com.renlalix.ironsource.IronSourceProvider(application, true, appKey));
        }
    }


    /**
     * 穿山甲pangle
     */
    private void initPangle(Application application) {
        if (StrategyManager.getInstance()
                .with(application)
                .isSwitchOn(AdvTags.globalTag, "init_pangle")) {
            String appId = "YOUR_PANGLE_APP_ID";
            String appName = "Camera360-lite_android";
            ConfigManager.getInstance().getProviderManager().addProvider(new com.renlalix.pangle.PangleProvider(application, true, appId, appName));
        }
    }


    /**
     * 完成pubnative的初始化
     */
    private void initPubnative(Application application) {
        if (StrategyManager.getInstance()
                .with(application)
                .isSwitchOn(AdvTags.globalTag, "init_pubnative")) {
            ConfigManager.getInstance().getProviderManager().addProvider(new com.renlalix.pubnative.PubnativeProvider(application, true, "YOUR_PUBNATIVE_APP_TOKEN"));
        }
    }

    /**
     * 需要接入的native广告平台在此处添加
     */
    public void initAdNetworks(final Context context, int cacheNum) {
        // These names go to the native manager in this order, together with the cache count from
        // the caller.
        String[] nativeNetworks = new String[]{
                "facebook"
                , "altamob"
                , "mobpower"
                , "baidu"
                , "adtiming"
                , "yeahmobi"
        };
        ConfigManager.getInstance().getNativeManager().initNetworks(context, cacheNum, nativeNetworks);
    }

    public AdUnit getAdUnit(Context context, String adUnitId) {
        // Availability is checked before the cache, so a unit that is already cached is still
        // reported as null while its id is unavailable.
        boolean isOnline = AdUnitStatus.getInstance().isUnitAvailable(context, adUnitId);
        if (!isOnline) {
            return null;
        }
        if (adUnitCache.containsKey(adUnitId)) {
            return adUnitCache.get(adUnitId);
        } else {
            // A new unit asks for one cached ad and carries the unit id; it is stored so later
            // calls with the same id get the same object.
            Map<String, String> params = new HashMap<String, String>();
            params.put("cache_num", "1");
            params.put("pg_unit_id", adUnitId);
            AdUnit adUnit = new AdUnit(context, params);
            adUnitCache.put(adUnitId, adUnit);
            return adUnit;
        }
    }

    /**
     * Returns false when ads are disabled. Otherwise it returns true only if the strategy exists
     * and its on_off is exactly "on", compared case-sensitively. A missing item, a null on_off or
     * values such as "ON" or "off" all give false.
     */
    public boolean isStrategyOn(String strategyKey) {
        if (isAdDisabled()) {
            return false;
        }
        StrategyItem item = StrategyManager.getInstance()
                .with(appContext)
                .getStrategy(strategyKey);
        if (item != null && item.on_off != null && item.on_off.equals("on")) {
            return true;
        }
        return false;
    }


    /**
     * Run mode is set and applied before ConfigManager.init, which also receives the stored init
     * stamp. App info is set after init, with an empty or null channel replaced by "GoogleMarket".
     */
    public void init(Application application, RunMode runMode, String channel, AdImageLoader imageLoader, InitCallback initCallback) {
        appContext = application;

        ConfigManager.getInstance().setRunMode(runMode);

        ConfigManager.getInstance().applyRunMode(runMode);

        long initStamp = getInitStamp();

        ConfigManager.getInstance().init(application, initStamp, imageLoader, initCallback);

        String sdkAppName = "C360LiteNew";
        String sdkSecret = "YOUR_SDK_SECRET";
        if (TextUtils.isEmpty(channel)) {
            channel = "GoogleMarket";
        }
        ConfigManager.getInstance().setAppInfo(application, sdkAppName, sdkSecret, channel);

        // This can only turn ads off; when ads are not disabled, the enabled state is left as it
        // is.
        if (isAdDisabled()) {
            ConfigManager.getInstance().setAdEnabled(false);
        }

        // This provider is added with no switch check. The switch-gated providers follow, and the
        // native networks are started with a cache count of 1.
        ConfigManager.getInstance().getProviderManager().addProvider(new com.renlalix.facebook.FacebookProvider(application, true));
        initAdmob(application);
        initIronsource(application);
        initAdNetworks(application, 1);
        initPubnative(application);
        initPangle(application);

        // The third-party SDK initializer runs last, after every provider has been registered.
        thirdparty.sdk.init.SdkInitializer.init(application);
    }

    /**
     * True when the stored tag equals openValue, otherwise whatever AdvGate.isAllowed returns.
     */
    public boolean isAdDisabled() {
        // A stored value equal to openValue returns true at once. Any other value, including a
        // missing one, returns whatever AdvGate.isAllowed gives.
        String advTagValue = DataCache.getInstance().getString("advTag");
        if (AdvTags.openValue.equals(advTagValue)) {
            return true;
        }
        return AdvGate.getInstance().isAllowed();
    }

    public void refreshStrategy(Boolean enforceLoadRemote) {
        // Logs at error level, then passes the flag unchanged to StrategyManager, including null.
        LogUtil.logError("refreshStrategy:" + enforceLoadRemote);
        StrategyManager.getInstance().refresh(enforceLoadRemote);
    }

    /**
     * setAdTag(true) stores openValue, so isAdDisabled then returns true. setAdTag(false) stores
     * closeValue, which sends isAdDisabled on to AdvGate.
     */
    public void setAdTag(boolean on) {
        DataCache.getInstance().putString("advTag", on ? AdvTags.openValue : AdvTags.closeValue);
    }
}
