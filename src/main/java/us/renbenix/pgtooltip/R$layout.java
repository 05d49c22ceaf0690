/*
 * Resource ID of the tooltip layout, held in a class that cannot be instantiated.
 */
package us.renbenix.pgtooltip;

public final class R$layout {
    public static final int tooltip;

    static {
        tooltip = 0x7f0c0068;
    }

    private R$layout() {
    }
}
