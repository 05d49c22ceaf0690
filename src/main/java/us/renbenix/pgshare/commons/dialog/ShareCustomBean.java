/*
 * A caller-defined item: resource ids for its title and icon, plus the tag passed back on click.
 */
package us.renbenix.pgshare.commons.dialog;

public class ShareCustomBean {
    public int siteTitleRes;
    public int siteIconRes;
    public String tag;
    public ShareCustomBean(int siteTitleRes, int siteIconRes, String tag) {
        this.siteTitleRes = siteTitleRes;
        this.siteIconRes = siteIconRes;
        this.tag = tag;
    }
}
