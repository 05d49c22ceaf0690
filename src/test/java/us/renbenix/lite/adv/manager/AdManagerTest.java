/*
 * Checks that ad initialization registers providers according to init switches stored in the
 * strategy preferences, and that the VIP gate turns ads off. Each test arranges the gate or the
 * preferences, calls init, and then reads the provider list and the ad-enabled flag from the
 * ConfigManager singleton. tearDown puts back the singleton state the tests change, so every test
 * starts with ads on, no ad tag and no checker.
 */
package us.renbenix.lite.adv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import us.renbenix.advsdk.RunMode;
import us.renbenix.advsdk.api.InitCallback;
import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.advstrategy.StrategyManager;
import us.renbenix.lite.adv.AdvGate;
import us.renbenix.lite.adv.AdvTags;
import us.renbenix.lite.adv.interstitial.loader.AdLoaderFactory;
import us.renbenix.lite.adv.interstitial.loader.NoOpAdLoader;
import us.renbenix.lite.adv.interstitial.loader.SafeAdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // These singletons outlive a single test under Robolectric, so the checker, the ad tag and
        // the enabled flag are reset here. Without this, a test that ran after the VIP test would
        // start with ads off.
        AdvGate.getInstance().setChecker(null);
        AdManager.getInstance().setAdTag(false);
        ConfigManager.getInstance().setAdEnabled(true);
    }

    private void init() {
        // The key is empty and the callback does nothing. The tests assert right after this call
        // returns, without idling the looper.
        AdManager.getInstance().init(app, RunMode.MODE_RELEASE, "", new AdLogger(), new InitCallback() {
            @Override
            public void onInitFinished() {
            }
        });
    }

    @Test
    public void initAddsFacebookAndTheProvidersWhoseSwitchIsOn() {
        // Turns on one provider's init switch before init reads the strategy preferences. The
        // switch for the provider that the test expects to be left out is never written.
        app.getSharedPreferences(StrategyManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AdvTags.globalTag + ".init_pangle", "on").commit();

        init();

        Set<String> channels = new HashSet<String>();
        for (AbsAdsProvider p : ConfigManager.getInstance().getProviderManager().getProviders()) {
            channels.add(p.getChannelId());
        }
        assertTrue(channels.contains("1"));   // Facebook, always
        assertTrue(channels.contains("36"));  // Pangle, switch on
        assertFalse(channels.contains("33")); // PubNative, switch off
        assertTrue(ConfigManager.getInstance().isAdEnabled());
        // With ads on, the factory hands out the wrapping SafeAdLoader. The VIP test checks that
        // the same call gives a NoOpAdLoader when ads are off.
        assertTrue(new AdLoaderFactory(AdvTags.resultBannerTag).createLoader(app) instanceof SafeAdLoader);
    }

    @Test
    public void vipOrRemoveAdsTurnsAdsOff() {
        // A checker that always answers true makes init treat the user as VIP or ad-free, so ads
        // start disabled.
        AdvGate.getInstance().setChecker(new AdvGate.AdvChecker() {
            @Override
            public boolean check() {
                return true;
            }
        });
        init();
        assertFalse(ConfigManager.getInstance().isAdEnabled());
        assertTrue(new AdLoaderFactory(AdvTags.resultBannerTag).createLoader(app) instanceof NoOpAdLoader);

        // Once the checker is cleared, isAdDisabled follows only the ad tag. Setting the tag to
        // true disables ads and stores AdvTags.openValue under "advTag" in DataCache.
        AdvGate.getInstance().setChecker(null);
        assertFalse(AdManager.getInstance().isAdDisabled());
        AdManager.getInstance().setAdTag(true);
        assertTrue(AdManager.getInstance().isAdDisabled());
        assertEquals(AdvTags.openValue, us.renbenix.advsdk.util.DataCache.getInstance().getString("advTag"));
    }
}
