/*
 * Checks the VIP rules on the shared preferences. A paid filter needs payment until it is bought,
 * a plain one never does, and either VIP state unlocks every filter. The ad gate follows VIP
 * through a checker set for the test. An inventory with no subscription ends VIP but records the
 * packs it lists.
 */
package us.renbenix.icecream.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.lite.adv.AdvGate;
import us.renbenix.pay.googlepay.Inventories;

/** The VIP state that the ad gate, the camera and the preview read. */
@RunWith(RobolectricTestRunner.class)
public class VipStatusTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void paidFilterNeedsPaymentUntilBoughtAndVipUnlocksAllAndStopsAds() {
        // The gate's isAllowed returns what this checker returns: false before VIP and true after.
        // The checker is cleared at the end because the gate is a singleton.
        AdvGate.getInstance().setChecker(() -> VipStatus.isVip(context));
        // "pop" is a paid filter and "normal" is not, so only the first needs payment.
        assertTrue(VipStatus.needsPayment(context, "pop"));
        assertFalse(VipStatus.needsPayment(context, "normal"));
        assertFalse(AdvGate.getInstance().isAllowed());

        VipStatus.recordPaidFilter(context, "pop");
        assertFalse(VipStatus.needsPayment(context, "pop"));
        // Buying one pack unlocks only that pack; "tokyo" still needs payment.
        assertTrue(VipStatus.needsPayment(context, "tokyo"));

        VipStatus.setYearVip(context, true);
        assertFalse(VipStatus.needsPayment(context, "tokyo"));
        assertTrue(AdvGate.getInstance().isAllowed());
        AdvGate.getInstance().setChecker(null);
    }

    @Test
    public void inventoryWithoutSubscriptionEndsVipAndKeepsBoughtPacks() throws Exception {
        VipStatus.setMonthVip(context, true);

        // An inventory holding one in-app pack and no subscription clears the month VIP set above
        // and records "seoul" as paid.
        VipStatus.grantPurchases(Inventories.of("inapp", "seoul"), context);

        assertFalse(VipStatus.isVip(context));
        assertFalse(VipStatus.needsPayment(context, "seoul"));
        assertTrue(VipStatus.needsPayment(context, "tokyo"));
    }
}
