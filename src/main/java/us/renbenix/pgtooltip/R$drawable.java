/*
 * Integer resource IDs for the tooltip's frame, arrow and shadow drawables, held as constants in a
 * class that cannot be instantiated.
 */
package us.renbenix.pgtooltip;

public final class R$drawable {
    public static final int quickcontact_drop_shadow = 0x7f08013e;
    public static final int tooltip_arrow_down = 0x7f08016b;
    public static final int tooltip_arrow_up = 0x7f08016c;
    public static final int tooltip_bottom_frame = 0x7f08016d;
    public static final int tooltip_top_frame = 0x7f080170;

    private R$drawable() {
    }
}
