/*
 * Fakes the store's in-app billing service inside the test process, so that IabHelper can bind to
 * it and query it under Robolectric. install makes the store's bind intent resolvable and maps
 * that component to this Binder, so a bindService call receives this object directly. After that,
 * tests seed owned purchases with own, set buyResponse to control later buy intents, and pass
 * purchaseResult to the manager's activity-result handler. Purchase JSON carries only productId
 * and orderId, and every signature is empty.
 */
package us.renbenix.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * A billing service that a test installs on the host itself (the host has none). It owns the
 * purchases the test gives it and hands out a buy intent for any SKU.
 */
public class FakeBillingService extends IInAppBillingService.Stub {
    /**
     * Purchase JSON is kept per type and appended by own. getPurchases returns the whole list for
     * the requested type; "subs" selects ownedSubs and any other type selects ownedInApp.
     */
    private final ArrayList<String> ownedInApp = new ArrayList<>();
    private final ArrayList<String> ownedSubs = new ArrayList<>();
    private final Application app;
    /** The response code of the next buy intents (0: the store shows its purchase screen). */
    public int buyResponse = 0;

    private FakeBillingService(Application app) {
        this.app = app;
    }

    /** Installs a billing service on the host; until then IabHelper finds none. */
    public static FakeBillingService install(Application app) {
        FakeBillingService service = new FakeBillingService(app);
        ComponentName name = new ComponentName("com.android.vending", "BillingService");
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        // The package manager has to resolve the bind intent to a service before a bind can be
        // attempted.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // A bind to this component hands back this instance, which Stub.asInterface returns as a
        // local interface.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        return service;
    }

    /**
     * Any type other than "subs" goes to the in-app list. For example, own("inapp", "pop") adds
     * {"productId":"pop","orderId":"order-pop"}. The method returns this so that calls can be
     * chained after install.
     */
    public FakeBillingService own(String type, String sku) {
        ("subs".equals(type) ? ownedSubs : ownedInApp).add("{\"productId\":\"" + sku + "\",\"orderId\":\"order-" + sku + "\"}");
        return this;
    }

    /** The data the store hands back in onActivityResult after a completed purchase. */
    public static Intent purchaseResult(String sku) {
        // Uses response code 0 and the same JSON shape as own, so a purchase reported here matches
        // one seeded by own for the same SKU.
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"orderId\":\"order-" + sku + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Returns 0 for every API version and type, so billing is always reported as supported.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle bundle = new Bundle();
        // The details list is always empty, so no SKU ever receives price details.
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", buyResponse);
        // The PendingIntent wraps an empty Intent and starts nothing useful. Tests deliver the
        // store's answer themselves through handleActivityResult.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Adds one empty signature per purchase so the two lists keep the same length. No
        // continuation token is put in the bundle.
        ArrayList<String> data = "subs".equals(type) ? ownedSubs : ownedInApp;
        ArrayList<String> signatures = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        // Replacing SKUs is answered as a plain buy of newSku; oldSkus is ignored.
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }
}
