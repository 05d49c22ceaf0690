/*
 * Holds one extra sheet entry: the id passed to onMessage, plus its title and icon resources.
 */
package us.renbenix.pgshare.commons.dialog;

public class ActionItem {
    public String actionId;
    public int titleRes;
    public int iconRes;
}
