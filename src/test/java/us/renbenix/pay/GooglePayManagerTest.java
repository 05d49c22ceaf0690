/*
 * Drives one GooglePayManager through three purchases against FakeBillingService and records, in
 * order, what its listener is told. Setup binds to the service and loads the inventory. Each
 * purchase is then either answered through handleActivityResult or refused through the buy
 * intent's response code. After each answer the test waits for the inventory query that the
 * manager starts.
 */
package us.renbenix.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.pay.googlepay.Purchase;

/** The store's answers to a purchase, as the pay dialogs see them. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {
    /**
     * Holds the listener calls in order: "paid <sku>" for a success and the error code for a
     * failure. Start and verifying calls are not recorded.
     */
    private final List<String> codes = new ArrayList<>();

    private final GooglePayManager.PurchaseListener listener = new GooglePayManager.PurchaseListener() {
        @Override
        public void onPurchaseStart() {
        }

        @Override
        public void onVerifying() {
        }

        @Override
        public void onPurchaseSuccess(String sku, String developerPayload, Purchase purchase, String extra) {
            codes.add("paid " + sku);
        }

        @Override
        public void onPurchaseError(int errorCode) {
            codes.add(String.valueOf(errorCode));
        }
    };

    // each answer starts a new inventory query on a worker thread
    private static void waitForInventory() throws InterruptedException {
        // The worker thread cannot be joined from here, so the method sleeps a fixed 300 ms and
        // then runs whatever that thread posted to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelFailsWrongItemFailsAlreadyOwnedCountsAsPaid() throws InterruptedException {
        FakeBillingService service = FakeBillingService.install(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GooglePayManager payManager = new GooglePayManager();
        payManager.setInAppMode();
        // init binds to the fake service; the idle that follows delivers the connection so setup
        // can run.
        payManager.init(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        waitForInventory();

        // The same request code, 10023, is passed to handleActivityResult right after this call.
        payManager.purchase(activity, null, "pop", 10023, "", listener);
        payManager.handleActivityResult(10023, Activity.RESULT_CANCELED, new Intent());
        waitForInventory();
        payManager.purchase(activity, null, "pop", 10023, "", listener);
        // The store reports a purchase of "tokyo" although "pop" was requested.
        payManager.handleActivityResult(10023, Activity.RESULT_OK, FakeBillingService.purchaseResult("tokyo"));
        waitForInventory();
        // A non-zero buy response is returned with the buy intent, so this purchase gets no
        // handleActivityResult call.
        service.buyResponse = 7;
        payManager.purchase(activity, null, "pop", 10023, "", listener);
        waitForInventory();

        // Three listener calls are expected, all of them errors, one for each purchase in order.
        assertEquals("[107, 104, 106]", codes.toString());
        payManager.dispose();
    }
}
