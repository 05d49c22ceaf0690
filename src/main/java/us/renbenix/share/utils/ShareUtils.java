/*
 * Static helpers for sharing: write a bitmap as a JPEG into the external cache, list activities
 * that can handle a share intent filtered by package name, and test whether an app is both
 * installed and launchable. The ShareSite overload of checkApkExist reduces to the package-name
 * form.
 */
package us.renbenix.share.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.share.core.ShareSite;

/**
 * 分享工具类
 */
public final class ShareUtils {
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final int SHARE_CACHE_QUALITY = 95;

    private ShareUtils() {

    }

    /**
     * 保存分享的图片到外部缓存目录
     * 
     * @param context
     * @param bitmap
     * @param cacheFileName
     * @return 文件绝对路径，失败返回null
     */
    public static String saveBitmapToCacheFile(Context context, Bitmap bitmap, String cacheFileName) {
        File cacheDirectory = context.getExternalCacheDir();
        File cacheFile = new File(cacheDirectory, cacheFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            // The absolute path is returned whether or not compress reports success; null is
            // returned only when opening or writing the stream throws.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, SHARE_CACHE_QUALITY, fos)) {
                fos.flush();
            }
            return cacheFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The include list wins: when includeList is non-null, excludeList is ignored and only
     * activities from listed packages are kept. An empty include list yields an empty result. With
     * neither list, the PackageManager result is returned as is.
     */
    public static List<ResolveInfo> getShareIntentInfo(Context context, Intent intent, List<String> excludeList, List<String> includeList) {
        List<ResolveInfo> ret = null;
        PackageManager pm = context.getPackageManager();
        // 查询分享途径
        List<ResolveInfo> rList = pm.queryIntentActivities(intent, 0);

        if (rList == null) {
            return ret;
        }

        if (includeList != null) { // 包含
            ret = new ArrayList<ResolveInfo>();
            for (ResolveInfo r : rList) {
                if (isInFilter(r, includeList)) {
                    ret.add(r);
                }
            }
        } else if (excludeList != null) {
            ret = new ArrayList<ResolveInfo>();
            for (ResolveInfo r : rList) {
                if (!isInFilter(r, excludeList)) {
                    ret.add(r);
                }

            }
        } else {
            ret = rList;
        }

        return ret;
    }

    /**
     * 包含在过滤列表
     * 
     * @param ri
     * @param filterList
     * @return
     */
    private static boolean isInFilter(ResolveInfo ri, List<String> filterList) {
        // Compares only the resolved activity's package name, so every activity of a listed
        // package matches.
        for (String name : filterList) {
            if (name.equals(ri.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查apk是否存在
     * 
     * @return
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))

            return false;

        // An app with no launcher activity counts as absent even if it is installed.
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null)

            return false;

        try {

            // GET_UNINSTALLED_PACKAGES also lets the lookup find packages removed but with data
            // kept. NameNotFoundException maps to false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }

    }

    /**
     * 检查Apk是否存在
     * 
     * @param context
     * @param shareSite
     * @return
     */
    public static boolean checkApkExist(Context context, ShareSite shareSite) {
        String packageName = shareSite.getPackageName();
        return checkApkExist(context, packageName);
    }

}
