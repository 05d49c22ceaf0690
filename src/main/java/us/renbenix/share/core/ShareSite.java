package us.renbenix.share.core;

/**
 * Share targets with a fixed app. OTHER has no package: it stands for any app picked from the
 * share sheet.
 */
public enum ShareSite {
    FACEBOOK("com.facebook.katana"),
    INSTAGRAM("com.instagram.android"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    SINAWEIBO("com.sina.weibo"),
    TWITTER("com.twitter.android"),
    /**
     * Declared after WECHAT_FRIENDS with the same package, so a lookup by package never returns
     * this site.
     */
    WECHAT_FRIENDS("com.tencent.mm"),
    WECHAT_MOMENTS("com.tencent.mm"),
    /**
     * Must keep a null package: siteOf skips it while matching and returns it as the fallback.
     */
    OTHER(null);

    private final String packageName;

    ShareSite(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
