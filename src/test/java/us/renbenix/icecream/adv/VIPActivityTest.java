/*
 * Drives the VIP screen opened from the settings page. The VIP button opens the plan dialog, added
 * under the tag "vip_pay". With no billing service on the host, the dialog's next button shows
 * billing_unavailable and VIP stays off. With FakeBillingService installed, picking the year plan
 * and feeding back the store's result makes the user a year VIP, swaps the VIP button for the
 * already-VIP view and removes the dialog.
 */
package us.renbenix.icecream.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renbenix.camera360lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.renbenix.icecream.adv.pay.VipPayDialog;
import us.renbenix.pay.FakeBillingService;

/** The VIP screen and its plan dialog. */
@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {

    /**
     * Opens the screen with both extras set, confirms the non-VIP state, then clicks the VIP
     * button. Idling the main looper lets the dialog fragment be added before its view is looked
     * up.
     */
    private VIPActivity openPlanDialog() {
        Intent intent = new Intent().putExtra("page", "setting_page").putExtra("filterId", "");
        VIPActivity activity = Robolectric.buildActivity(VIPActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.already_vip).getVisibility());
        activity.findViewById(R.id.vip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View planDialogView(VIPActivity activity) {
        // The fragment must already be added and have its view, or the lookup or getView call
        // throws.
        return activity.getSupportFragmentManager().findFragmentByTag("vip_pay").getView();
    }

    @Test
    public void subscribingFailsOnTheHost() {
        VIPActivity activity = openPlanDialog();

        planDialogView(activity).findViewById(R.id.next).performClick();

        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatus.isVip(activity));
    }

    @Test
    public void yearPlanPaidThroughTheStoreMakesYearVip() throws InterruptedException {
        FakeBillingService.install(RuntimeEnvironment.getApplication());
        VIPActivity activity = openPlanDialog();
        Thread.sleep(300); // the inventory query of the billing setup runs on a worker thread
        // Delivers to the main thread whatever the billing setup's worker posted back, so the
        // plans are in place before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = planDialogView(activity);

        dialog.findViewById(R.id.year_layout).performClick();
        dialog.findViewById(R.id.next).performClick();
        // the store answers the subscription's buy intent
        activity.onActivityResult(10023, Activity.RESULT_OK, FakeBillingService.purchaseResult("yearly_sub_0399"));
        // Runs the work queued by the purchase result before the VIP state and views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(VipPreferences.isYearVip(activity));
        assertFalse(VipPreferences.isMonthVip(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.already_vip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vip_button).getVisibility());
        // A completed purchase also removes the plan dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("vip_pay"));
    }
}
