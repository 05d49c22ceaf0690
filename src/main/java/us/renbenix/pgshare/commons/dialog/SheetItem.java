/*
 * Tags one grid entry with a type. Only the payload field matching that type is set, and fillers
 * and titles carry none.
 */
package us.renbenix.pgshare.commons.dialog;

/**
 * 分享列表item
 */
class SheetItem {
    public static final int TYPE_SITE = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_ADAPTER_FILL = 3;
    public static final int TYPE_MESSAGE = 4;
    public static final int TYPE_APP = 0;

    public int type;
    public AppItem appItem;
    public SiteItem siteItem;
    public ActionItem actionItem;
}
