package com.renlalix.pangle.ads;

import com.bytedance.sdk.openadsdk.n;
import com.bytedance.sdk.openadsdk.o;
import com.bytedance.sdk.openadsdk.q;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.network.ClickReporter;
import us.renbenix.advsdk.network.ErrorReporter;
import us.renbenix.advsdk.network.ImpressionReporter;

/**
 * Loads one Pangle full-screen video per loadAd() call and reports results through the base
 * loader.
 */
public class PangleLoader extends BaseAdsLoader<PangleAd> {

    public PangleLoader(AdsItem adsItem) {
        super(adsItem);

    }

    private long requestStartTime;

    @Override
    public boolean loadAd() {
        // A true result from the base means no new request is made here.
        if (super.loadAd()) return true;
        requestStartTime = System.currentTimeMillis();
        // contextRef may have been cleared; it is passed on unchecked.
        n mTTAdManager = o.b().i(contextRef.get());
        com.bytedance.sdk.openadsdk.a_2.b_2 builder = new com.bytedance.sdk.openadsdk.a_2.b_2();
        builder.d(adsItem.placementId);
        builder.m(true);
        builder.c(1);
        builder.j(1);
        mTTAdManager.a(builder.a(), new n.a_2() {
            @Override
            public void d(final q ttFullScreenVideoAd) {
                // Clear the requesting flag first so a new load can start from any callback below.
                setRequesting(false);
                PangleAd ad = new PangleAd(adsItem, adsConfig, ttFullScreenVideoAd);
                reportLoadSuccess();
                reportLoadTime(System.currentTimeMillis() - requestStartTime);
                // Store the ad before notifying so listeners can read it back through
                // getLoadedAd().
                setLoadedAd(ad);
                notifyLoadSuccess(getLoadedAd());
                ttFullScreenVideoAd.a(new q.a_2() {
                    @Override
                    public void a() {
                        // Click and impression reports each wrap the same Pangle ad in a fresh
                        // PangleAd, not the stored one.
                        PangleAd ad = new PangleAd(adsItem, adsConfig, ttFullScreenVideoAd);
                        ClickReporter clickReporter = new ClickReporter(contextRef.get(), adsItem, ad, AdsType.NORMAL);
                        clickReporter.execute();
                        notifyClick(ad);
                    }

                    @Override
                    public void d() {
                        ImpressionReporter impressionReporter = new ImpressionReporter(contextRef.get(), adsItem, new PangleAd(adsItem, adsConfig, ttFullScreenVideoAd));
                        impressionReporter.execute();
                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }
                });
            }

            @Override
            public void a(int i, String s) {
                // Failure is reported to listeners, to load statistics and to the error reporter,
                // with the numeric code as text.
                setRequesting(false);
                notifyLoadFailed(s);
                reportLoadFailed(s);
                ErrorReporter errorReporter = new ErrorReporter(contextRef.get(), adsItem, adsConfig);
                errorReporter.setError(i + "", s);
                errorReporter.execute();
            }

            @Override
            public void c() {

            }
        });
        // False means a request is now in flight and results arrive through the callbacks.
        return false;
    }

    @Override
    public int getLoadSdk() {
        return 0;
    }
}
