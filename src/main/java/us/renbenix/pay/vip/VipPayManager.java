/*
 * Coordinates Google sign-in and Play billing for VIP purchases. init stores the activity and sets
 * up the sign-in client; queryPurchases starts billing setup; purchase or purchaseSkus saves the
 * SKU, list and listener and launches the flow at once. handleActivityResult keeps the sign-in
 * code and routes everything else to GooglePayManager. pendingAction lets a sign-in result
 * relaunch a pending payment.
 */
package us.renbenix.pay.vip;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.List;

import us.renbenix.common.log.LogHelper;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.GooglePayManager.InventoryListener;
import us.renbenix.pay.GooglePayManager.PurchaseListener;
import us.renbenix.pay.GooglePayManager.SetupListener;

public class VipPayManager {


    /**
     * These request codes must differ from the host activity's own, since handleActivityResult
     * claims them.
     */
    private static final int GOOGLE_SIGN_IN = 9002;
    private static final int REQUEST_PAYMENT = 10023;
    private static final int PENDING_SIGN = 1;
    private static final int PENDING_PAY = 2;

    /**
     * Starts at 0, matching neither pending constant, so a sign-in result before any purchase only
     * returns true.
     */
    private int pendingAction;

    private String sku;
    private GooglePayManager payManager = new GooglePayManager();
    private GoogleAccountApi googleAccountApi = new GoogleAccountApi();

    private Activity activity;


    private PurchaseListener payListener;


    /**
     * Reads the fields saved by purchaseSkus, so it can rerun the same purchase after a sign-in
     * result.
     */
    private void launchPayment() {
        payManager.purchase(activity, skuList, sku,
                REQUEST_PAYMENT,
                "",
                payListener);
    }

    public void pause() {
        payManager.setSubsMode();
    }

    public void resume() {
        payManager.setInAppMode();
    }

    /**
     * Returns true for the sign-in request code, whatever the outcome, and for the result of a
     * purchase flow (REQUEST_PAYMENT), which goes to the billing helper. Other codes are left to
     * the caller.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        LogHelper.debug("VipPayManager", "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        if (requestCode == GOOGLE_SIGN_IN) {
            // requestCode equals GOOGLE_SIGN_IN here, so getSignInResult does not take its null
            // branch.
            GoogleSignInResult googleSignInResult = googleAccountApi.getSignInResult(data, requestCode, GOOGLE_SIGN_IN);
            if (pendingAction == PENDING_SIGN) {
                if (googleSignInResult.isSuccess()) {
                    GoogleSignInAccount acct = googleSignInResult.getSignInAccount();
                    String email = acct.getEmail();
                    if (null != signInListener) {
                        signInListener.onSignInSuccess(googleSignInResult);
                    }
                } else {
                    if (null != signInListener) {
                        signInListener.onSignInFailure(googleSignInResult);
                    }
                }
            } else if (pendingAction == PENDING_PAY) {
                launchPayment();
            }
            // Sign-in results are consumed even when nothing was pending.
            return true;
        }
        return payManager.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isPaymentReady() {
        return payManager.isReady();
    }


    public void init(FragmentActivity activity) {
        this.activity = activity;
        payManager.setInAppMode();
        googleAccountApi.initialize(activity);
    }

    public void queryPurchases(SetupListener setupListener) {
        LogHelper.debug("VipPayManager", "onStart");
        // Skips setup when init was never called or the activity is closing.
        if (null == activity) return;
        if (activity.isFinishing()) return;
        payManager.setInAppMode();

        payManager.init(activity, setupListener);

    }

    public void release() {
        if (payManager != null) {
            payManager.dispose();
        }

        if (googleAccountApi != null) {
            googleAccountApi.release();
        }
    }

    public void purchase(String sku, PurchaseListener purchaseListener) {
        // The null list is passed on unchanged to GooglePayManager.purchase.
        purchaseSkus(null, sku, purchaseListener);
    }

    public void purchaseSkus(List<String> skuList,String sku, PurchaseListener purchaseListener)  {
        this.skuList = skuList;
        this.sku = sku;
        this.payListener = purchaseListener;
        // Marked pending before launching, so a later sign-in result relaunches this same
        // purchase.
        pendingAction = PENDING_PAY;
        launchPayment();
    }

    public void setListener(InventoryListener inventoryListener) {
        // Starts an inventory query on the billing helper; the listener goes with that call rather
        // than being stored here.
        payManager.queryInventory(inventoryListener);
    }

    public interface SignInListener {
        void onSignInSuccess(GoogleSignInResult result);

        void onSignInFailure(GoogleSignInResult result);
    }

    private SignInListener signInListener;
    private List<String> skuList;

}
