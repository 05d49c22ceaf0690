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
    private InterstitialAdLoader sdkAd;
    private InterstitialAdLoader.LoadListener listener;
    private SdkAdView adData;

    SdkAdLoader(Context context, String placement) {
        sdkAd = new InterstitialAdLoader(context, placement);
    }

    @Override
    public void loadAd(Context context) {
        sdkAd.setListener(listener);

        sdkAd.load(context);
    }

    @Override
    public void setAdListener(final AdLoadListener adListener) {
        if (adListener == null) {
            listener = null;
            return;
        }

        adData = null;
        listener = new InterstitialAdLoader.LoadListener() {

            @Override
            public void onError(int e, String message) {
                adListener.onAdError(new SimpleAdInfo(e, message));
            }

            @Override
            public void onDismissed() {
                if (adData != null)
                    adListener.onAdDismissed(adData);
            }

            @Override
            public void onSuccess(Object t) {

                if (t instanceof AdItem) {
                    adData = new SdkAdView((AdItem) t);
                    adListener.onAdLoaded(adData);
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
        sdkAd.release();
    }

}
