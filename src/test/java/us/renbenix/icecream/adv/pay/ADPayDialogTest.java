/*
 * Checks the remove-ads purchase screen. With no billing service on the host, buy shows
 * billing_unavailable, ads stay on and the screen stays open until cancel finishes it. With
 * FakeBillingService installed and its buy response set, buy shows already_purchase, turns ads off
 * and closes the screen.
 */
package us.renbenix.icecream.adv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renbenix.camera360lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.renbenix.lite.adv.manager.AdManager;
import us.renbenix.pay.FakeBillingService;

/** The remove-ads purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class ADPayDialogTest {

    @Test
    public void buyingFailsOnTheHostAndCancelCloses() {
        ADPayDialog activity = Robolectric.buildActivity(ADPayDialog.class).setup().get();

        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.getInstance().isAdDisabled());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-looper turn

        activity.findViewById(R.id.btn_cancel).performClick();
        // Runs the queued click handling before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alreadyOwnedRemoveAdsTurnsAdsOff() throws InterruptedException {
        FakeBillingService.install(RuntimeEnvironment.getApplication()).buyResponse = 7;
        ADPayDialog activity = Robolectric.buildActivity(ADPayDialog.class).setup().get();
        Thread.sleep(300); // the inventory query of the billing setup runs on a worker thread
        // Delivers what the billing setup's worker posted back, so the purchase can start when buy
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.already_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.getInstance().isAdDisabled());
        assertTrue(activity.isFinishing());
        // Turns ads back on in the AdManager singleton, so later tests do not start with ads off.
        AdManager.getInstance().setAdTag(false);
    }
}
