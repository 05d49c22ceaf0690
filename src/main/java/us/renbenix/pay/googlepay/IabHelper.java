/*
 * Wraps the store's in-app billing service for this app's package. The bound service and the setup
 * flags are kept in fields that every later call reads. startSetup must succeed first: it binds
 * the service, requires version 3 support for in-app items, and records whether subscriptions
 * (version 3) and subscription replacement (version 5) are supported. After that, purchases and
 * inventory queries run one at a time, guarded by the asyncInProgress flag; a started purchase
 * flow holds the flag until handleActivityResult receives its result. After dispose, startSetup,
 * the purchase flows and queryInventoryAsync throw IllegalStateException.
 */
package us.renbenix.pay.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.LogHelper;

/**
 * Talks to the store's in-app billing service (protocol version 3; version 5 to replace
 * subscriptions). startSetup binds the service; the purchase flows start the service's buy intent
 * and end in handleActivityResult; queryInventoryAsync reads the owned items on a worker thread.
 * A device without the service gets BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE from startSetup.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Codes returned by the billing service itself. getResponseDescription gives each one a name.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Negative codes produced by this class for failures on the app's side. They stay apart from
     * the service's non-negative codes, so both kinds can travel in one IabResult.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -1011;

    /**
     * Item type strings passed to the service and stored on each Purchase and SkuDetails built
     * here.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Keys of the Bundle and Intent extras used in the service's requests and replies.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String DETAILS_LIST = "DETAILS_LIST";

    private final Context context;
    private final String packageName;
    /**
     * Null until onServiceConnected sets it, and again after a disconnect or dispose. Every
     * service call below assumes setup has set it.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Set only when the service connects and reports in-app support. The purchase and query calls
     * check it and throw when it is false.
     */
    private boolean setupDone;
    private boolean disposed;
    private boolean subscriptionsSupported;
    private boolean subscriptionUpdateSupported;
    /**
     * Also cleared from the inventory worker thread, so it is only touched in the synchronized
     * flagStartAsync and flagEndAsync. asyncOperation names the running operation for the
     * exception message.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";

    /**
     * State of the single pending purchase. handleActivityResult uses it to match the request code
     * and to tag the Purchase with the right item type.
     */
    private int purchaseRequestCode;
    private String purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown by the purchase and query calls while another one still holds the async flag.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context context) {
        // The application context is kept rather than the caller's, so the helper holds no
        // activity; bindService and unbindService both use this same context.
        this.context = context.getApplicationContext();
        this.packageName = this.context.getPackageName();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The listener gets the outcome in one of two ways: from onServiceConnected, or synchronously
     * before this method returns if the service can't be found or bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // If the helper is disposed while the bind is pending, the late connection is
                // ignored and the listener is never called.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                try {
                    // In-app support at version 3 is required. Any other answer becomes the setup
                    // result, and setupDone stays false.
                    int response = service.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscription support is optional. A non-OK answer only leaves the flag
                    // false. Subscription flows then report IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    // and the inventory query skips owned subscriptions.
                    subscriptionsSupported = service.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    // Replacing subscriptions needs protocol version 5, which is checked on its
                    // own.
                    subscriptionUpdateSupported = service.isBillingSupported(5, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    setupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // Reached only after the try block completes, so setupDone is true whenever OK is
                // reported.
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };

        // The package is set explicitly, so only the store's service can answer this bind.
        // queryIntentServices first checks that such a service is installed.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // bindService is attempted only when a matching service exists. On any failure,
        // serviceConnection is cleared so dispose won't try to unbind it.
        if (services == null || services.isEmpty() || !context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            LogHelper.logInfo(TAG, "no billing service");
            serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        setupDone = false;
        if (serviceConnection != null) {
            // unbindService throws IllegalArgumentException for a connection that isn't bound.
            // That case is logged and ignored, so the rest of dispose still runs.
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                LogHelper.logInfo(TAG, "service was not bound");
            }
            serviceConnection = null;
        }
        // Nothing clears disposed again, so a disposed helper can never be set up again.
        disposed = true;
        service = null;
        // With no purchase listener, handleActivityResult returns false for any result that
        // arrives after dispose.
        purchaseListener = null;
    }

    /**
     * The result comes back through handleActivityResult, so the activity has to pass its activity
     * results on to it.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_INAPP, null, requestCode, listener, extraData);
    }

    public void launchSubscriptionFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_SUBS, null, requestCode, listener, extraData);
    }

    /**
     * A non-empty oldSkus makes this a replacement of those subscriptions, which needs version 5
     * support. A null or empty oldSkus gives a plain purchase of itemType.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchFlow(act, sku, itemType, oldSkus, requestCode, listener, extraData);
    }

    private void launchFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The disposed and setup checks throw before the async flag is taken, so a rejected call
        // leaves the flag free.
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // From here on, every exit that reaches a listener calls flagEndAsync first. Only a
        // successfully started flow keeps the flag, until handleActivityResult releases it.
        flagStartAsync("launchPurchaseFlow");

        // These failures call the listener synchronously, with a null Purchase, before launchFlow
        // returns.
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }
        boolean replace = oldSkus != null && !oldSkus.isEmpty();
        if (replace && !subscriptionUpdateSupported) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE, "Subscription updates are not available."), null);
            return;
        }
        try {
            // Example: oldSkus = ["a"] calls getBuyIntentToReplaceSkus at version 5, while oldSkus
            // = null calls getBuyIntent at version 3.
            Bundle buyIntentBundle = replace
                    ? service.getBuyIntentToReplaceSkus(5, packageName, oldSkus, sku, itemType, extraData)
                    : service.getBuyIntent(3, packageName, sku, itemType, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // The pending state is stored before the intent is sent, so it is in place when the
            // activity's result comes back. flagStartAsync already refused any second flow, so
            // nothing pending is overwritten.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            purchasingItemType = itemType;
            // The store's screen reports back through the activity's onActivityResult with this
            // requestCode.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands the store's answer to a purchase flow to its listener. Returns false for a request code
     * that is not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // For another screen's request code, or with no pending purchase, the flag and state are
        // left untouched so the caller can handle the result itself.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared first, so each pending purchase is answered once; a repeated
        // result for the same code returns false.
        purchaseListener = null;
        // The flag is released before the listener runs, so the listener can start a new flow or
        // query.
        flagEndAsync();

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // getResponseCode treats missing extras as OK, so the outcome then rests on resultCode and
        // the purchase data.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        // Example: RESULT_OK with response 7 (ITEM_ALREADY_OWNED) takes the next branch and
        // reports 7. RESULT_CANCELED reports USER_CANCELED whatever the response code is. Any
        // other resultCode gives IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchase data"), null);
                return true;
            }
            try {
                // Only the purchase data must be present; the signature is passed on even when
                // null. Purchase parses the JSON, and a parse failure is reported as
                // IABHELPER_BAD_RESPONSE.
                Purchase purchase = new Purchase(purchasingItemType, purchaseData, signature);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Reads the owned in-app items (and subscriptions, where supported) and the details of
     * moreSkus on a worker thread; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener, final List<String> moreSkus)
            throws IabAsyncInProgressException {
        // The handler is bound to the main looper, so the result is delivered on the main thread
        // whichever thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        checkNotDisposed();
        checkSetupDone("queryInventory");
        // Taken on the calling thread and released by the worker once queryInventory returns or
        // throws IabException.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as success and is replaced by the IabException's result, in which case
                // inventory stays null.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    inventory = queryInventory(moreSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                flagEndAsync();
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                // The disposed check runs on the main thread when the posted task runs, so a
                // helper disposed in the meantime drops the result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposed && listener != null) {
                            listener.onQueryInventoryFinished(finalResult, finalInventory);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Queries in order: owned in-app items, then details of moreSkus as in-app items, then owned
     * subscriptions if supported. The first non-OK code stops the query and is thrown as
     * IabException. RemoteException maps to IABHELPER_REMOTE_EXCEPTION, and JSONException maps to
     * IABHELPER_BAD_RESPONSE.
     */
    private Inventory queryInventory(List<String> moreSkus) throws IabException {
        try {
            Inventory inventory = new Inventory();
            int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            // moreSkus are looked up as in-app items only. A null or empty list skips the details
            // call.
            if (moreSkus != null && !moreSkus.isEmpty()) {
                response = querySkuDetails(inventory, ITEM_TYPE_INAPP, moreSkus);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying prices of items).");
                }
            }
            if (subscriptionsSupported) {
                response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying owned subscriptions).");
                }
            }
            return inventory;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /**
     * The service answers in pages. Each reply may carry a continuation token, which is sent back
     * to fetch the next page, until a reply comes without one. For example, pages of 100 and 20
     * purchases take two calls and add 120 entries.
     */
    private int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(3, packageName, itemType, continuationToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            // Entry i of the data list is paired with entry i of the signature list.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                inventory.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
            }
            continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inventory, String itemType, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // Copied into an ArrayList because putStringArrayList accepts only that type.
        query.putStringArrayList(ITEM_ID_LIST, new ArrayList<>(skus));
        Bundle details = service.getSkuDetails(3, packageName, itemType, query);
        ArrayList<String> detailsList = details.getStringArrayList(DETAILS_LIST);
        // A missing list is always a failure: the service's own code if it is non-OK, otherwise
        // IABHELPER_BAD_RESPONSE, because an OK reply with no details is malformed.
        if (detailsList == null) {
            int response = getResponseCode(details);
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String json : detailsList) {
            inventory.addSkuDetails(new SkuDetails(itemType, json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    // The service sends the response code as an Integer, some versions as a Long; absent means OK.
    private static int getResponseCode(Bundle bundle) {
        // A null bundle counts as absent. Example: Integer 0 and Long 0L both give 0, while a
        // String value gives IABHELPER_BAD_RESPONSE.
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * Text for logs and messages. It covers the service's codes and this class's negative ones,
     * and falls back to the number for anything else.
     */
    public static String getResponseDescription(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "User Canceled";
            case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: return "Service Unavailable";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR: return "Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "Bad response received";
            case IABHELPER_SEND_INTENT_FAILED: return "Send intent failed";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "Subscriptions not available";
            case IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE: return "Subscription updates not available";
            // Example: 12 gives "Unknown response 12".
            default: return "Unknown response " + code;
        }
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * The check and the set happen together under the helper's lock, so two threads can't both
     * take the flag.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * Called from the main thread and from the inventory worker. It is synchronized so that both
     * see the cleared flag.
     */
    private synchronized void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }
}
