package us.renbenix.pay.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.pay.FakeBillingService;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Inventory;

/** Job 1: the billing session an activity runs (bind, setup, inventory, release). */
@RunWith(RobolectricTestRunner.class)
public class VipPayManagerTest {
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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        VipPayManager payManager = new VipPayManager();
        payManager.init(activity);
        payManager.queryPurchases(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return payManager;
    }

    @Test
    public void setupFailsOnTheHostWithoutBillingService() {
        VipPayManager payManager = startSession();

        assertEquals("[setupFailed]", events.toString());
        assertFalse(payManager.isPaymentReady());
        payManager.release();
    }

    @Test
    public void installedServiceIsBoundQueriedAndReleased() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FakeBillingService.install(app).own("subs", "monthly_sub_0099_3dayfree");

        VipPayManager payManager = startSession();
        for (int i = 0; i < 250 && inventory == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(payManager.isPaymentReady());
        assertEquals("[inventory]", events.toString());
        assertTrue(inventory.hasPurchase("monthly_sub_0099_3dayfree"));
        VipStatus.grantPurchases(inventory, app); // what the camera screen does with it, once per process
        assertTrue(VipStatus.isVip(app));
        payManager.release();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
