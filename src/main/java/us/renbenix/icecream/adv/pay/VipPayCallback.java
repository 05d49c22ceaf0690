/*
 * Passes subscription billing results from VipPayDialog back to that dialog. A success and error
 * code 106 both call completePurchase. Any other error shows a failure toast and logs a feedback
 * event named after the code.
 */
package us.renbenix.icecream.adv.pay;

import android.widget.Toast;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Purchase;

class VipPayCallback implements GooglePayManager.PurchaseListener {
    final VipPayDialog vipDialog;

    VipPayCallback(VipPayDialog vipPayDialog) {
        vipDialog = vipPayDialog;
    }

    @Override
    public void onPurchaseSuccess(String productId, String orderId, Purchase purchase, String payload) {
        vipDialog.completePurchase();
        EventLogger.logVipAction("success", "feedback");
        // filterId and page are taken from the dialog's arguments, and both are "" when those
        // arguments are empty.
        EventLogger.logFilterSourceAction(vipDialog.filterId, vipDialog.page, "vip_sub_success");
    }

    @Override
    public void onPurchaseError(int code) {
        // Error code 106 is handled the same way as a completed purchase
        if (code == 106) {
            vipDialog.completePurchase();
        } else {
            Toast.makeText(vipDialog.getActivity(), R.string.vip_purchase_failed, 1).show();

            // Maps the code to an event: 107 logs "user_cancel", 101 logs "unbind_service", 103
            // logs "pay_fail", and any other code logs "other_error".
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

    /**
     * The start and verifying stages need no handling here.
     */
    @Override
    public void onPurchaseStart() {
    }

    @Override
    public void onVerifying() {
    }
}
