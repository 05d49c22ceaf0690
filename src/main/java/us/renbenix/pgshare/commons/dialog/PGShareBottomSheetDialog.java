/*
 * Builds and shows a material BottomSheetDialog whose content is a flat list of entries: custom
 * items, built-in share sites, blank padding, a section title, and installed ACTION_SEND
 * activities. create must be called first: it makes the dialog and content view, hooks the view's
 * item clicks, builds the entry list from the options, and installs it. A click is mapped back by
 * position into that list and routed by entry type to the caller's OnShareItemClickListener. The
 * listener is read only when a click happens, so it may be set before or after create.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.pgshare.commons.OnShareItemClickListener;
import us.renbenix.pgshare.commons.PGShareDialog;
import us.renbenix.pgshare.commons.ShareDialogOptions;
import us.renbenix.share.core.ShareSite;

public class PGShareBottomSheetDialog implements PGShareDialog {
    private OnShareItemClickListener mListener;
    private ShareDialogOptions mOptions;
    private BottomSheetDialog mBottomSheetDialog;
    private SheetContentView mSheetView;
    private List<ShareAdapterBean> mShareAdapterData;

    /**
     * Without options, the dialog uses the same defaults as
     * ShareDialogOptions.Builder.createDefaultOptions.
     */
    public PGShareBottomSheetDialog() {
        mOptions = ShareDialogOptions.Builder.createDefaultOptions();
    }

    public PGShareBottomSheetDialog(ShareDialogOptions options) {
        mOptions = options;
    }

    public void setOnShareSiteItemClickListener(OnShareItemClickListener listener) {
        mListener = listener;
    }

    public void create(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        initShareUI(context);
        // The handler indexes mShareAdapterData by position, so the positions the view reports
        // must follow that list; title and padding entries match no branch and are ignored.
        mSheetView.setOnShareSiteItemClickListener(new SheetContentView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    ShareAdapterBean bean = mShareAdapterData.get(position);
                    if (bean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_SITE) {
                        ShareSiteBean siteBean = bean.shareSiteBean;
                        mListener.onShareSiteItemClick(PGShareBottomSheetDialog.this, siteBean.site);
                    } else if (bean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_INTENT) {
                        ShareIntentBean intentBean = bean.shareIntentBean;
                        mListener.onShareIntentItemClick(PGShareBottomSheetDialog.this, intentBean.resolveInfo);
                    } else if (bean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_CUSTOM) {
                        ShareCustomBean shareCustomBean = bean.shareCustomBean;
                        mListener.onShareCustomItemClick(PGShareBottomSheetDialog.this, shareCustomBean.tag);
                    }
                }
            }
        });
        mShareAdapterData = initAdapterData(context);
        mSheetView.setAdapterData(mShareAdapterData);
        mBottomSheetDialog.setContentView(mSheetView);
    }

    @Override
    public void show() {
        // Before create both fields are null, so calling show then does nothing rather than
        // failing.
        if (mBottomSheetDialog != null && mSheetView != null) {
            mBottomSheetDialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    private boolean initShareUI(Context context) {
        mBottomSheetDialog = new BottomSheetDialog(context);
        mSheetView = new SheetContentView(context);
        return true;
    }

    private List<ShareAdapterBean> initAdapterData(Context context) {
        List<ShareAdapterBean> adapterData = new ArrayList<>();

        // Entries are appended in a fixed order: custom items first, then the built-in sites in
        // the options' order.
        List<ShareCustomBean> shareCustomBeens = mOptions.getCustomItems();
        for (ShareCustomBean bean : shareCustomBeens) {
            ShareAdapterBean adapterBean = new ShareAdapterBean();
            adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_CUSTOM;
            adapterBean.shareCustomBean = bean;
            adapterData.add(adapterBean);
        }

        List<ShareSiteBean> shareSites = getShareSites();
        for (ShareSiteBean bean : shareSites) {
            ShareAdapterBean adapterBean = new ShareAdapterBean();
            adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_SITE;
            adapterBean.shareSiteBean = bean;
            adapterData.add(adapterBean);
        }

        //有site与intent项之间需要有分隔的标题
        if (!TextUtils.isEmpty(mOptions.getMimeType())) {
            // 填充最后一行用于对齐
            int customItemCount = shareCustomBeens != null ? shareCustomBeens.size() : 0;
            // Pads the custom and site entries to a multiple of three with blank entries, so the
            // intent section starts on a new row. Example: 2 custom items plus 5 sites make 7, 7 %
            // 3 is 1, so 2 blanks are added to reach 9. This padding happens whenever a MIME type
            // is set, even if no activities are found.
            int lastRowCount = (shareSites.size() + customItemCount) % 3;
            if (lastRowCount != 0) {
                for (int i = 0; i < 3 - lastRowCount; i++) {
                    ShareAdapterBean adapterBean = new ShareAdapterBean();
                    adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_EMPTY;
                    adapterData.add(adapterBean);
                }
            }

            List<ShareIntentBean> intentBeans = getIntentBeans(context);
            if (intentBeans != null && intentBeans.size() > 0) {
                // The section title goes in only when something comes before it and at least one
                // activity passed the filter; with no sites or custom items, the intent list
                // starts at the top.
                if (adapterData.size() > 0) {
                    ShareAdapterBean adapterBean = new ShareAdapterBean();
                    adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SEND_TITLE;
                    adapterData.add(adapterBean);
                }
                for (ShareIntentBean bean : intentBeans) {
                    ShareAdapterBean adapterBean = new ShareAdapterBean();
                    adapterBean.viewType = ShareAdapterBean.VIEW_TYPE_SHARE_INTENT;
                    adapterBean.shareIntentBean = bean;
                    adapterData.add(adapterBean);
                }
            }

        }
        return adapterData;
    }

    /**
     * Asks PackageManager for every activity that handles ACTION_SEND with the configured MIME
     * type and drops those the options' ActionFilter rejects. Each remaining activity is kept with
     * its loaded label and a component name built from its package and class.
     */
    private List<ShareIntentBean> getIntentBeans(Context context) {
        List<ShareIntentBean> beans = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(mOptions.getMimeType());
        List<ResolveInfo> mApps = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo app : mApps) {
            if (!mOptions.getActionFilter().filterOut(app)) {
                ComponentName componentName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                beans.add(new ShareIntentBean(app, app.loadLabel(pm), componentName));
            }
        }
        return beans;
    }

    /**
     * Wraps each configured site in a ShareSiteBean, keeping the set's iteration order.
     */
    private List<ShareSiteBean> getShareSites() {
        List<ShareSiteBean> beans = new ArrayList<>();
        for (ShareSite shareSite : mOptions.getShareSites()) {
            beans.add(new ShareSiteBean(shareSite));
        }
        return beans;
    }
}
