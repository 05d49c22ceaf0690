/*
 * Purchase listener for FilterPayDialog that reports results back to its owner. A success, or
 * error code 106, calls the owner's handlePurchaseSuccess; any other error shows a failure toast
 * and logs a VIP feedback action chosen by the code. The start and verifying callbacks do nothing.
 */
package us.renbenix.icecream.adv.pay;

import android.widget.Toast;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Purchase;

class PurchaseResultCallback implements GooglePayManager.PurchaseListener {
    final FilterPayDialog owner;

    PurchaseResultCallback(FilterPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onVerifying() {

    }

    @Override
    public void onPurchaseStart() {

    }

    @Override
    public void onPurchaseError(int code) {
        if (code == 106) {
            owner.handlePurchaseSuccess();
        } else {
            // When owner.getActivity() returns null, both the toast and the event log are skipped.
            if (owner.getActivity() != null) {
                Toast.makeText(owner.getActivity(), R.string.vip_purchase_failed, Toast.LENGTH_LONG).show();
                // Codes 107, 101 and 103 each log their own feedback action; any other code logs
                // "other_error".
                if (code == 107) {
                    EventLogger.logVipAction("user_cancel", "feedback");
                } else if (code == 101) {
                    EventLogger.logVipAction("unbind_service", "feedback");
                } else if (code == 103) {
                    EventLogger.logVipAction("pay_fail", "feedback");
                } else {
                    EventLogger.logVipAction("other_error", "feedback");
                }
            }
        }
    }

    @Override
    public void onPurchaseSuccess(String productType, String sku, Purchase purchaseInfo, String purchaseData) {
        owner.handlePurchaseSuccess();
    }
}
