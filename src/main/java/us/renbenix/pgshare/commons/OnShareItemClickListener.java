package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import us.renbenix.share.core.ShareSite;

/**
 * Receives clicks from the share dialog. Site and intent clicks must be handled; custom item
 * clicks are ignored unless overridden.
 */
public abstract class OnShareItemClickListener {
    /**
     * @param dialog 当前对话框
     * @param site   用户选择的分享站点
     */
    public abstract void onShareSiteItemClick(PGShareDialog dialog, ShareSite site);

    /**
     * @param dialog       当前对话框
     * @param resolveInfo  用户选择的activity
     */
    public abstract void onShareIntentItemClick(PGShareDialog dialog, ResolveInfo resolveInfo);

    /**
     * 自定义item点击回调
     *
     * @param dialog 当前对话框
     * @param tag    用户点击自定义item的标识
     */
    public void onShareCustomItemClick(PGShareDialog dialog, String tag) {

    }
}
