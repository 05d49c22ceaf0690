package us.renbenix.lite.adv.interstitial;

import android.content.Context;

import us.renbenix.advsdk.ad.AdCallback;
import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.advsdk.unit.AdUnit;
import us.renbenix.advsdk.view.AdViewBinder;
import us.renbenix.lite.adv.interstitial.loader.AdViewFactory;
import us.renbenix.lite.adv.manager.AdManager;

/**
 * Wraps an AdUnit for one placement and forwards load, error and dismiss events to a single
 * LoadListener.
 */
public class InterstitialAdLoader implements AdCallback {

    private AdUnit loader;
    private LoadListener listener;
    private String placementId;

    public InterstitialAdLoader(Context context, String placementId) {
        this.placementId = placementId;
        setUp(context);
    }

    private void setUp(Context context) {
        loader = AdManager.getInstance().getAdUnit(context, placementId);

        // With no ad unit for the placement, load() and release() do nothing.
        if (loader == null) {
            return;
        }
        AdViewBinder adConfig = AdViewFactory.getInstance().buildAdView(placementId);
        loader.setConfig(adConfig);
        loader.setListener(this);
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        // Events arriving before setListener() are dropped.
        if (listener != null) {
            listener.onSuccess(ad);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (listener != null) {
            listener.onError(errorCode, msg);
        }
    }


    @Override
    public void onAdClicked(AdItem ad) {
    }

    @Override
    public void onAdImpression(AdItem ad) {

    }

    @Override
    public void onAdDismissed(AdItem ad) {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onAdRequestFailed(int errorCode, String msg) {
    }

    @Override
    public void onAdShown(AdItem ad) {
    }

    public void release() {
        if (loader == null) {
            return;
        }
        // Calls load with a null context and true as its second argument, unlike load(), which
        // passes false.
        loader.load(null, true);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        if (loader == null) {
            return;
        }
        loader.load(context, false);
    }

    public interface LoadListener {
        void onSuccess(Object ad);

        void onError(int errorCode, String msg);

        void onDismissed();
    }

}
