/*
 * Integer IDs for the color resources privacy_bg and privacy_text_color; the private constructor
 * stops the class from being instantiated.
 */
package com.renlalix.pubnative;

public final class R$color {
    public static final int privacy_bg = 2131099814;
    public static final int privacy_text_color = 2131099815;

    private R$color() {
    }
}
