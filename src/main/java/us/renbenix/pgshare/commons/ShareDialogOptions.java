/*
 * Holds what the share dialog shows: built-in share sites in display order, an optional MIME type
 * that turns on the list of system ACTION_SEND apps, an ActionFilter that hides matching apps, and
 * caller-defined custom items. Instances are made only through Builder. build hands over the
 * builder's collections and filter by reference rather than copying them, so adding to a builder
 * after build also changes options already built from it.
 */
package us.renbenix.pgshare.commons;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import us.renbenix.pgshare.commons.dialog.ShareCustomBean;
import us.renbenix.share.core.ShareSite;

public class ShareDialogOptions {

    private Set<ShareSite> mShareSites;
    private String mMimeType;
    private ActionFilter mActionFilter;
    private List<ShareCustomBean> mCustomItems;

    private ShareDialogOptions(Builder builder) {
        mShareSites = builder.mShareSites;
        mMimeType = builder.mMimeType;
        mActionFilter = builder.mActionFilter;
        mCustomItems = builder.mCustomItems;
    }

    public Set<ShareSite> getShareSites() {
        return mShareSites;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public ActionFilter getActionFilter() {
        return mActionFilter;
    }

    public List<ShareCustomBean> getCustomItems() {
        return mCustomItems;
    }

    public static class Builder {
        private List<ShareCustomBean> mCustomItems = new ArrayList<>();
        /**
         * LinkedHashSet keeps sites in the order they were added and drops duplicates, so a site
         * added twice keeps its first position.
         */
        private Set<ShareSite> mShareSites = new LinkedHashSet<>();
        private String mMimeType;
        private ActionFilter mActionFilter = new ActionFilter();

        //功能:用于设置自定义item
        public Builder addCustomItem(int siteTitleRes, int siteIconRes, String tag) {
            mCustomItems.add(new ShareCustomBean(siteTitleRes, siteIconRes, tag));
            return this;
        }
        /**
         * 添加所有分享站点，顺序按当前语言区域决定
         * @return Builder
         */
        public Builder addAllSite() {
            // Only an exact match with Locale.SIMPLIFIED_CHINESE puts the Chinese sites first;
            // every other locale, including other Chinese variants, gets the international order.
            if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
                mShareSites.add(ShareSite.WECHAT_FRIENDS);
                mShareSites.add(ShareSite.WECHAT_MOMENTS);
                mShareSites.add(ShareSite.SINAWEIBO);
                mShareSites.add(ShareSite.QZONE);
                mShareSites.add(ShareSite.QQ);
                mShareSites.add(ShareSite.FACEBOOK);
                mShareSites.add(ShareSite.INSTAGRAM);
                mShareSites.add(ShareSite.TWITTER);
            } else {
                mShareSites.add(ShareSite.FACEBOOK);
                mShareSites.add(ShareSite.INSTAGRAM);
                mShareSites.add(ShareSite.TWITTER);
                mShareSites.add(ShareSite.WECHAT_FRIENDS);
                mShareSites.add(ShareSite.WECHAT_MOMENTS);
                mShareSites.add(ShareSite.SINAWEIBO);
                mShareSites.add(ShareSite.QZONE);
                mShareSites.add(ShareSite.QQ);
            }
            return this;
        }

        public Builder addSite(ShareSite site) {
            mShareSites.add(site);
            return this;
        }

        /**
         * 指定系统ACTION_SEND的MIME类型
         *
         * @param mimeType mimeType
         * @return Builder
         */
        public Builder withActionSend(String mimeType) {
            // A null or empty type leaves the dialog without its ACTION_SEND section, because the
            // dialog tests it with TextUtils.isEmpty.
            mMimeType = mimeType;
            return this;
        }

        /**
         * 过滤掉指定包名的activity选项
         *
         * @param pack 系统的包名(可以是模糊字符串,以(.*)结尾)
         * @return Builder
         */
        public Builder withoutPackage(String pack) {
            // A trailing ".*" marks a prefix pattern, which ActionFilter strips and matches with
            // startsWith; any other name must match exactly.
            if (pack.endsWith(".*")) {
                mActionFilter.addFuzzyPackage(pack);
            } else {
                mActionFilter.addPackage(pack);
            }
            return this;
        }

        /**
         * 过滤掉指定activity的选项
         *
         * @param activity activity名(可以是模糊字符串,以(.*)结尾)
         * @return Builder
         */
        public Builder withoutActivity(String activity) {
            // Activity names follow the same rule as packages: "com.example.ui.*" hides every
            // activity class whose name starts with "com.example.ui".
            if (activity.endsWith(".*")) {
                mActionFilter.addFuzzyActivity(activity);
            } else {
                mActionFilter.addActivity(activity);
            }
            return this;
        }

        public boolean isShareSiteEmpty() {
            return mShareSites.size() == 0;
        }

        /**
         * The default options show every built-in site and offer system apps that accept
         * ACTION_SEND with image/jpeg, with no custom items and no filter rules.
         */
        public static ShareDialogOptions createDefaultOptions(){
            Builder builder = new Builder();
            builder.addAllSite();
            builder.withActionSend("image/jpeg");
            return builder.build();
        }

        public ShareDialogOptions build() {
            return new ShareDialogOptions(this);
        }
    }
}
