/*
 * Builds the share sheet as a BottomSheetDialog whose content is a grid of entries, and forwards
 * taps to a ShareListener. prepare creates the dialog and content view, wires the click handler
 * and builds the entry list from the config; show and dismiss then act on that dialog. The same
 * items list goes to the content view and is read back by position on each tap, so grid positions
 * and list positions match.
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

import us.renbenix.pgshare.commons.ShareConfig;
import us.renbenix.pgshare.commons.ShareListener;
import us.renbenix.pgshare.commons.ShareSheet;
import us.renbenix.share.core.ShareSite;

public class ShareSheetDialog implements ShareSheet {
    private List<SheetItem> items;
    private SheetContentView contentView;
    private BottomSheetDialog bottomSheet;
    private ShareListener listener;
    private ShareConfig config;

    public ShareSheetDialog(ShareConfig config) {
        this.config = config;
    }

    /**
     * Asks the PackageManager for every activity that accepts ACTION_SEND with the config's MIME
     * type, skips those the filter excludes, and wraps the rest with their loaded labels. No icons
     * are loaded here.
     */
    private List<AppItem> buildAppItems(Context context) {
        List<AppItem> appItems = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(config.getMimeType());
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolve : resolves) {
            if (config.getFilter().isExcluded(resolve)) {
                continue;
            }
            ComponentName component = new ComponentName(resolve.activityInfo.packageName,
                    resolve.activityInfo.name);
            AppItem appItem = new AppItem(resolve, resolve.loadLabel(packageManager), component);
            appItems.add(appItem);
        }
        return appItems;
    }

    private List<SiteItem> buildSiteItems() {
        List<SiteItem> siteItems = new ArrayList<>();
        for (ShareSite site : config.getSites()) {
            siteItems.add(new SiteItem(site));
        }
        return siteItems;
    }

    /**
     * Orders the entries as extra actions, then sites, then, only when a MIME type is set, blank
     * fillers, a title row and installed apps. Without a MIME type no apps are listed.
     */
    private List<SheetItem> buildItems(Context context) {
        List<SheetItem> items = new ArrayList<>();
        List<ActionItem> actionItems = config.getExtraActions();
        for (ActionItem item : actionItems) {
            SheetItem sheetItem = new SheetItem();
            sheetItem.type = SheetItem.TYPE_MESSAGE;
            sheetItem.actionItem = item;
            items.add(sheetItem);
        }
        List<SiteItem> siteItems = buildSiteItems();
        for (SiteItem siteItem : siteItems) {
            SheetItem sheetItem = new SheetItem();
            sheetItem.type = SheetItem.TYPE_SITE;
            sheetItem.siteItem = siteItem;
            items.add(sheetItem);
        }
        if (!TextUtils.isEmpty(config.getMimeType())) {
            //makeup
            int actionSize = actionItems == null ? 0 : actionItems.size();
            int allItems = actionSize + siteItems.size();
            // Fillers pad actions plus sites to a multiple of 3, the grid width, so apps start on
            // a new row. For example, 2 actions and 2 sites give 4, 4 % 3 is 1, and 2 fillers
            // bring the count to 6.
            int margin = allItems % 3;
            if (margin != 0) {
                for (int i = 0; i < 3 - margin; i++) {
                    SheetItem sheetItem = new SheetItem();
                    sheetItem.type = SheetItem.TYPE_ADAPTER_FILL;
                    items.add(sheetItem);
                }
            }
            List<AppItem> appItems = buildAppItems(context);
            if (appItems != null && appItems.size() > 0) {
                // The title row is added only when something sits above the apps; with no actions,
                // sites or fillers the apps start at the top.
                if (items.size() > 0) {
                    SheetItem sheetItem = new SheetItem();
                    sheetItem.type = SheetItem.TYPE_TITLE;
                    items.add(sheetItem);
                }
                for (AppItem item : appItems) {
                    SheetItem sheetItem = new SheetItem();
                    sheetItem.type = SheetItem.TYPE_APP;
                    sheetItem.appItem = item;
                    items.add(sheetItem);
                }
            }
        }
        return items;
    }

    private boolean createDialog(Context context) {
        bottomSheet = new BottomSheetDialog(context);
        contentView = new SheetContentView(context);
        return true;
    }

    /**
     * 预准备dialog
     */
    public void prepare(Context context) {
        // Fails fast on a null context, before any dialog is created.
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        createDialog(context);
        // The handler reads the listener and items fields when a tap arrives, so setListener may
        // be called after prepare, and taps with no listener are ignored. Filler and title entries
        // match no branch and do nothing.
        contentView.setItemClickListener(new SheetContentView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    SheetItem entry = items.get(position);
                    if (entry.type == SheetItem.TYPE_SITE) {
                        SiteItem siteItem = entry.siteItem;
                        listener.onSiteSelected(ShareSheetDialog.this, siteItem.site);
                    } else if (entry.type == SheetItem.TYPE_APP) {
                        AppItem appItem = entry.appItem;
                        listener.onAppSelected(ShareSheetDialog.this, appItem.resolveInfo);
                    } else if (entry.type == SheetItem.TYPE_MESSAGE) {
                        ActionItem actionItem = entry.actionItem;
                        listener.onMessage(ShareSheetDialog.this, actionItem.actionId);
                    }
                }
            }
        });
        // Items are built after createDialog because the content view must already exist to
        // receive them; it holds them until it is attached to a window.
        items = buildItems(context);
        contentView.setItems(items);
        bottomSheet.setContentView(contentView);
    }


    /**
     * dismiss this dialog
     */
    @Override
    public void dismiss() {
        // Does nothing before prepare has created the dialog.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }


    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (bottomSheet != null && contentView != null) {
            bottomSheet.show();
        }
    }

}
