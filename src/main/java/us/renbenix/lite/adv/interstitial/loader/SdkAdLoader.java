/*
 * Adapts an interstitial loader to the ad loader contract: setAdListener translates SDK callbacks
 * into ad-listener calls, loadAd installs that translation and starts loading, and destroy
 * releases the underlying loader.
 */
package us.renbenix.lite.adv.interstitial.loader;

import android.content.Context;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.lite.adv.interstitial.InterstitialAdLoader;
import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.listener.AdLoader;
import us.renbenix.lite.adv.view.AdInfo;
import us.renbenix.lite.adv.view.SdkAdView;
import us.renbenix.lite.adv.view.SimpleAdInfo;

public class SdkAdLoader implements AdLoader {
    private InterstitialAdLoader adLoader;
    private InterstitialAdLoader.LoadListener listener;
    private SdkAdView adView;

    SdkAdLoader(Context context, String placement) {
        adLoader = new InterstitialAdLoader(context, placement);
    }

    @Override
    public void loadAd(Context context) {
        // The listener built by setAdListener is only installed here, so it must be set before
        // loadAd to receive this load's results.
        adLoader.setListener(listener);

        adLoader.load(context);
    }

    @Override
    public void setAdListener(final AdLoadListener adListener) {
        // A null listener clears the translation, so the next load runs with no callbacks.
        if (adListener == null) {
            listener = null;
            return;
        }

        // Forgets the previous ad so a dismissal is not reported for an ad from an earlier load.
        adView = null;
        listener = new InterstitialAdLoader.LoadListener() {

            @Override
            public void onError(int errorCode, String message) {
                adListener.onAdError(new SimpleAdInfo(errorCode, message));
            }

            @Override
            public void onDismissed() {
                // Dismissals before a successful load are dropped, since there is no view to
                // report.
                if (adView != null)
                    adListener.onAdDismissed(adView);
            }

            @Override
            public void onSuccess(Object ad) {

                // Any result that is not an AdItem, including null, is reported as error -1.
                if (ad instanceof AdItem) {
                    adView = new SdkAdView((AdItem) ad);
                    adListener.onAdLoaded(adView);
                } else {
                    adListener.onAdError(new AdInfo() {
                        @Override
                        public int getErrorCode() {
                            return -1;
                        }

                        @Override
                        public String getErrorMessage() {
                            return "no data return";
                        }
                    });
                }
            }
        };
    }

    @Override
    public void destroy() {
        adLoader.release();
    }

}
