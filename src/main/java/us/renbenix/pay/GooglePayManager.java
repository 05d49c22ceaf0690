/*
 * Drives in-app billing through a helper object: init starts asynchronous setup, which on success
 * marks the manager started, registers a receiver for purchase-update broadcasts and queries
 * ownership of the "remove_ads" item. purchase records the SKU, payload and listener; if setup is
 * still running it parks the request in pendingCallback, which the next inventory query result or
 * a setup failure runs. Purchase results reach purchaseFinishedListener once the host forwards
 * activity results through handleActivityResult, and are turned into numeric error codes or a
 * success call. Each listener field holds one caller at a time, so a newer request replaces an
 * older one.
 */
package us.renbenix.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.LogHelper;
import us.renbenix.pay.googlepay.IabBroadcastReceiver;
import us.renbenix.pay.googlepay.IabHelper;
import us.renbenix.pay.googlepay.IabResult;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.googlepay.Purchase;

public class GooglePayManager implements IabBroadcastReceiver.BroadcastListener {
    private IabHelper iabHelper;
    private Inventory inventory;
    private IabBroadcastReceiver broadcastReceiver;
    // 3: subscriptions, 2: in-app purchases
    private int purchaseMode = 1;
    private PurchaseListener purchaseListener;
    private InventoryListener inventoryListener;
    /**
     * Set true only by a successful setup and read by purchase and startPurchase to decide whether
     * to launch now or defer.
     */
    private volatile boolean started = false;
    private SetupListener setupListener;
    /**
     * Reported by isReady; reset to false at the start of each init.
     */
    private boolean setupSucceeded;
    /**
     * The SKU and payload of the latest purchase request; a finished purchase succeeds only if its
     * SKU equals pendingSku.
     */
    private String pendingSku;
    private String pendingPayload;
    /**
     * A purchase deferred until setup finishes; only one is kept, and it clears itself before
     * running.
     */
    private PendingCallback pendingCallback;

    /**
     * Asks only about the "remove_ads" item; does nothing after dispose, and a query already in
     * progress is printed and dropped.
     */
    private void queryRemoveAdsInventory() {
        try {
            if (iabHelper == null) {
                return;
            }

            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("remove_ads");
            iabHelper.queryInventoryAsync(queryListener, skuList);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener queryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // On failure the cached inventory is left as it was, the deferred purchase still runs,
            // and the waiting inventory listener gets one error call before being cleared.
            if (result.isFailure() || inv == null) {
                LogHelper.logInfo("PGPayApi", "Failed to query inventory: " + result);
                if (pendingCallback != null) {
                    pendingCallback.callback();
                }
                if (inventoryListener != null) {
                    inventoryListener.onInventoryError();
                    inventoryListener = null;
                }
                return;
            }
            LogHelper.logInfo("PGPayApi", "Query inventory was successful.");
            // Cached so later queryInventory calls are answered at once; the setup listener hears
            // only about the first successful load after init.
            inventory = inv;
            if (setupListener != null) {
                setupListener.onInventoryLoaded(inventory);
                setupListener = null;
            }

            LogHelper.logInfo("PGPayApi", "mInventory==" + inventory.describe());

            // A purchase deferred during setup starts only now, after the inventory is known.
            if (pendingCallback != null) {
                pendingCallback.callback();
            }
            if (inventoryListener != null) {
                inventoryListener.onInventory(inventory);
                inventoryListener = null;
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogHelper.logInfo("PGPayApi", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) {
                // A result arriving after dispose is reported as error 101.
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseError(101);
                    purchaseListener = null;
                }
                return;
            }

            if (result.isFailure()) {

                // Responses 7 and 1 refresh the inventory and report 106 and 107; any other
                // failure reports 103 with no refresh. The listener is cleared in every case so it
                // hears only one outcome.
                if (result.getResponse() == 7) {
                    queryRemoveAdsInventory();
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseError(106);
                        purchaseListener = null;
                    }
                    return;
                } else if (result.getResponse() == 1) {
                    queryRemoveAdsInventory();
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseError(107);
                        purchaseListener = null;
                    }
                    return;
                } else {
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseError(103);
                        purchaseListener = null;
                    }
                    LogHelper.logInfo("PGPayApi", "Purchase fail:%s", result.toString());
                    return;
                }
            }

            LogHelper.logInfo("PGPayApi", "Purchase successful. orderId=%s, developerPayload=%s, signature=%s", purchase.getOrderId(), purchase.getDeveloperPayload(), purchase.getSignature());
            // onVerifying fires before the SKU check, so the listener may get it and then an
            // error.
            if (purchaseListener != null) {
                purchaseListener.onVerifying();
            }

            // check skuid
            if (purchase.getSku().equals(pendingSku)) {
                // On a match the listener is told of success but, unlike the error paths, is kept.
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseSuccess(pendingSku, pendingPayload, purchase, "");
                }
            } else {
                if (purchaseListener != null) {
                    // A purchase for a SKU other than the one requested reports 104.
                    purchaseListener.onPurchaseError(104);
                    purchaseListener = null;
                }
            }
            // Runs after a success or a SKU mismatch so the cached inventory reflects the new
            // purchase.
            queryRemoveAdsInventory();
        }
    };

    /**
     * Mode 3 uses a subscription flow, taking the replace variant when old SKUs are given; any
     * other mode, including the default 1, uses the one-time purchase flow. If another flow is
     * still running the listener gets 102.
     */
    private void launchPurchase(Activity activity, List<String> oldSkuList, final String sku, final int requestCode, final String payload) {
        LogHelper.logInfo("PGPayApi", "launchPurchaseFlow," + purchaseFinishedListener);
        try {
            if (purchaseMode == 3) {
                if (oldSkuList != null) {
                    iabHelper.launchSubscriptionPurchaseFlow(activity, sku, "subs", oldSkuList, requestCode, purchaseFinishedListener, payload);
                } else {
                    iabHelper.launchSubscriptionFlow(activity, sku, requestCode, purchaseFinishedListener, payload);
                }
            } else {
                iabHelper.launchPurchaseFlow(activity, sku, requestCode, purchaseFinishedListener, payload);
            }

        } catch (IabHelper.IabAsyncInProgressException e) {
            LogHelper.logInfo("PGPayApi", "launchPurchaseFlow IabAsyncInProgressException:" + e.getMessage());
            if (purchaseListener != null) {
                purchaseListener.onPurchaseError(102);
                purchaseListener = null;
            }
        }
    }

    /**
     * Reports 101 when setup has not succeeded. Otherwise every inventory state launches the
     * purchase; an already owned SKU only adds an early onVerifying call.
     */
    public void startPurchase(final Activity activity, final List<String> oldSkuList, final String sku, final int requestCode, final String payload) {
        if (!started) {
            LogHelper.logInfo("PGPayApi", "mIabStart is false");

            if (purchaseListener != null) {
                purchaseListener.onPurchaseError(101);
                purchaseListener = null;
            }
        } else {
            if (inventory == null) {
                LogHelper.logInfo("PGPayApi", "mInventory is false");
                launchPurchase(activity, oldSkuList, sku, requestCode, payload);
            } else {
                if (inventory.hasPurchase(sku)) {
                    LogHelper.logInfo("PGPayApi", "hasPurchase is true");
                    if (purchaseListener != null) {
                        purchaseListener.onVerifying();
                    }
                    launchPurchase(activity, oldSkuList, sku, requestCode, payload);
                } else {
                    LogHelper.logInfo("PGPayApi", "hasPurchase is false");
                    launchPurchase(activity, oldSkuList, sku, requestCode, payload);
                }
            }
        }
    }

    /**
     * Answers from the cached inventory at once when there is one; otherwise keeps the listener
     * and queries every item (null SKU list), reporting an error if the query cannot start,
     * including before init.
     */
    public void queryInventory(InventoryListener inventoryListener) {
        if (inventory != null) {
            if (inventoryListener != null) {
                inventoryListener.onInventory(inventory);
            }
        } else {
            this.inventoryListener = inventoryListener;
            try {
                iabHelper.queryInventoryAsync(queryListener, null);
            } catch (Exception e) {
                if (this.inventoryListener != null) {
                    this.inventoryListener.onInventoryError();
                }
                this.inventoryListener = null;
            }

        }
    }

    @Override
    public void onBroadcastReceived() {
        LogHelper.logInfo("PGPayApi", "Received broadcast notification. Querying inventory.");
        // Any purchase-update broadcast triggers a fresh "remove_ads" query.
        queryRemoveAdsInventory();
    }

    /**
     * Hands the store's answer to a purchase flow to the billing helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False before init or after dispose, since there is then no helper to consume the result.
        return iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes effect on the next launchPurchase, which checks the mode at launch time.
     */
    public void setSubsMode() {
        purchaseMode = 3;
    }

    public void setInAppMode() {
        purchaseMode = 2;
    }

    public void dispose() {

        // The receiver is unregistered through the helper's context, so this must happen before
        // the helper is released and nulled.
        if (broadcastReceiver != null && iabHelper != null) {
            try {
                iabHelper.getContext().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (iabHelper != null) {
            iabHelper.dispose();
            // With the helper gone, purchase returns early and late purchase results report 101.
            iabHelper = null;
        }

    }


    /**
     * Each call makes a new helper and stores a new setup listener; setup is asynchronous, so
     * started keeps its old value until the setup callback runs.
     */
    public void init(Context context, final SetupListener listener) {
        LogHelper.logInfo("PGPayApi", "initGooglePay");

        setupSucceeded = false;
        setupListener = listener;

        // Create the helper
        iabHelper = new IabHelper(context);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        iabHelper.startSetup(new
                                     IabHelper.OnIabSetupFinishedListener() {
                                         @Override
                                         public void onIabSetupFinished(IabResult result) {
                                             LogHelper.logInfo("PGPayApi", "startSetup listener");

                                             if (result.isSuccess()) {
                                                 setupSucceeded = true;
                                                 started = true;
                                                 // Register the broadcast receiver for purchase updates
                                                 if (iabHelper != null && iabHelper.getContext() != null) {
                                                     broadcastReceiver = new IabBroadcastReceiver(GooglePayManager.this);
                                                     IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                                     iabHelper.getContext().registerReceiver(broadcastReceiver, filter);
                                                 }

                                                 LogHelper.logInfo("PGPayApi", "Setup successful. Querying inventory.");

                                                 if (iabHelper != null) {
                                                     queryRemoveAdsInventory();
                                                 }
                                             } else {
                                                 started = false;
                                                 LogHelper.logInfo("PGPayApi", "startSetup fail, result:" + result);
                                                 // Only responses 2, 1 and 3 produce a setup-listener
                                                 // call; other failure codes tell it nothing.
                                                 if (setupListener != null && result.getResponse() == 2) {
                                                     setupListener.onServiceUnavailable();
                                                 }
                                                 if (setupListener != null && result.getResponse() == 1) {
                                                     setupListener.onBillingUnavailable();
                                                 }

                                                 if (setupListener != null) {
                                                     if (result.getResponse() == 3) {
                                                         setupListener.onSetupFailed();
                                                         setupSucceeded = false;
                                                     }
                                                 }
                                                 // Runs a deferred purchase, which now sees started
                                                 // false and reports 101.
                                                 if (pendingCallback != null) {
                                                     pendingCallback.callback();
                                                 }
                                             }
                                         }
                                     });
    }

    public boolean isReady() {
        return setupSucceeded;
    }

    public void purchase(final Activity activity, final List<String> oldSkuList, final String sku, final int requestCode, final String payload, final PurchaseListener purchaseListener) {
        LogHelper.logInfo("PGPayApi", "purchaseForGooglePay");

        // Returns without any listener call when init has not run or activity or sku is null.
        if (iabHelper == null) {
            LogHelper.logInfo("PGPayApi", "purchaseForGooglePay, please init first");
            return;
        }

        if (activity == null || sku == null) {
            LogHelper.logInfo("PGPayApi", "activity,purchaseInfo,sku is null");
            return;
        }

        // onPurchaseStart comes before the request is stored, so it precedes every other callback
        // for this purchase.
        if (purchaseListener != null) {
            purchaseListener.onPurchaseStart();
        }
        this.pendingSku = sku;
        this.pendingPayload = payload;
        this.purchaseListener = purchaseListener;

        // If setup is still running the request waits in pendingCallback; a later request replaces
        // an earlier waiting one.
        if (started) {
            startPurchase(activity, oldSkuList, sku, requestCode, payload);
        } else {
            LogHelper.logInfo("PGPayApi", "labStart is null");
            pendingCallback = new PendingCallback() {
                @Override
                public void callback() {
                    pendingCallback = null;
                    startPurchase(activity, oldSkuList, sku, requestCode, payload);
                }
            };
        }
    }

    /**
     * Error codes seen here: 101 not started or disposed, 102 flow already running, 103 other
     * failure, 104 SKU mismatch, 106 and 107 for responses 7 and 1.
     */
    public interface PurchaseListener {
        public void onPurchaseStart();

        public void onVerifying();

        public void onPurchaseSuccess(String sku, String developerPayload, Purchase purchase, String extra);

        public void onPurchaseError(int errorCode);
    }

    /**
     * Called from setup and the first inventory load; a setup failure reaches at most one of the
     * first three methods, chosen by response code.
     */
    public interface SetupListener {
        public void onServiceUnavailable();

        public void onBillingUnavailable();

        public void onSetupFailed();

        public void onInventoryLoaded(Inventory inventory);
    }

    /**
     * A listener stored by queryInventory is called at most once before being cleared.
     */
    public interface InventoryListener {
        public void onInventory(Inventory inventory);

        public void onInventoryError();
    }

    interface PendingCallback {
        public void callback();
    }
}
