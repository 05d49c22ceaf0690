/*
 * Process-wide, mutable lookup tables that map each share site to its icon drawable and title
 * string resource ids, seeded in a static block with the eight built-in sites. The setters replace
 * an entry globally, so every later lookup sees the new id.
 */
package us.renbenix.pgshare.commons;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.share.core.ShareSite;

public class ShareDialogConfiguration {

    static Map<ShareSite, Integer> SHARE_SITE_ICONS = new HashMap<>();
    static Map<ShareSite, Integer> SHARE_SITE_TITLES = new HashMap<>();
    static {
        SHARE_SITE_ICONS.put(ShareSite.FACEBOOK, R.drawable.facebook);
        SHARE_SITE_ICONS.put(ShareSite.INSTAGRAM, R.drawable.instagram);
        SHARE_SITE_ICONS.put(ShareSite.QQ, R.drawable.qq);
        SHARE_SITE_ICONS.put(ShareSite.QZONE, R.drawable.qzone);
        SHARE_SITE_ICONS.put(ShareSite.SINAWEIBO, R.drawable.sinaweibo);
        SHARE_SITE_ICONS.put(ShareSite.TWITTER, R.drawable.twitter);
        SHARE_SITE_ICONS.put(ShareSite.WECHAT_FRIENDS, R.drawable.wechat_friends);
        SHARE_SITE_ICONS.put(ShareSite.WECHAT_MOMENTS, R.drawable.wechat_moments);

        SHARE_SITE_TITLES.put(ShareSite.FACEBOOK, R.string.facebook);
        SHARE_SITE_TITLES.put(ShareSite.INSTAGRAM, R.string.instagram);
        SHARE_SITE_TITLES.put(ShareSite.QQ, R.string.qq);
        SHARE_SITE_TITLES.put(ShareSite.QZONE, R.string.qzone);
        SHARE_SITE_TITLES.put(ShareSite.SINAWEIBO, R.string.sinaweibo);
        SHARE_SITE_TITLES.put(ShareSite.TWITTER, R.string.twitter);
        SHARE_SITE_TITLES.put(ShareSite.WECHAT_FRIENDS, R.string.wechat_friends);
        SHARE_SITE_TITLES.put(ShareSite.WECHAT_MOMENTS, R.string.wechat_moments);
    }

    public static void setSiteIcon(ShareSite site, int iconRes) {
        SHARE_SITE_ICONS.put(site, iconRes);
    }

    public static void setShareSiteTitle(ShareSite site, int titleRes) {
        SHARE_SITE_TITLES.put(site, titleRes);
    }

    /**
     * The map holds Integer values, so a site with no entry yields null and the unboxing to int
     * throws NullPointerException; every site looked up must have been registered.
     */
    public static int getShareIcon(ShareSite site) {
       return SHARE_SITE_ICONS.get(site);
    }

    /**
     * Same rule as getShareIcon: the site must have a title entry.
     */
    public static int getShareTitle(ShareSite site) {
        return SHARE_SITE_TITLES.get(site);
    }
}
