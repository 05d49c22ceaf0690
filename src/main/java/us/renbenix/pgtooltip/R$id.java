/*
 * View IDs for the parts of the tooltip layout: frames, pointers, shadow and content holder.
 */
package us.renbenix.pgtooltip;

public final class R$id {
    public static final int tooltip_bottomframe;
    public static final int tooltip_contentholder;
    public static final int tooltip_contenttv;
    public static final int tooltip_pointer_down;
    public static final int tooltip_pointer_up;
    public static final int tooltip_shadow;
    public static final int tooltip_topframe;

    static {
        // These fields are assigned in a static initializer rather than inline, so they are not
        // compile-time constants: other classes read them at run time and cannot use them as
        // switch case labels.
        tooltip_bottomframe = 0x7f0901d5;
        tooltip_contentholder = 0x7f0901d6;
        tooltip_contenttv = 0x7f0901d7;
        tooltip_pointer_down = 0x7f0901d8;
        tooltip_pointer_up = 0x7f0901d9;
        tooltip_shadow = 0x7f0901da;
        tooltip_topframe = 0x7f0901db;
    }

    private R$id() {
    }
}
