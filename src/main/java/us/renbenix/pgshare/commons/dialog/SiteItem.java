/*
 * Wraps a share site with its title and icon resource ids, which are looked up once from
 * ShareSiteResources when the item is made.
 */
package us.renbenix.pgshare.commons.dialog;

import us.renbenix.pgshare.commons.ShareSiteResources;
import us.renbenix.share.core.ShareSite;

/**
 * site item
 */

class SiteItem {

    public int titleRes;
    public int iconRes;
    public ShareSite site;

    public SiteItem(ShareSite site) {
        this.titleRes = ShareSiteResources.getTitle(site);
        this.iconRes = ShareSiteResources.getIcon(site);
        this.site = site;
    }
}
