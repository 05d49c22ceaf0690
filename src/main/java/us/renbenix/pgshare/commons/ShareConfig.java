/*
 * Carries the options for one share sheet: the MIME type used to look up apps, the filter that
 * drops some of them, extra action entries, and share sites kept in insertion order by a
 * LinkedHashSet. ShareConfigBuilder holds the values, and build() hands them to the private
 * constructor, so the config keeps the builder's own collections.
 */
package us.renbenix.pgshare.commons;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.renbenix.pgshare.commons.dialog.ActionItem;
import us.renbenix.share.core.ShareSite;

public class ShareConfig {

    private String mimeType;

    private ShareFilter filter;

    private List<ActionItem> extraActions;

    private Set<ShareSite> sites;

    public ShareFilter getFilter() {
        return filter;
    }

    public List<ActionItem> getExtraActions() {
        return extraActions;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Set<ShareSite> getSites() {
        return sites;
    }

    private ShareConfig(ShareConfigBuilder builder) {
        sites = builder.sites;
        mimeType = builder.mimeType;
        filter = builder.filter;
        extraActions = builder.extraActions;
    }

    public static class ShareConfigBuilder {

        private String mimeType;

        private List<ActionItem> extraActions = new ArrayList<>();

        private Set<ShareSite> sites = new LinkedHashSet<>();

        /**
         * Defaults to a filter whose exclusion sets are all null, and such a filter excludes
         * nothing.
         */
        private ShareFilter filter = new ShareFilter();

        public ShareConfigBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}
