/*
 * Restore listener for FilterPayDialog. On failure it only dismisses the progress dialog. On
 * finish it also shows a restored toast when an activity is available and, if the owner has a
 * purchase listener, reports success for the owner's effect and filter and logs a purchase event.
 */
package us.renbenix.icecream.adv.pay;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.tracking.EventLogger;

class RestoreFinishCallback implements VipStatus.VipRestoreListener {
    final FilterPayDialog owner;
    final ProgressDialog progressDialog;

    RestoreFinishCallback(FilterPayDialog owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFinish() {
        progressDialog.dismiss();

        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), R.string.vip_account_restore, Toast.LENGTH_LONG).show();
        }
        // The owner's purchaseListener, effectId, filterId and page are read when the callback
        // runs, not when this object is built.
        if (owner.purchaseListener != null) {
            owner.purchaseListener.onPurchaseSuccess(owner.effectId, owner.filterId);
            EventLogger.logFilterSourceAction(owner.filterId, owner.page, "produce_purchase");
        }
    }

    @Override
    public void onFail() {
        progressDialog.dismiss();
    }
}
