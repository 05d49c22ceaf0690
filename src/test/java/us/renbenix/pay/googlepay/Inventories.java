package us.renbenix.pay.googlepay;

import org.json.JSONException;

/** Builds an inventory as the billing service would report it (test helper). */
public class Inventories {
    /**
     * Takes type, SKU pairs: of("subs", "a") adds one subscription of "a". An odd count throws.
     */
    public static Inventory of(String... typeAndSku) throws JSONException {
        Inventory inventory = new Inventory();
        for (int i = 0; i < typeAndSku.length; i += 2) {
            inventory.addPurchase(new Purchase(typeAndSku[i], "{\"productId\":\"" + typeAndSku[i + 1] + "\"}", ""));
        }
        return inventory;
    }
}
