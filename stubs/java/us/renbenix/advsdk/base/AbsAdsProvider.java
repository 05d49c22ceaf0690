// Stand-in for the maker's ad SDK (us.renbenix.advsdk): base of an ad network adapter.
package us.renbenix.advsdk.base;

import android.app.Application;

import us.renbenix.advsdk.bean.AdsItem;

public abstract class AbsAdsProvider {
    protected final Application application;
    protected final boolean debugEnable;

    public AbsAdsProvider(Application application, boolean debugEnable) {
        this.application = application;
        this.debugEnable = debugEnable;
    }

    public abstract AdsLoader createLoader(AdsItem adsItem);

    public abstract String getChannelId();

    public abstract void init(OnProviderListener listener);

    protected void notifyInitFinished(OnProviderListener listener) {
        if (listener != null) {
            listener.onInitFinished(this);
        }
    }
}
