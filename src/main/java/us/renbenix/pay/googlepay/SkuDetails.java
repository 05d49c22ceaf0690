/*
 * Builds a product listing from JSON text, keeping the raw text for toString and the product id
 * for lookups by key.
 */
package us.renbenix.pay.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 *
 */
public class SkuDetails {
    private final String productId;
    private final String json;

    public SkuDetails(String jsonSkuDetails,String json) throws JSONException {
        this.json = json;
        // Only the second argument is parsed, and malformed text throws JSONException; optString
        // means a missing productId does not throw, unlike get.
        JSONObject o = new JSONObject(this.json);
        productId = o.optString("productId");
        String type = o.optString("type");
        String price = o.optString("price");
        long price_amount_micros = o.optLong("price_amount_micros");
        String price_currency_code = o.optString("price_currency_code");
        String title = o.optString("title");
        String description = o.optString("description");
    }

    public String getProductId() { return productId; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
