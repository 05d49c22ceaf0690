package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import us.renbenix.share.core.ShareSite;

/**
 * Callbacks from a share sheet. Subclasses must handle app and site picks. Extra action items go
 * to onMessage, which does nothing by default.
 */
public abstract class ShareListener {


    /**
     * 选择app回调
     *
     * @param sheet       the share sheet
     * @param resolveInfo app信息
     */
    public abstract void onAppSelected(ShareSheet sheet, ResolveInfo resolveInfo);

    /**
     * 选择分享站点回调
     *
     * @param sheet 当前sheet
     * @param site  分享站点
     */
    public abstract void onSiteSelected(ShareSheet sheet, ShareSite site);

    /**
     * 其他的一些action回调
     */
    public void onMessage(ShareSheet sheet, String actionId) {

    }
}
