package us.renbenix.share.core;

/**
 * Result of a share. isSite is true when the share went through siteShare.
 */
public interface PGShareListener {
    /**
     * Reported once the target app has been started, not once it has posted.
     */
    void onShareComplete(ShareSite shareSite, boolean isSite);

    void onShareCancel(ShareSite shareSite);

    void onShareError(ShareSite shareSite, Throwable e);
}
