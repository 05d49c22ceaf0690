/*
 * Checks that savePurchases merges the given packs with filters paid earlier rather than replacing
 * them, and that its two flags set the month and year VIP states: true and false gives month VIP
 * only.
 */
package us.renbenix.icecream.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipPreferencesTest {

    @Test
    public void savedPurchasesKeepEarlierPaidFilters() {
        Context context = RuntimeEnvironment.getApplication();
        VipPreferences.addPaidFilter(context, "pack_a");

        // The existing "pack_a" is not in this list, yet it must still count as paid afterwards.
        VipPreferences.savePurchases(context, Collections.singletonList("pack_b"), true, false);

        assertTrue(VipPreferences.isFilterPaid(context, "pack_a"));
        assertTrue(VipPreferences.isFilterPaid(context, "pack_b"));
        assertTrue(VipPreferences.isMonthVip(context));
        assertFalse(VipPreferences.isYearVip(context));
    }
}
