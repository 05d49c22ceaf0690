/*
 * Holds one purchase from the billing service: the item type, raw purchase JSON and signature are
 * kept as given, and the order id, product id and developer payload are parsed out of that JSON
 * once, in the constructor, so every getter afterwards only returns a stored field.
 */
package us.renbenix.pay.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the item type ("inapp" or "subs"), the
 * purchase data JSON and its signature.
 */
public class Purchase {
    private final String itemType;
    private final String json;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String developerPayload;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.signature = signature;
        // A json that is not a valid object makes the constructor throw JSONException; absent keys
        // do not throw, because optString is used.
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getJson() { return json; }
    public String getSignature() { return signature; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + json;
    }
}
