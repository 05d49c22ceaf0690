/*
 * Decides from a JSON update description whether to show VersionUpdateDialog. It keeps per-version
 * display counts in the private SharedPreferences file version_update, keyed by version name. A
 * package-name mismatch forces the dialog. Otherwise the dialog appears only while the installed
 * version code is lower and the stored count is below the allowed show count. Each non-forced
 * display adds one to that count.
 */
package us.renbenix.version.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

/**
 * Process of version update
 */
public class VersionUpdateManager {

    private static final String VERSION_UPDATE = "version_update";

    public static void showDialog(FragmentManager manager, Context context, String info){

        if(!TextUtils.isEmpty(info)){
            Gson gson = new Gson();
            UpdateInfo updateInfo = null;
            try{
                // Malformed JSON leaves updateInfo null, so nothing is shown.
                updateInfo = gson.fromJson(info, UpdateInfo.class);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The forced case is checked first and returns, so it skips the version-code check and
            // never changes the count.
            if(updateInfo != null && isForceUpdate(context, updateInfo.getPackageName())){
                VersionUpdateDialog dialog = new VersionUpdateDialog();
                dialog.setUpdateInfo(updateInfo, true);
                try{
                    dialog.show(manager, "update");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }

            if(updateInfo != null && isShow(context, updateInfo)){
                VersionUpdateDialog dialog = new VersionUpdateDialog();
                dialog.setUpdateInfo(updateInfo, false);
                try{
                    dialog.show(manager, "update");
                    // The count grows only if show() returned without throwing.
                    addOne(context, updateInfo.getUpdateVersionName());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isForceUpdate(Context context, String s){
        if(context.getPackageName() != null){
            // True whenever the info's package differs from this app's; a null package name in the
            // info also counts as different.
            return !context.getPackageName().equals(s);
        }
        return false;
    }

    private static boolean isShow(Context context, UpdateInfo info){
        // Stays 0 if the lookup fails, so any positive update version code passes the next check.
        int localAppVersionCode = 0;
        try {
            localAppVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(localAppVersionCode >= info.getUpdateVersionCode()){
            return false;
        }

        // Example: a show count of 3 allows a display while the stored count is 0, 1 or 2, then
        // stops.
        return getShowCount(context, info.getUpdateVersionName()) < info.getShowCount();
    }

    /**
     * return version show count
     */
    public static int getShowCount(Context context, String versionName){
        return context.getSharedPreferences(VERSION_UPDATE, Context.MODE_PRIVATE).getInt(versionName, 0);
    }

    /**
     * add version show count
     * @param context
     * @param versionName
     */
    public static void addOne(Context context, String versionName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(VERSION_UPDATE, Context.MODE_PRIVATE);
        int showCount = sharedPreferences.getInt(versionName, 0);
        ++showCount;
        sharedPreferences.edit().putInt(versionName, showCount).commit();
    }

    /**
     * Overwrites rather than adds, so passing the allowed show count uses up the remaining prompts
     * for that version.
     */
    public static void versionFinish(Context context, String versionName, int showCount){
        context.getSharedPreferences(VERSION_UPDATE, Context.MODE_PRIVATE)
               .edit().putInt(versionName, showCount).commit();
    }

}
