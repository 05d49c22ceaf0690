/*
 * Holds purchases and product details keyed by SKU. The package-private add methods fill it, and
 * callers read it through the public getters.
 */
package us.renbenix.pay.googlepay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    Inventory() { }

    void addPurchase(Purchase p) {
        // Keyed by SKU, so a second purchase with the same SKU replaces the first.
        purchases.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
        skuDetails.put(d.getProductId(), d);
    }

    /**
     * Scans owned purchases only, not product details; the list is empty when no purchase has the
     * given item type.
     */
    List<String> getSkusOfType(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchases.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }

    public Map<String, Purchase> getPurchases() {
        return purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /**
     * Owned SKUs and the SKUs with details, for the log.
     */
    public String describe() {
        return "purchases=" + purchases.keySet() + ", skuDetails=" + skuDetails.keySet();
    }
}
