/*
 * An abstract wrapper for one loaded ad. Subclasses supply its content, identity and click/destroy
 * behaviour through the abstract getters. The base versions of the five show and register methods
 * only record a show timestamp through recordAdShowTime. That timestamp is kept per unit id in
 * preferences, and only when the unit's strategy sets a positive ad interval.
 */
package us.renbenix.advsdk.iinterface;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.utils.AdvLog;
import us.renbenix.advsdk.utils.AdvPrefUtil;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.advstrategy.strategybean.StrategyItem;

public abstract class AbsPgNative {
    private String mTitle;
    private String mDesc;
    private String mImageUrl;
    private String mIconUrl;
    private String mBtnText;
    private Object mLogo;
    private int mType;
    public abstract String getUnitId();
    public abstract int getType();
    public abstract int getSubType();
    public abstract String getTitle();
    public abstract String getSubtitle();
    public abstract String getDesc();
    public abstract String getImageUrl();
    public abstract String getIconUrl();
    public abstract String getBtnText();
    public abstract Object getNativeObject();
    public abstract String getDisplayFormat();
    public abstract Object getLogo();
    public abstract String getPGID();
    public abstract String getThirdId();
    public abstract String getId();
    public abstract AdsItem getAdvItem();
    public abstract void setBtnView(View view);
    public abstract void adClick(Context context);
    public abstract void destory(Context context);
    /**
     * This is an overload, not an override of Object.equals, so hash-based collections and
     * List.contains do not use it.
     */
    public abstract boolean equals(AbsPgNative nativeAd);

    /**
     * Returns null by default; subclasses that build their own view override this.
     */
    public View getAdView() {
        return null;
    }

    public boolean getIsBindDataBySelf() {
        return true;
    }

    /**
     * The base showLaunchScreen invokes none of these callbacks, so delivering them is left to
     * subclasses.
     */
    public interface onLaunchScreenListener {
        void launchScreenDismiss();
        void launchScreenShowed();
        void launchScreenError(String err);
    }

    /**
     * The view must be non-null because its context is read to find the strategy.
     */
    public void registerView(View view, List<View> lst, ViewGroup container) {
        recordAdShowTime(view.getContext());
    }

    public void registerView(View nativeAdContainer, ViewGroup reyclerView, Object itmeView) {
        recordAdShowTime(nativeAdContainer.getContext());
    }

    /**
     * The activity must be non-null; its application context is used for the strategy lookup.
     */
    public void showInterstial(Activity activity) {
        recordAdShowTime(activity.getApplicationContext());
    }

    public void showLaunchScreen(Activity activity, onLaunchScreenListener listener) {
        recordAdShowTime(activity.getApplicationContext());
    }

    public void showAdv(Context ctx, ViewGroup container) {
        recordAdShowTime(ctx);
    }

    /**
     * For unit "u1" with getadInterval 30, this writes the current millis under
     * "last_ad_show_timeu1". With no strategy or an interval of 0 or less, nothing is written and
     * any earlier timestamp stays.
     */
    private void recordAdShowTime(Context ctx) {
        String unitId = getUnitId();
        StrategyItem strategy = RenlaLixStrategyManager.getInstance().getStrategyKeeper(ctx).getStrategyItem(unitId);
        if (null != strategy) {
            if (strategy.getadInterval > 0) {
                AdvPrefUtil.getInstance().putLong("last_ad_show_time"+unitId, System.currentTimeMillis());
                AdvLog.Log("info", "set SP_KEY_LAST_AD_SHOW_TIME");
            }
        }
    }

    /**
     * The match ignores case. A null display format returns false, because equalsIgnoreCase(null)
     * is false.
     */
    public boolean isInterstialFormat() {
        if("interstitial".equalsIgnoreCase(getDisplayFormat()) ||
                "interstitial_appwall".equalsIgnoreCase(getDisplayFormat()) ||
                "interstitial_video".equalsIgnoreCase(getDisplayFormat()))
            return true;
        else
            return false;
    }

    /**
     * Defaults to an empty string rather than null.
     */
    public String getPackageName() {
        return "";
    }
}
