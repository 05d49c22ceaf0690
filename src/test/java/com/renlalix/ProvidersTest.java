package com.renlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renlalix.pangle.PangleProvider;
import com.renlalix.pubnative.PubnativeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.AdsLoader;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.manager.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> load(AbsAdsProvider provider, String format, String placement) {
        final List<String> failures = new ArrayList<String>();
        final List<AbsAdsProvider> inited = new ArrayList<AbsAdsProvider>();
        provider.init(new OnProviderListener() {
            @Override
            public void onInitFinished(AbsAdsProvider p) {
                inited.add(p);
            }
        });
        assertEquals(1, inited.size());

        AdsItem item = new AdsItem();
        item.displayFormat = format;
        item.placementId = placement;
        AdsLoader loader = provider.createLoader(item);
        loader.setLoadListener(new AdsLoader.LoadListener() {
            @Override
            public void onLoadSuccess(Object ad) {
                failures.add("loaded?");
            }

            @Override
            public void onLoadFailed(String message) {
                failures.add(message);
            }

            @Override
            public void onClick(Object ad) {
            }
        });
        assertFalse(loader.loadAd());
        shadowOf(Looper.getMainLooper()).idle();
        return failures;
    }

    /** Pangle full-screen, PubNative banner/rectangle and HyBid interstitial loads end in no fill. */
    @Test
    public void pangleAndPubnativeLoadsReportNoFill() {
        ConfigManager.getInstance().init(app, 0, null, null);
        PangleProvider pangle = new PangleProvider(app, true, "app", "name");
        PubnativeProvider pubnative = new PubnativeProvider(app, true, "token");

        assertEquals("[no fill]", load(pangle, "interstitial", "p1").toString());
        assertEquals("[no fill]", load(pubnative, "banner", "p2").toString());
        assertEquals("[no fill]", load(pubnative, "banner", "C360LiteNew_004").toString());
        assertEquals("[no fill]", load(pubnative, "interstitial", "p3").toString());
    }
}
