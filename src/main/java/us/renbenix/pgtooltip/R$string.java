/*
 * Resource ID of the application name string, held as a constant.
 */
package us.renbenix.pgtooltip;

public final class R$string {
    public static final int app_name = 0x7f10003c;

    private R$string() {
    }
}
