/*
 * Tests InterstitialAdCache with fake AdItem ads and with a real launch of CameraActivity. setUp
 * gives AdvErrorReporter a handler that drops errors and initialises the image loader once. When
 * no ad is filled, a failure is logged and nothing is cached. An interstitial-format ad shows
 * itself and leaves the cache. A banner-format ad instead opens CommonInterstitialActivity, which
 * renders its title. A click on that screen's backdrop finishes it and turns InterstitialManager
 * off.
 */
package us.renbenix.lite.adv.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.icecream.camera.CameraActivity;
import us.renbenix.icecream.camera.Launcher;
import us.renbenix.lite.adv.AdvErrorReporter;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.AdvTags;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Singleton shared by all tests. Each test that caches an ad also shows it, which evicts it,
     * so no ad is left over for the next test.
     */
    private final InterstitialAdCache cache = InterstitialAdCache.getInstance();

    @Before
    public void setUp() {
        AdvErrorReporter.getInstance().setHandler(new AdvErrorReporter.ErrorHandler() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void onError(Throwable data) {
            }
        });
        // The loader is a process-wide singleton, so later tests find it already set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
    }

    /**
     * Fake ad with a fixed title and a placement and format chosen by the test; show only records
     * the call, so the test can tell whether the cache showed the ad itself.
     */
    static class TestAd extends AdItem {
        final String placement;
        final String format;
        boolean shown;

        TestAd(String placement, String format) {
            this.placement = placement;
            this.format = format;
        }

        @Override
        public String getPlacementId() {
            return placement;
        }

        @Override
        public String getFormat() {
            return format;
        }

        @Override
        public String getTitle() {
            return "Ad title";
        }

        @Override
        public void show(Activity activity) {
            shown = true;
        }
    }

    /** The launcher registers for the poster; ready -> preload -> no fill: logged, nothing cached, show carries on. */
    @Test
    public void theLauncherPreloadsOnPosterReadyAndNoFillCachesNothing() throws Exception {
        Launcher.setUpDevice();
        Activity activity = Launcher.start(new Intent(app, CameraActivity.class)).get();
        // Cleared once the camera screen is up, so only logs from starting the ad controller are
        // searched.
        ShadowLog.clear();
        ConfigManager.getInstance().initAdvController().start();
        Launcher.idle();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdvSdk")) {
            // The no-fill message is expected under the AdvSdk tag; the |= keeps the flag once any
            // entry matches.
            logged |= item.msg.equals("interstitial failed msg:no fill");
        }
        assertTrue(logged);
        assertNull(cache.getCachedAd(AdvTags.interstitialTag));
        // With nothing cached, showAd returns false and starts no activity, so the camera flow
        // carries on.
        assertFalse(cache.showAd(activity, AdvTags.interstitialTag));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void interstitialFormatShowsItselfAndIsEvicted() {
        TestAd ad = new TestAd(AdvTags.interstitialTag, "interstitial");
        // Seeds the cache directly under the ad's placement id.
        cache.onAdLoaded(ad);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // For the interstitial format, the cache calls the ad's own show and evicts it.
        assertTrue(cache.showAd(activity, AdvTags.interstitialTag));
        assertTrue(ad.shown);
        assertNull(cache.getCachedAd(AdvTags.interstitialTag));
    }

    @Test
    public void nativeFormatOpensScreenThatRendersTheAd() {
        TestAd ad = new TestAd(AdvTags.resultBannerTag, "banner");
        cache.onAdLoaded(ad);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // For the banner format, showAd returns true without calling show and starts
        // CommonInterstitialActivity instead.
        assertTrue(cache.showAd(activity, AdvTags.resultBannerTag));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonInterstitialActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent; the screen is expected to put the ad's title into
        // adv_title inside ad_container.
        CommonInterstitialActivity screen = Robolectric.buildActivity(CommonInterstitialActivity.class, started).setup().get();
        ViewGroup container = screen.findViewById(R.id.ad_container);
        TextView title = container.findViewById(R.id.adv_title);
        assertEquals("Ad title", title.getText().toString());
        // The ad has left the cache, and the fake's show was never called.
        assertNull(cache.getCachedAd(AdvTags.resultBannerTag));
        assertFalse(ad.shown);

        // A tap on the backdrop closes the screen and turns interstitials off.
        screen.findViewById(R.id.screen_on_bg).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(InterstitialManager.getInstance().isEnabled());
        // Turns interstitials back on so the manager singleton's state does not carry into other
        // tests.
        InterstitialManager.getInstance().setEnabled(true);
    }
}
