/*
 * Integer resource IDs for the app name, ok label and privacy description strings; the class
 * cannot be instantiated.
 */
package com.renlalix.pubnative;

public final class R$string {
    public static final int app_name = 2131755068;
    public static final int ok = 2131755358;
    public static final int privacy_desc = 2131755373;

    private R$string() {
    }
}
