/*
 * Drives the filter-pack paywall inside a bare FragmentActivity, once with no billing service on
 * the host and once with a fake store installed. showPaywall sets up a VipPayManager, queries
 * purchases, checks that the "pop" pack still needs payment, then shows FilterPayDialog and
 * returns its view. The `paid` list collects each effect/filter pair that the dialog's callback
 * reports. Each test then clicks the dialog's buttons and checks toasts, dialogs, started
 * activities, the recorded payment and whether the dialog is still attached.
 */
package us.renbenix.icecream.adv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.pay.FakeBillingService;
import us.renbenix.pay.vip.VipPayManager;

/** The paywall of a paid filter pack. */
@RunWith(RobolectricTestRunner.class)
public class FilterPayDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the dialog's paid callback as "effectId/filterId" strings, so a test can assert
     * which pack was reported and how many times.
     */
    private final List<String> paid = new ArrayList<>();
    private FragmentActivity activity;
    private VipPayManager payManager;

    /**
     * Storage, settings, the effect categories and the image loader are set up before each test;
     * the title assertion looks up the "pop" category, which exists only once loadCategories has
     * run.
     */
    @Before
    public void loadEffects() {
        StorageUtils.getInstance().init(app, "Camera360Lite");
        SettingsStore.getInstance().init(app);
        EffectManager.getInstance().loadCategories(EffectTable.createCategories(app), EffectTable.NORMAL_EFFECT);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    private View showPaywall() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        payManager = new VipPayManager();
        payManager.init(activity);
        // The idle after this query runs whatever it posted to the main looper, so needsPayment is
        // checked against the settled purchase state.
        payManager.queryPurchases(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Both tests start from an unpaid pack, so a later needsPayment of false can only come
        // from the purchase the test made.
        assertTrue(VipStatus.needsPayment(app, "pop"));
        FilterPayDialog.newInstance("pop", "c360_pop_01", payManager, activity.getSupportFragmentManager(),
                (effectId, filterId) -> paid.add(effectId + "/" + filterId), "camera");
        // The dialog is committed through the fragment manager; idling lets the commit run so
        // findFragmentByTag("filter_pay") returns it with its view created.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("filter_pay").getView();
    }

    @Test
    public void buyAndRestoreFailOnTheHostAndGoVipOpensTheVipScreen() {
        View view = showPaywall();
        assertEquals(app.getString(EffectManager.getInstance().getCategoryByName("pop").nameRes),
                ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertTrue(((ViewPager) view.findViewById(R.id.view_pager)).getAdapter().getCount() > 0);

        // With no billing service on the host, buying ends in the billing_unavailable toast and
        // nothing is recorded.
        view.findViewById(R.id.pay_filter).performClick();
        assertEquals(app.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.restore_vip).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the restore's progress ended in failure

        view.findViewById(R.id.pay_vip).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paid.isEmpty());
        assertTrue(VipStatus.needsPayment(app, "pop"));
    }

    @Test
    public void packPaidThroughTheStoreIsRecordedAndReported() throws InterruptedException {
        // Installed before showPaywall so that the pay manager's init and purchase query find the
        // fake store.
        FakeBillingService.install(app);
        View view = showPaywall();
        Thread.sleep(300); // the inventory query of the billing setup runs on a worker thread
        shadowOf(Looper.getMainLooper()).idle();

        view.findViewById(R.id.pay_filter).performClick();
        // the store answers the buy intent; the camera screen hands its result to the pay manager
        assertTrue(payManager.handleActivityResult(10023, Activity.RESULT_OK, FakeBillingService.purchaseResult("pop")));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(VipStatus.needsPayment(app, "pop"));
        // Exactly one pair is reported, carrying the effect and filter ids that showPaywall passed
        // to the dialog.
        assertEquals("[pop/c360_pop_01]", paid.toString());
        assertEquals(app.getString(R.string.vip_purchase_successful), ShadowToast.getTextOfLatestToast());
        // After a successful purchase the dialog is no longer in the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("filter_pay"));
    }
}
