/*
 * One entry in the share list: viewType picks which payload field is set, and title and padding
 * entries carry none.
 */
package us.renbenix.pgshare.commons.dialog;

class ShareAdapterBean {
    public static final int VIEW_TYPE_SHARE_INTENT = 0;
    public static final int VIEW_TYPE_SHARE_SITE = 1;
    public static final int VIEW_TYPE_SEND_TITLE = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_SHARE_CUSTOM = 4;

    public int viewType;
    public ShareIntentBean shareIntentBean;
    public ShareSiteBean shareSiteBean;
    public ShareCustomBean shareCustomBean;
}
