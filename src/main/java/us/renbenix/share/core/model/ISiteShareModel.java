package us.renbenix.share.core.model;

import android.content.Context;

import us.renbenix.share.core.ShareSite;

/**
 * A share model bound to one site.
 */
interface ISiteShareModel {
    /**
     * Package-private: only types in us.renbenix.share.core.model can implement or use it.
     */
    boolean hasClient(Context context);

    ShareSite getSite();
}
