/*
 * Decides from a JSON string whether to show UpdateDialogFragment and in which mode, and keeps
 * per-version show counts in the private "version_update" preferences keyed by version name.
 * showUpdateDialog parses the JSON into UpdateInfo. When the info's package differs from the
 * running app, the dialog is shown forced and no count is kept. Otherwise needsUpdate compares the
 * installed version code and the stored count, and a successfully shown optional dialog increments
 * the count. The dialog's update button later overwrites that count through setShownCount.
 */
package us.renbenix.version.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

public class UpdateHelper
{

    public static void incrementShownCount(Context context, String versionName)
    {
        SharedPreferences sp = context.getSharedPreferences("version_update", Context.MODE_PRIVATE);
        int count = sp.getInt(versionName, 0);
        count++;
        // commit writes synchronously, so the next getShownCount sees the new value; a version
        // name not seen before starts from 0.
        sp.edit().putInt(versionName, count).commit();
    }

    public static int getShownCount(Context context, String versionName)
    {
        SharedPreferences sp = context.getSharedPreferences("version_update", Context.MODE_PRIVATE);
        return sp.getInt(versionName, 0);
    }

    /**
     * 判断PackageName是否与当前应用不同
     */
    private static boolean isDifferentPackage(Context context, String packageName)
    {
        // A null packageName from the JSON is not equal to the app's name, so it counts as
        // different and leads to the forced dialog.
        if (context.getPackageName() != null)
        {
            return !context.getPackageName().equals(packageName);
        }
        return false;
    }

    /**
     * 判断是否需要更新
     */
    private static boolean needsUpdate(Context context, UpdateInfo info)
    {
        int versionCode = 0;
        try
        {
            // If the lookup fails, versionCode stays 0, so any positive updateVersionCode counts
            // as newer.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (versionCode >= info.getUpdateVersionCode())
        {
            return false;
        }
        // Example: installed 5, update 6, showCount 3 and stored count 2 gives true; after that
        // show the count becomes 3, and the next call gives false.
        int shownCount = getShownCount(context, info.getUpdateVersionName());
        if (shownCount >= info.getShowCount())
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * 显示弹窗
     */
    public static void showUpdateDialog(FragmentManager fm, Context context, String json)
    {
        if (TextUtils.isEmpty(json))
        {
            return;
        }
        Gson gson = new Gson();
        UpdateInfo updateInfo = null;
        try
        {
            // A parse failure leaves updateInfo null, so neither branch below runs and nothing is
            // shown.
            updateInfo = gson.fromJson(json, UpdateInfo.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (updateInfo != null &&
                isDifferentPackage(context, updateInfo.getPackageName()))
        {
            UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
            updateDialogFragment.setUpdateInfo(updateInfo, true);
            try
            {
                updateDialogFragment.show(fm, "update");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        } else if (updateInfo != null && needsUpdate(context, updateInfo))
        {
            UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
            updateDialogFragment.setUpdateInfo(updateInfo, false);
            try
            {
                updateDialogFragment.show(fm, "update");
                // Counted only after show returns without throwing; the forced branch above never
                // counts.
                UpdateHelper.incrementShownCount(context, updateInfo.getUpdateVersionName());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the dialog's update button to jump the count straight to the limit.
     */
    public static void setShownCount(Context context, String versionName, int count)
    {
        SharedPreferences sp = context.getSharedPreferences("version_update", Context.MODE_PRIVATE);
        sp.edit().putInt(versionName, count).commit();
    }
}
