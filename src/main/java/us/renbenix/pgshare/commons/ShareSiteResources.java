/*
 * Maps each supported share site to its drawable and string resource ids through two static tables
 * that are filled once when the class loads. SiteItem reads them to draw a site entry.
 */
package us.renbenix.pgshare.commons;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.share.core.ShareSite;

public class ShareSiteResources {

    static Map<ShareSite, Integer> iconResBySite = new HashMap<>();
    static Map<ShareSite, Integer> titleResBySite = new HashMap<>();

    static {
        iconResBySite.put(ShareSite.FACEBOOK, R.drawable.facebook);
        iconResBySite.put(ShareSite.INSTAGRAM, R.drawable.instagram);
        iconResBySite.put(ShareSite.QQ, R.drawable.qq);
        iconResBySite.put(ShareSite.QZONE, R.drawable.qzone);
        iconResBySite.put(ShareSite.SINAWEIBO, R.drawable.sinaweibo);
        iconResBySite.put(ShareSite.TWITTER, R.drawable.twitter);
        iconResBySite.put(ShareSite.WECHAT_FRIENDS, R.drawable.wechat_friends);
        iconResBySite.put(ShareSite.WECHAT_MOMENTS, R.drawable.wechat_moments);

        titleResBySite.put(ShareSite.FACEBOOK, R.string.facebook);
        titleResBySite.put(ShareSite.INSTAGRAM, R.string.instagram);
        titleResBySite.put(ShareSite.QQ, R.string.qq);
        titleResBySite.put(ShareSite.QZONE, R.string.qzone);
        titleResBySite.put(ShareSite.SINAWEIBO, R.string.sinaweibo);
        titleResBySite.put(ShareSite.TWITTER, R.string.twitter);
        titleResBySite.put(ShareSite.WECHAT_FRIENDS, R.string.wechat_friends);
        titleResBySite.put(ShareSite.WECHAT_MOMENTS, R.string.wechat_moments);
    }

    /**
     * Unboxes the stored Integer, so a site with no entry throws NullPointerException rather than
     * returning 0. getTitle behaves the same way.
     */
    public static int getIcon(ShareSite site) {
        return iconResBySite.get(site);
    }

    public static int getTitle(ShareSite site) {
        return titleResBySite.get(site);
    }
}
