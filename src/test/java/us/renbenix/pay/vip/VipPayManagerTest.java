/*
 * Checks the billing session that VipPayManager runs for an activity: binding, setup, the
 * inventory query and release. The first test has no billing service installed and expects only a
 * setup failure. The second installs FakeBillingService with a subscription, resets VipStatus's
 * once-per-process flag by reflection, and starts the camera screen. It then polls until VIP is
 * granted and checks that stopping the screen unbinds exactly one more service connection.
 */
package us.renbenix.pay.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.camera.CameraActivity;
import us.renbenix.icecream.camera.Launcher;
import us.renbenix.pay.FakeBillingService;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Inventory;

/** The billing session an activity runs (bind, setup, inventory, release). */
@RunWith(RobolectricTestRunner.class)
public class VipPayManagerTest {
    /**
     * Records the SetupListener callbacks by name, in order. The inventory field keeps the last
     * loaded Inventory.
     */
    private final List<String> events = new ArrayList<>();
    private Inventory inventory;

    private final GooglePayManager.SetupListener listener = new GooglePayManager.SetupListener() {
        @Override
        public void onServiceUnavailable() {
            events.add("serviceUnavailable");
        }

        @Override
        public void onBillingUnavailable() {
            events.add("billingUnavailable");
        }

        @Override
        public void onSetupFailed() {
            events.add("setupFailed");
        }

        @Override
        public void onInventoryLoaded(Inventory loaded) {
            events.add("inventory");
            inventory = loaded;
        }
    };

    private VipPayManager startSession() {
        // The activity is created and started but never resumed.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        VipPayManager payManager = new VipPayManager();
        payManager.init(activity);
        // The setup outcome is delivered on the main looper, so the idle below runs it before the
        // test asserts.
        payManager.queryPurchases(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return payManager;
    }

    @Test
    public void setupFailsOnTheHostWithoutBillingService() {
        VipPayManager payManager = startSession();

        // Only setupFailed is expected here; no inventory is loaded because nothing answers the
        // bind.
        assertEquals("[setupFailed]", events.toString());
        assertFalse(payManager.isPaymentReady());
        payManager.release();
    }

    /** The camera screen's session: VIP from the inventory once per process, released on stop. */
    @Test
    public void theCameraScreenGrantsVipFromTheInstalledServiceAndReleasesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher.setUpDevice();
        FakeBillingService.install(app).own("subs", "monthly_sub_0099_3dayfree");
        Field once = VipStatus.class.getDeclaredField("checkedOnce");
        once.setAccessible(true);
        // checkedOnce is static and survives earlier tests in the same JVM. Clearing it lets the
        // camera screen run its inventory check again.
        once.setBoolean(null, false); // a fresh process

        ActivityController<CameraActivity> camera = Launcher.start(new Intent(app, CameraActivity.class));
        // Polls at most 250 times with 20 ms sleeps, about 5 s, and idles between sleeps so
        // results posted from the background query are delivered.
        for (int i = 0; i < 250 && !VipStatus.isVip(app); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(VipStatus.isVip(app));

        camera.pause();
        // Taking the count after pause means the assertion below measures only what stop unbinds:
        // exactly one more connection.
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        camera.stop();
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
