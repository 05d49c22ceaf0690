/*
 * Integer resource IDs for the tooltip's padding dimensions, held as constants. The private
 * constructor keeps the class from being instantiated.
 */
package us.renbenix.pgtooltip;

public final class R$dimen {
    public static final int bg_tooltip_padding_bottom = 0x7f07004d;
    public static final int bg_tooltip_padding_left = 0x7f07004e;
    public static final int bg_tooltip_padding_right = 0x7f07004f;
    public static final int bg_tooltip_padding_top = 0x7f070050;
    public static final int bg_tooltip_pointer_padding_bottom = 0x7f070051;

    /**
     * The private constructor blocks instantiation, so the class only holds constants.
     */
    private R$dimen() {
    }
}
