/*
 * Wraps one AdUnit for a placement: it gives the unit a view binder from the loader package's
 * AdViewFactory and forwards its load, error and dismiss callbacks to a single LoadListener. The
 * constructor does all the setup. If AdManager returns no unit, load and release do nothing and no
 * callbacks arrive. Call setListener before load, because results that arrive while no listener is
 * set are dropped.
 */
package us.renbenix.lite.adv.interstitial;

import android.content.Context;

import us.renbenix.advsdk.ad.AdCallback;
import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.advsdk.unit.AdUnit;
import us.renbenix.advsdk.view.AdViewBinder;
import us.renbenix.lite.adv.interstitial.loader.AdViewFactory;
import us.renbenix.lite.adv.manager.AdManager;

public class InterstitialAdLoader implements AdCallback {

    private AdUnit adUnit;
    private LoadListener listener;
    private String placementId;

    public InterstitialAdLoader(Context context, String placementId) {
        this.placementId = placementId;
        setUp(context);
    }

    private void setUp(Context context) {
        adUnit = AdManager.getInstance().getAdUnit(context, placementId);

        if (adUnit == null) {
            return;
        }
        AdViewBinder viewBinder = AdViewFactory.getInstance().buildAdView(placementId);
        // The binder and listener are set before any load, so the unit has its view config and a
        // receiver when results come back.
        adUnit.setConfig(viewBinder);
        adUnit.setListener(this);
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        // The loaded ad is passed on as a plain Object, so listeners cast it themselves.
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
        if (adUnit == null) {
            return;
        }
        // Release goes through the same load call, but with a null context and the second argument
        // true, whereas load below passes false.
        adUnit.load(null, true);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        if (adUnit == null) {
            return;
        }
        adUnit.load(context, false);
    }

    /**
     * onSuccess receives the AdItem from onAdLoaded; the other callbacks carry the unit's error
     * and dismiss events.
     */
    public interface LoadListener {
        void onSuccess(Object ad);

        void onError(int errorCode, String msg);

        void onDismissed();
    }

}
