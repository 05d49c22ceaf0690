/*
 * Static entry points that build a bottom-sheet share dialog, create it against a context, attach
 * a click listener, show it, and return it so callers can dismiss it later. The showShareDialog
 * variants pass every click to the caller. The shareWithDialog variants send clicks straight to
 * PGShareManager and report the share result to the caller's PGShareListener. Each overload
 * without options builds ShareDialogOptions.Builder.createDefaultOptions() and delegates.
 */
package us.renbenix.pgshare.commons;

import android.content.Context;
import android.content.pm.ResolveInfo;

import us.renbenix.pgshare.commons.dialog.PGShareBottomSheetDialog;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

public class PGShareDialogUtils {
    private PGShareDialogUtils() {
    }

    /**
     * 显示分享对话框
     *
     * @param options 对话框选项,用于指定分享的site和action
     * @param context context
     * @param listener 对话框内点击回调监听
     * @return 对话框对象句柄
     */
    public static PGShareDialog showShareDialog(ShareDialogOptions options, Context context, OnShareItemClickListener listener) {
        PGShareBottomSheetDialog dialog = new PGShareBottomSheetDialog(options);
        // create must run before show, because show does nothing until create has built the dialog
        // and its content view.
        dialog.create(context);
        dialog.setOnShareSiteItemClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 使用默认选项显示分享对话框
     *
     * @param context  context
     * @param listener 对话框内点击回调监听
     * @return 对话框对象句柄
     */
    public static PGShareDialog showShareDialog(Context context, OnShareItemClickListener listener) {
        ShareDialogOptions options = ShareDialogOptions.Builder.createDefaultOptions();
        return showShareDialog(options, context, listener);
    }

    /**
     * 显示分享对话框,并执行分享发结果回调给listener
     *
     * @param options   对话框选项,用于指定分享的site和action
     * @param context   context
     * @param shareInfo 指定分享的媒体信息
     * @param listener  分享结果回调监听
     * @return 对话框对象句柄
     */
    public static PGShareDialog shareWithDialog(ShareDialogOptions options, final Context context,
                                                final PGShareInfo shareInfo, final PGShareListener listener) {
        PGShareBottomSheetDialog dialog = new PGShareBottomSheetDialog(options);
        dialog.create(context);
        // Custom items fall through to the base class's empty onShareCustomItemClick, so clicking
        // one does nothing in this variant.
        dialog.setOnShareSiteItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onShareSiteItemClick(PGShareDialog dialog, ShareSite site) {
                PGShareManager.getInstance().siteShare(context, site, shareInfo, listener);
                dialog.dismiss();
            }

            @Override
            public void onShareIntentItemClick(PGShareDialog dialog, ResolveInfo resolveInfo) {
                // The chosen activity reaches the share manager as the package name and class name
                // taken from its ResolveInfo.
                PGShareManager.getInstance().intentShare(context, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name,
                        shareInfo, listener);
                // The dialog is dismissed as soon as the share call returns.
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 使用默认选项显示分享对话框,并执行分享发结果回调给listener
     *
     * @param context   context
     * @param shareInfo 指定分享的媒体信息
     * @param listener  分享结果回调监听
     * @return 对话框对象句柄
     */
    public static PGShareDialog shareWithDialog(Context context, PGShareInfo shareInfo, PGShareListener listener) {
        ShareDialogOptions options = ShareDialogOptions.Builder.createDefaultOptions();
        return shareWithDialog(options, context, shareInfo, listener);
    }
}
