/*
 * Wraps a VipPayManager for an activity that sells one product. The constructor initialises
 * billing with the given context, which must be a FragmentActivity. startListening queries
 * purchases and records whether billing setup failed. purchase then either warns that billing is
 * unavailable, or launches the purchase and handles its callbacks with toasts, turning ads off
 * through AdManager and closing the activity on success. handleActivityResult and release pass
 * straight to the billing manager and follow the host activity's lifecycle.
 */
package us.renbenix.icecream.adv.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.renbenix.camera360lite.R;

import us.renbenix.advsdk.util.LogUtil;
import us.renbenix.common.log.LogHelper;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.lite.adv.manager.AdManager;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.googlepay.Purchase;
import us.renbenix.pay.vip.VipPayManager;

public class GPPayUtils {
    private VipPayManager billingHelper;
    /**
     * Set only by onSetupFailed. Once true, every later purchase call shows a toast and returns
     * without contacting billing, for the rest of this object's life.
     */
    private boolean billingUnavailable;
    private Context context;

    public GPPayUtils(Context context) {
        this.context = context;
        this.billingHelper = new VipPayManager();
        // The cast throws ClassCastException unless the context passed in is a FragmentActivity.
        this.billingHelper.init((FragmentActivity) context);
    }

    public void purchase(String googleId) {
        if (billingUnavailable) {
            Toast.makeText(context.getApplicationContext(), R.string.billing_unavailable, Toast.LENGTH_LONG).show();
            EventLogger.logVipAction("unbind_service", "feedback");
            return;
        }
        LogUtil.logError("purchase ,googleId=" + googleId);
        // A null product id is logged and nothing else happens.
        if (googleId != null) {
            billingHelper.purchase(googleId, new GooglePayManager.PurchaseListener() {
                @Override
                public void onVerifying() {

                    LogUtil.logError("googlePayEnd");
                    try {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPurchaseStart() {
                    LogUtil.logError("googlePayStart");
                }

                @Override
                public void onPurchaseError(int code) {
                    // Code 106 is handled like a completed purchase: ads are turned off and the
                    // activity closes, with an "already purchased" toast in place of the success
                    // toast.
                    if (code == 106) {
                        Toast.makeText(context, R.string.already_purchase, Toast.LENGTH_LONG).show();
                        AdManager.getInstance().setAdTag(true);
                        ((Activity) context).finish();
                    } else {
                        LogUtil.logError("googlePayFail:%d" + code);
                        Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onPurchaseSuccess(String productType, String sku, Purchase purchaseInfo, String purchaseData) {
                    // The ad flag is set before the finishing check, so it is recorded even when
                    // the activity is already closing.
                    AdManager.getInstance().setAdTag(true);
                    Activity activity = (Activity) context;
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                    LogUtil.logError("onVipStatusChange");
                    Toast.makeText(context, R.string.purchase_success, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            LogHelper.print("data is null");
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void startListening() {
        billingHelper.queryPurchases(new GooglePayManager.SetupListener() {
            @Override
            public void onSetupFailed() {
                // Only a setup failure blocks later purchases; service-unavailable and
                // billing-unavailable are just logged.
                billingUnavailable = true;
                LogHelper.log("GPPayUtils", "billingUnavailable");
            }

            @Override
            public void onInventoryLoaded(Inventory inventory) {

            }

            @Override
            public void onServiceUnavailable() {
                LogHelper.log("GPPayUtils", "serviceUnbind");
            }

            @Override
            public void onBillingUnavailable() {
                LogHelper.log("GPPayUtils", "userCancel");
            }
        });
    }

    public void release() {
        billingHelper.release();
    }
}
