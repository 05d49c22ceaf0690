/*
 * Tests InterstitialManager's result-page loaders and the SafeAdLoader wrapper. The first test
 * loads through the primary loader with a Recorder attached. It idles the main looper and then
 * expects one error AdInfo with AdUnit.NO_FILL and no ads. The second wraps a loader that throws.
 * It expects loadAd to return normally while the handler set on AdvErrorReporter receives that
 * same exception.
 */
package us.renbenix.lite.adv.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.unit.AdUnit;
import us.renbenix.lite.adv.AdvErrorReporter;
import us.renbenix.lite.adv.interstitial.loader.SafeAdLoader;
import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.listener.AdLoader;
import us.renbenix.lite.adv.view.AdInfo;
import us.renbenix.lite.adv.view.AdView;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps errors apart from ads; loaded and dismissed ads share one list, since the test only
     * checks that it stays empty.
     */
    static class Recorder implements AdLoadListener {
        final List<AdInfo> infos = new ArrayList<AdInfo>();
        final List<AdView> ads = new ArrayList<AdView>();

        @Override
        public void onAdError(AdInfo adInfo) {
            infos.add(adInfo);
        }

        @Override
        public void onAdDismissed(AdView ad) {
            ads.add(ad);
        }

        @Override
        public void onAdLoaded(AdView ad) {
            ads.add(ad);
        }
    }

    /** Result-page loaders load through the SDK and hand the no-fill back as AdInfo. */
    @Test
    public void resultPageLoadersReportNoFill() {
        AdLoader primary = InterstitialManager.getInstance().getPrimaryLoader(app);
        // The secondary loader is only type-checked and destroyed, never loaded.
        AdLoader secondary = InterstitialManager.getInstance().getSecondaryLoader(app);
        assertTrue(primary instanceof SafeAdLoader);
        assertTrue(secondary instanceof SafeAdLoader);

        Recorder recorder = new Recorder();
        primary.setAdListener(recorder);
        primary.loadAd(app);
        // Runs the callbacks the load posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.infos.size());
        assertEquals(AdUnit.NO_FILL, recorder.infos.get(0).getErrorCode());
        assertTrue(recorder.ads.isEmpty());
        // Both loaders are destroyed once the check is done.
        primary.destroy();
        secondary.destroy();
    }

    /** A failing loader must not break the caller: the error goes to the app's error handler. */
    @Test
    public void safeLoaderHandsErrorsToTheHandler() {
        final List<Throwable> errors = new ArrayList<Throwable>();
        // Collects every error the reporter hands on, so the test can count them.
        AdvErrorReporter.getInstance().setHandler(new AdvErrorReporter.ErrorHandler() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void onError(Throwable data) {
                errors.add(data);
            }
        });
        final RuntimeException boom = new RuntimeException("boom");
        SafeAdLoader loader = new SafeAdLoader(new AdLoader() {
            @Override
            public void loadAd(Context context) {
                throw boom;
            }

            @Override
            public void setAdListener(AdLoadListener adListener) {
            }

            @Override
            public void destroy() {
            }
        });

        // Must return without throwing; errors is expected to hold the very same exception object,
        // with no wrapper.
        loader.loadAd(app);

        assertEquals(1, errors.size());
        assertSame(boom, errors.get(0));
    }
}
