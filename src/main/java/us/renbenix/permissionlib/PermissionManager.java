/*
 * Runs runtime permission requests for an Activity or support Fragment and reports one outcome per
 * request to a listener. request splits permissions into granted and ungranted sets, rejects
 * undeclared ones, and stops with NeverAskAgain when a previously requested permission shows no
 * rationale; otherwise it asks the system with request code 1. The answer must be forwarded to
 * onRequestPermissionsResult, which marks each permission requested and reports Denied or Granted.
 * One instance holds the listener and sets, and idle admits one request until notifyResult resets
 * everything.
 */
package us.renbenix.permissionlib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.renbenix.common.log.LogHelper;
import us.renbenix.permissionlib.callback.BasePermissionListener;
import us.renbenix.permissionlib.callback.DefaultPermissionListener;

/**
 * <p>
 * In Android platform ,  android Build.VERSION_CODES = 23 or above
 * ,  permission's class is a runtime permission class
 * <p>
 * In others ,  request permissions
 *
 *  判断是否首次请求权限: 分不同情况讨论：
 *  Case1：如果从来没有请求过相关权限，需要请示相关权限，请求之前然后立即判断可以判断是否首次请求权限。
 *  Case2：如果请求过相关权限（无论是因为没有权限更新应用(setting)，还是拒绝了权限而取消，而不到设置中更新权限），then再请示权限的时候，因为是请求过了权限，已经不是首次请求权限了。
 *
 */
public class PermissionManager implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Context context;
    private BasePermissionListener callback;
    /**
     * False from the start of a request until notifyResult delivers its outcome; calls to request
     * in between return without any callback.
     */
    private volatile boolean idle = true;
    /**
     * Filled by request and used again when the system returns no results; both sets are emptied
     * in notifyResult.
     */
    private Set<String> ungrantedPermissions = new HashSet<>(3);
    private Set<String> grantedPermissions = new HashSet<>(3);
    /**
     * Built once from the first context passed to getInstance; later contexts have no effect.
     */
    private static PermissionManager instance;
    private SharedPreferences preferences;

    /**
     * Result types between application and user interaction.
     */
    enum ResultType {
        Denied, Granted, NeverAskAgain, GoSetting, NeedRationale
    }

    private PermissionManager(Context context) {
        this.context = context;
        // Each permission name is a boolean key here: absent or true means it was never requested.
        preferences = context.getSharedPreferences("name_permission_pref", Context.MODE_PRIVATE);
    }

    /**
     * Reads the permissions declared in this app's manifest and throws IllegalArgumentException
     * when the given one is absent; a failed package lookup is printed and also ends in that
     * exception.
     */
    private void checkPermissionDeclared(String permission) {
        boolean contain = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (null != packageInfo.requestedPermissions) {
                for (String perm : packageInfo.requestedPermissions) {
                    if (perm.equals(permission)) {
                        contain = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (!contain) {
            throw new IllegalArgumentException(permission + " must register in manifests file");
        }
    }

    /**
     * Test-and-set on idle: a free manager is claimed and false returned, while a busy one returns
     * true and stays busy.
     */
    private boolean isRequestPending() {
        if (idle) {
            idle = false;
            return false;
        }
        return true;
    }

    private void checkRequestArgs(Object requestContext, BasePermissionListener callback, String... permissions) {
        if (null == callback) {
            throw new NullPointerException("Listener must not be null");
        }
        if (requestContext == null) {
            throw new NullPointerException("RequestContext must not be null");
        }
        if (null == permissions || permissions.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }
    }

    private void checkContext(Object requestContext, String... permissions) {
        if (requestContext == null) {
            throw new NullPointerException("RequestContext must not be null");
        }
        if (null == permissions || permissions.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }
    }

    private void checkArgs(BasePermissionListener callback, String... permissions) {
        if (null == callback) {
            throw new NullPointerException("Listener must not be null");
        }
        if (null == permissions || permissions.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }
    }

    /**
     * PermissionManager singleton to make request and handle permission callback.
     *
     * @param context
     * @return
     */
    public static PermissionManager getInstance(Context context) {
        if (null == instance) {
            synchronized (PermissionManager.class) {
                if (null == instance) {
                    instance = new PermissionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Below API 23 permissions are granted at install, so hasPermission then reports true.
     */
    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * checkArgs throws if no listener is stored or no permission is given, so this must run only
     * inside an active request. The three single-permission outcomes pass only the first name.
     * Afterwards the listener is dropped and the manager made idle.
     */
    private void notifyResult(ResultType type, String... permissions) {
        checkArgs(callback, permissions);
        switch (type) {
            case Granted:
                callback.onGranted(permissions);
                break;
            case Denied:
                callback.onDenied(permissions);
                break;
            case NeverAskAgain:
                callback.onNeverAskAgain(permissions[0]);
                break;
            case GoSetting:
                callback.logGoSettings(permissions[0]);
                break;
            case NeedRationale:
                callback.onNeedRationale(permissions[0]);
                break;
            default:
                throw new IllegalArgumentException("result type illegal");
        }
        callback = null;
        ungrantedPermissions.clear();
        grantedPermissions.clear();
        idle = true;
    }

    public boolean hasPermission(String permission) {
        return !needsRuntimePermission() || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isGranted(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Arrays are matched by index. Example: CAMERA granted and RECORD_AUDIO denied gives onDenied
     * with only RECORD_AUDIO; permissions held before the request reach the listener only when all
     * are granted.
     */
    private void handleRequestResult(String[] permissions, int[] grantResults) {
        // remove granted permission and gather denied permission

        List<String> deniedPermissions = new ArrayList<>(permissions.length);
        for (int i = 0; i < grantResults.length; i++) {
            int grantResult = grantResults[i];
            String permission = permissions[i];
            // mark permissions requested
            markPermissionRequested(permission);
            if (isGranted(grantResult)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);// denied permission
            }
        }

        // an interrupted request delivers empty results: treat the requested permissions as denied
        if (grantResults.length == 0) {
            deniedPermissions.addAll(ungrantedPermissions);
        }
        // deliver result callback
        if (!deniedPermissions.isEmpty()) {
            // there are denied permission
            notifyResult(ResultType.Denied, deniedPermissions.toArray(new String[deniedPermissions.size()]));
        } else {
            // all permission granted
            notifyResult(ResultType.Granted, grantedPermissions.toArray(new String[grantedPermissions.size()]));
        }

    }

    public boolean isFirstRequest(String permission) {
        // True for any permission never written by markPermissionRequested.
        return preferences.getBoolean(permission, true);
    }

    /**
     * Only an Activity or support Fragment is handled; for any other object no system request is
     * made.
     */
    private void requestPermissions(Object requestContext, int requestCode, String... permissions) {
        if (requestContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) requestContext, permissions, requestCode);
        } else if (requestContext instanceof Fragment) {
            ((Fragment) requestContext).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Checks one permission; returns false for context types other than Fragment or Activity.
     */
    public boolean shouldShowRationale(Object requestContext, String permission) {
        checkContext(requestContext, permission);
        boolean shouldShow = false;
        if (requestContext instanceof Fragment) {
            shouldShow = ((Fragment) requestContext).shouldShowRequestPermissionRationale(permission);
        } else if (requestContext instanceof Activity) {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale((Activity) requestContext, permission);
        }
        return shouldShow;
    }

    private void markPermissionRequested(String permission) {
        // Written once per permission, since later calls find false and skip the write.
        if (preferences.getBoolean(permission, true)) {
            /*  we need commit to write to file immediately  */
            preferences.edit().putBoolean(permission, false).commit();
        }
    }

    /**
     * Throws for a null listener, context or empty permission list before claiming the manager; a
     * call made while another request is pending is dropped with no callback.
     */
    public void request(Object requestContext, DefaultPermissionListener callback, String... permissions) {
        checkRequestArgs(requestContext, callback, permissions);
        if (isRequestPending()) {
            return;
        }
        this.callback = callback;
        for (String permission : permissions) {
            // Permissions already held are collected so that full success reports them with the
            // newly granted ones.
            if (hasPermission(permission)) {
                grantedPermissions.add(permission);
            } else {
                /*用于权限回调时，取出不适合的权限集合*/
                ungrantedPermissions.add(permission);
            }
        }

        if (ungrantedPermissions.size() > 0) {
            for (String permission : ungrantedPermissions) {
                // Each ungranted permission must be declared in the manifest, or
                // IllegalArgumentException propagates out of request.
                checkPermissionDeclared(permission);
                // 是否应该需要展示理由说明
                if (!isFirstRequest(permission)) {
                    // 权限已被拒绝
                    if (!shouldShowRationale(requestContext, permission)) {
                        // Example: CAMERA asked before and now showing no rationale ends the
                        // request here with onNeverAskAgain(CAMERA), and no system dialog opens.
                        notifyResult(ResultType.NeverAskAgain, permission);
                        return;
                    }
                }

            }
            // Request code 1 is the only one onRequestPermissionsResult handles.
            requestPermissions(requestContext, 1, ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]));// 权限显示对话框

        } else {
            // permissions granted
            notifyResult(ResultType.Granted, grantedPermissions.toArray(new String[grantedPermissions.size()]));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.info("permission", "user click first,onRequestPermissionsResult permissions.length=" + permissions.length);

        // Results for any other request code are ignored and notify nobody.
        switch (requestCode) {
            case 1:// user click first
                handleRequestResult(permissions, grantResults);
                break;

        }

    }

}
