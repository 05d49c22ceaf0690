/*
 * Runs Android permission requests through one process-wide instance: it checks each permission,
 * may show rationale or settings-guide dialogs from DialogFactory, asks the system through
 * ActivityCompat or a Fragment, and reports a single outcome to the caller's listener. Only one
 * request is handled at a time: checkFlag clears mIsPostResult when a request starts, and
 * postResult sets it back after notifying the listener and clearing the listener and both
 * permission sets. Runtime-dialog answers arrive in onRequestPermissionsResult and settings-screen
 * answers in onActivityForResult. A boolean per permission name in private SharedPreferences
 * records whether the system has answered before, which separates a first request from a blocked
 * one.
 */
package us.renbenix.permissionlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.renbenix.common.log.L;
import us.renbenix.permissionlib.dialog.DialogFactory;
import us.renbenix.permissionlib.dialog.MultiPermissionDialog;
import us.renbenix.permissionlib.entity.BaseInfo;
import us.renbenix.permissionlib.entity.GuideInfo;
import us.renbenix.permissionlib.entity.RationaleInfo;
import us.renbenix.permissionlib.listener.BaseListener;
import us.renbenix.permissionlib.listener.ManualPermissionListener;
import us.renbenix.permissionlib.listener.MultiPermissionListener;
import us.renbenix.permissionlib.listener.SmartPermissionListener;
import us.renbenix.permissionlib.listener.SpecialPermissionListener;

/**
 * The callback interface lets a host activity or fragment hand its onRequestPermissionsResult call
 * straight to this instance; the result is only processed if the host forwards it.
 */
public class Executor implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "permission";

    /**
     * One boolean per permission name; a missing key reads as true in isFirstRequest and becomes
     * false once the system dialog has answered for that name.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Request codes tell the callbacks apart: this one is matched in onRequestPermissionsResult,
     * the two below in onActivityForResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    private static final int REQUEST_CODE_ASK_SYSTEM_ALERT_WINDOW = 2;

    private static final int REQUEST_CODE_ASK_SYSTEM_WRITE_SETTINGS = 4;

    private final static String NAME_PERMISSION_PREF = "name_permission_pref";

    /**
     * Holds the Context given on the first getInstance call for the life of the process.
     */
    private static Executor mInstance;

    /**
     * Listener of the request in flight; set when a request starts and nulled by postResult, so it
     * is non-null only while a request is pending.
     */
    private BaseListener mListener;

    /**
     * Used for permission checks, package lookups and starting the settings screen, so those work
     * without the requesting activity.
     */
    private Context mContext;

    /**
     * -1 means the target SDK has not been looked up yet.
     */
    private int mTargetSdkVersion = -1;

    /**
     * True when no request is pending; a request only proceeds after flipping it to false, and
     * only postResult sets it back.
     */
    private volatile boolean mIsPostResult = true;

    /**
     * Permissions queued for the system dialog in the current request; processResult reports them
     * as denied when the system returns an empty result.
     */
    private Set<String> mNeedRequestPerSet = new HashSet<>(3);

    /**
     * Permissions found already granted or granted by the system in the current request; reported
     * together on Granted.
     */
    private Set<String> mGrantedPerSet = new HashSet<>(3);

    /**
     * postResult passes the whole permission array for Granted and Denied, and only the first
     * element for the other three results.
     */
    enum Result {Denied, Granted, NeverAskAgain, GoSetting, NeedRationale}

    private Executor(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(NAME_PERMISSION_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking builds the instance once; later calls ignore their context argument
     * and return the existing instance.
     */
    public static Executor getInstance(Context context) {
        if (mInstance == null) {
            synchronized (Executor.class) {
                if (mInstance == null) {
                    mInstance = new Executor(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Gives the context used as the dialog parent; any object other than a Fragment or Activity
     * yields null.
     */
    private Context getRequestRealContext(Object object) {
        Context context = null;
        if (object instanceof Fragment) {
            context = ((Fragment) object).getContext();
        } else if (object instanceof Activity) {
            context = (Activity) object;
        }
        return context;
    }

    /**
     * Request smart dangerous protection with single permission,
     * show alert dialog first class,
     * and if user click first,than request system authority
     *
     * @param pRequestContext activity or fragment
     * @param pListener       smart permission listener
     * @param pIsNeed         first class it is true
     * @param pPermission     permission like {@link android.Manifest.permission#READ_PHONE_STATE}
     * @param pFirstInfo      first class need
     * @param pSecondInfo     second class need
     */
    public void requestSmartDangerousPermission(final Object pRequestContext, SmartPermissionListener pListener, boolean pIsNeed,
                                                final String pPermission, RationaleInfo pFirstInfo, GuideInfo pSecondInfo) {

        checkParam(pRequestContext, pListener, pPermission);

        // While another request is pending, this returns without touching the listener, so the
        // caller gets no callback at all.
        if (checkFlag()) return;

        mListener = pListener;

        if (pIsNeed) {//show rationale dialog
            if (!checkDangerousPermission(pPermission)) {
                // On a first request the rationale is shown before the system dialog; declining it
                // reports Denied without asking the system.
                if (isFirstRequest(pPermission)) {
                    AlertDialog dialog = DialogFactory.createDialog(pFirstInfo, getRequestRealContext(pRequestContext), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == Dialog.BUTTON_POSITIVE) {
                                requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS, pPermission);
                            } else {
                                postResult(Result.Denied, pPermission);
                            }
                        }
                    });

                    // With no dialog to show, the system request goes ahead directly.
                    if (dialog == null) {
                        requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS, pPermission);
                    } else {
                        dialog.show();
                    }

                } else {
                    // After an earlier answer, the rationale flag from the system decides between
                    // asking again and guiding to settings.
                    requestDangerousNoFirst(pRequestContext, pPermission, pFirstInfo, pSecondInfo);
                }
            } else {
                postResult(Result.Granted, pPermission);
            }

        } else {//not show rationale dialog
            if (!checkDangerousPermission(pPermission)) {
                // Throws IllegalArgumentException when the permission is not declared in the
                // manifest; this check is only made in this branch.
                checkExistInManifest(pPermission);
                if (isFirstRequest(pPermission)) {
                    requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS, pPermission);
                } else {
                    requestDangerousNoFirst(pRequestContext, pPermission, pFirstInfo, pSecondInfo);
                }
            } else {
                postResult(Result.Granted, pPermission);
            }
        }
    }

    /**
     * A true rationale flag means the permission may still be asked for, so the rationale dialog
     * leads to the system request; a false flag after an earlier answer is handled as
     * never-ask-again with the guide dialog.
     */
    private void requestDangerousNoFirst(final Object pRequestContext, final String pPermission, RationaleInfo pFirstInfo, GuideInfo pSecondInfo) {
        boolean isNeed = isNeedShowRationale(pRequestContext, pPermission);
        L.dt(TAG, "shouldShowRequestPermissionRationale=" + isNeed);
        if (isNeed) {
            AlertDialog dialog = DialogFactory.createDialog(pFirstInfo, getRequestRealContext(pRequestContext), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS, pPermission);
                    } else {
                        postResult(Result.Denied, pPermission);
                    }
                }
            });

            if (dialog == null) {
                requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS, pPermission);
            } else {
                dialog.show();
            }

        } else {
            AlertDialog dialog = DialogFactory.createDialog(pSecondInfo, getRequestRealContext(pRequestContext), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        // The result is posted before leaving for settings, so the listener is
                        // released and no result comes back from the settings screen.
                        postResult(Result.GoSetting, pPermission);
                        goSettings();
                    } else {
                        postResult(Result.NeverAskAgain, pPermission);
                    }
                }
            });

            // With no guide dialog available, the caller is told at once that asking again is not
            // possible.
            if (dialog == null) {
                postResult(Result.NeverAskAgain, pPermission);
            } else {
                dialog.show();
            }
        }
    }


    /**
     * Request smart special permission,if you call it,you need override onActivityResult by routing
     *
     * @param pActivity   activity context
     * @param pListener   smart permission listener
     * @param pIsNeed     first class it is true
     * @param pPermission permission like {@link android.Manifest.permission#SYSTEM_ALERT_WINDOW}
     * @param pInfo       first class need
     */
    public void requestSpecialPermission(final Activity pActivity, SpecialPermissionListener pListener, boolean pIsNeed,
                                         final String pPermission, RationaleInfo pInfo) {


        checkParam(pActivity, pListener, pPermission);

        if (checkFlag()) return;

        mListener = pListener;

        if (pIsNeed) {//Show rationale dialog

            // For special permissions there is no first-request tracking; the rationale is shown
            // every time the permission is missing.
            if (!checkSpecialPermission(pPermission)) {
                AlertDialog dialog = DialogFactory.createDialog(pInfo, pActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            requestSpecialPermission(pActivity, pPermission);
                        } else {
                            // Declining the rationale here reports NeverAskAgain, whereas the
                            // dangerous-permission path reports Denied.
                            postResult(Result.NeverAskAgain, pPermission);
                        }
                    }
                });

                if (dialog == null) {
                    requestSpecialPermission(pActivity, pPermission);
                } else {
                    dialog.show();
                }

            } else {
                postResult(Result.Granted, pPermission);
            }

        } else {//Not show rationale dialog

            if (!checkSpecialPermission(pPermission)) {
                checkExistInManifest(pPermission);
                // This opens a settings screen; the outcome arrives later only when the host
                // passes the request code to onActivityForResult.
                requestSpecialPermission(pActivity, pPermission);
            } else {
                postResult(Result.Granted, pPermission);
            }
        }
    }

    /**
     * Check if permission is granted
     *
     * @param pPermission like {@link android.Manifest.permission#READ_PHONE_STATE}
     * @return if permission is granted
     */
    public boolean checkDangerousPermission(String pPermission) {
        // Below Android 6.0 permissions are granted at install time, so any permission counts as
        // granted there.
        return !isMarshmallow() || ContextCompat.checkSelfPermission(mContext, pPermission) == PackageManager.PERMISSION_GRANTED;

    }

    @SuppressLint("NewApi")
    public boolean checkSpecialPermission(String pPermission) {
        // Only overlay and write-settings are recognised; on Android 6.0 and above any other name
        // returns false.
        if (!isMarshmallow()) return true;
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(pPermission)) {
            return Settings.canDrawOverlays(mContext);
        } else if (Manifest.permission.WRITE_SETTINGS.equals(pPermission)) {
            return Settings.System.canWrite(mContext);
        }
        return false;
    }

    /**
     * Each overload rejects null or empty input by throwing NullPointerException before any state
     * changes.
     */
    private void checkParam(Object pContext, BaseListener pListener, String... pPermission) {
        if (pListener == null) {
            throw new NullPointerException("Listener must not be null");
        }

        if (pContext == null) {
            throw new NullPointerException("RequestContext must not be null");
        }

        if (pPermission == null || pPermission.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }
    }

    private void checkParam(BaseListener pListener, String... pPermission) {
        if (pListener == null) {
            throw new NullPointerException("Listener must not be null");
        }

        if (pPermission == null || pPermission.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }
    }

    private void checkParam(Object pContext, String... pPermission) {
        if (pContext == null) {
            throw new NullPointerException("RequestContext must not be null");
        }

        if (pPermission == null || pPermission.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }
    }

    /**
     * Index i of each info array belongs to permission i, so all three arrays must have the same
     * length; a mismatch also throws NullPointerException.
     */
    private void checkParam(Object pRequestContext, BaseListener pListener, RationaleInfo[] pFirstInfoS,
                            GuideInfo[] pSecondInfoS, String[] pPermission) {

        if (pListener == null) {
            throw new NullPointerException("Listener must not be null");
        }

        if (pRequestContext == null) {
            throw new NullPointerException("RequestContext must not be null");
        }

        if (pPermission == null || pPermission.length == 0) {
            throw new NullPointerException("permissions must not be empty");
        }

        if (pFirstInfoS == null || pFirstInfoS.length == 0) {
            throw new NullPointerException("rationale array must not be empty");
        }

        if (pSecondInfoS == null || pSecondInfoS.length == 0) {
            throw new NullPointerException("guide array must not be empty");
        }

        if (pFirstInfoS.length != pPermission.length || pSecondInfoS.length != pPermission.length) {
            throw new NullPointerException("guide array's length or rationale array's length must equal permission array's length");
        }
    }

    /**
     * Returns true when a request is already pending; otherwise marks one as pending and returns
     * false.
     */
    private boolean checkFlag() {
        if (mIsPostResult) {
            mIsPostResult = false;
        } else {
            return true;
        }

        return false;
    }

    /**
     * A missing listener throws NullPointerException here, so a result arriving after the request
     * has already been finished fails instead of being delivered twice.
     */
    private void postResult(Result pResult, String... pPermission) {
        checkParam(mListener, pPermission);
        switch (pResult) {
            case Granted:
                mListener.onGranted(pPermission);
                break;
            case Denied:
                mListener.onDenied(pPermission);
                break;
            case NeverAskAgain:
                mListener.onNeverAskAgain(pPermission[0]);
                break;
            case GoSetting:
                mListener.onGoSettings(pPermission[0]);
                break;
            case NeedRationale:
                mListener.onNeedRationale(pPermission[0]);
                break;
            default:
                throw new IllegalArgumentException("result type illegal");
        }
        // The reset runs after the listener call, so a new request started from inside a listener
        // callback still sees the busy flag and returns without effect.
        mListener = null;
        mNeedRequestPerSet.clear();
        mGrantedPerSet.clear();
        mIsPostResult = true;
    }


    private void requestDangerousPermission(Object pRequestContext, int requestCode, String... pPermission) {
        // Names are recorded before the request so processResult can still report them; a context
        // that is neither Activity nor Fragment records them but sends no request.
        Collections.addAll(mNeedRequestPerSet, pPermission);
        if (pRequestContext instanceof Activity) {
            Activity activity = (Activity) pRequestContext;
            ActivityCompat.requestPermissions(activity, pPermission, requestCode);
        } else if (pRequestContext instanceof Fragment) {
            Fragment fragment = (Fragment) pRequestContext;
            fragment.requestPermissions(pPermission, requestCode);
        }
    }

    /**
     * The package URI opens this app's own page on the settings screen; any other permission name
     * starts nothing.
     */
    private void requestSpecialPermission(Activity pActivity, String pPermission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(pPermission)) {
            Intent requestIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
            pActivity.startActivityForResult(requestIntent, REQUEST_CODE_ASK_SYSTEM_ALERT_WINDOW);
        } else if (Manifest.permission.WRITE_SETTINGS.equals(pPermission)) {
            Intent requestIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
            pActivity.startActivityForResult(requestIntent, REQUEST_CODE_ASK_SYSTEM_WRITE_SETTINGS);
        }
    }

    /**
     * Request smart dangerous protection with multiple permission,
     * show alert dialog first class,
     * and if user click first,than request system authority
     *
     * @param pRequestContext   activity or fragment
     * @param pListener         smart permission listener
     * @param pFirstInfoArray   first class need for array
     * @param pSecondInfoArray  second class need for array
     * @param pPermissionsArray permission array
     */
    public void requestSmartDangerousPermission(final Object pRequestContext, MultiPermissionListener pListener,
                                                RationaleInfo[] pFirstInfoArray, GuideInfo[] pSecondInfoArray, String[] pPermissionsArray) {

        checkParam(pRequestContext, pListener, pFirstInfoArray, pSecondInfoArray, pPermissionsArray);

        if (checkFlag()) return;

        mListener = pListener;

        // Collects the rationale info of every permission that needs one, so a single combined
        // dialog can cover them all.
        ArrayMap<String, BaseInfo> dialogMap = new ArrayMap<>(3);

        // Each permission is sorted into granted, queued, or queued with rationale; e.g. CAMERA
        // granted, LOCATION never asked and CONTACTS needing rationale give granted={CAMERA},
        // queue={LOCATION, CONTACTS}, dialogMap={CONTACTS}.
        for (int i = 0; i < pPermissionsArray.length; i++) {
            final String permission = pPermissionsArray[i];


            if (checkDangerousPermission(permission)) {
                mGrantedPerSet.add(permission);
                continue;
            }

            checkExistInManifest(permission);

            if (isFirstRequest(permission)) {
                mNeedRequestPerSet.add(permission);
                continue;
            }

            if (isNeedShowRationale(pRequestContext, permission)) {
                dialogMap.put(permission, pFirstInfoArray[i]);
                mNeedRequestPerSet.add(permission);
                continue;
            }

            // A permission that is neither first-time nor rationale-worthy is treated as
            // never-ask-again and ends the whole request with the guide dialog.
            AlertDialog dialog = DialogFactory.createDialog(pSecondInfoArray[i], getRequestRealContext(pRequestContext),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == Dialog.BUTTON_POSITIVE) {
                                postResult(Result.GoSetting, permission);
                                goSettings();
                            } else {
                                postResult(Result.NeverAskAgain, permission);
                            }
                        }
                    });

            if (dialog == null) {
                postResult(Result.NeverAskAgain, permission);
            } else {
                dialog.show();
            }

            // Stops at the first such permission; later entries are not examined, and entries
            // queued so far stay in the sets until postResult clears them.
            return;
        }


        if (mNeedRequestPerSet.size() > 0) {
            if (dialogMap.size() > 0) {
                MultiPermissionDialog multiPermissionDialog = DialogFactory.createDialog(dialogMap,
                        getRequestRealContext(pRequestContext),
                        new MultiPermissionDialog.OnMultiDialogListener() {
                            @Override
                            public void onResult(List<String> pList) {
                                // The code treats an empty list as consent to send the system
                                // request for all queued permissions, and a non-empty list as the
                                // permissions to report denied.
                                if (pList.size() == 0) {
                                    requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS,
                                            mNeedRequestPerSet.toArray(new String[mNeedRequestPerSet.size()]));
                                } else {
                                    postResult(Result.Denied, pList.toArray(new String[pList.size()]));
                                }
                            }
                        });
                multiPermissionDialog.show();
            } else {
                requestDangerousPermission(pRequestContext, REQUEST_CODE_ASK_PERMISSIONS,
                        mNeedRequestPerSet.toArray(new String[mNeedRequestPerSet.size()]));
            }
        } else {
            // Reached only when every permission was already granted; the array order follows the
            // HashSet, not the input order.
            postResult(Result.Granted, mGrantedPerSet.toArray(new String[mGrantedPerSet.size()]));
        }
    }

    /**
     * Manual request permissions, requests system authority directly without showing any dialog,
     * if a permission was set to never ask again, the listener gets onNeverAskAgain
     *
     * @param pReqeuestContext  activity or fragment
     * @param pListener         manual permission listener
     * @param pPermissionsArray permission array
     */
    public void requestManualPermissions(Object pReqeuestContext, ManualPermissionListener pListener, String... pPermissionsArray) {

        checkParam(pReqeuestContext, pListener, pPermissionsArray);

        if (checkFlag()) return;

        mListener = pListener;

        // Permissions are split first so the manifest and never-ask-again checks below only apply
        // to missing ones.
        for (String permission : pPermissionsArray) {
            if (checkDangerousPermission(permission)) {
                mGrantedPerSet.add(permission);
            } else {
                mNeedRequestPerSet.add(permission);
            }
        }

        if (mNeedRequestPerSet.size() > 0) {
            // The first queued permission that is neither first-time nor rationale-worthy ends the
            // request with NeverAskAgain for that name alone, and no system dialog is shown.
            for (String permission : mNeedRequestPerSet) {
                checkExistInManifest(permission);
                if (isFirstRequest(permission) || isNeedShowRationale(pReqeuestContext, permission)) {
                    continue;
                }
                postResult(Result.NeverAskAgain, permission);
                return;
            }

            requestDangerousPermission(pReqeuestContext, REQUEST_CODE_ASK_PERMISSIONS,
                    mNeedRequestPerSet.toArray(new String[mNeedRequestPerSet.size()]));
        } else {
            postResult(Result.Granted, mGrantedPerSet.toArray(new String[mGrantedPerSet.size()]));
        }
    }

    /**
     * request permission after show rationale dialog
     *
     * @param pContext    requester `s context
     * @param pPermission is the same as manual request
     */
    public void requestDangerousAfterRationale(@NonNull Object pContext, @NonNull String pPermission) {
        // Neither checkFlag nor the listener is set here, so this relies on a request already in
        // flight; without one, the granted branch throws NullPointerException in postResult.
        checkParam(pContext, pPermission);
        if (!checkDangerousPermission(pPermission)) {
            requestDangerousPermission(pContext, REQUEST_CODE_ASK_PERMISSIONS, pPermission);
        } else {
            postResult(Result.Granted, pPermission);
        }
    }

    /**
     * Returns true until savePermissionPrefWithCheck stores false for that name after a system
     * answer.
     */
    public boolean isFirstRequest(String pPermission) {
        return mSharedPreferences.getBoolean(pPermission, true);
    }

    public boolean isNeedShowRationale(Object pContext, String pPermission) {
        checkParam(pContext, pPermission);
        boolean isNeed = false;
        // Fragment is tested before Activity; any other object returns false, which callers treat
        // as no rationale.
        if (pContext instanceof Fragment) {
            isNeed = ((Fragment) pContext).shouldShowRequestPermissionRationale(pPermission);
        } else if (pContext instanceof Activity) {
            isNeed = ActivityCompat.shouldShowRequestPermissionRationale((Activity) pContext, pPermission);
        }
        return isNeed;
    }

    /**
     * A lookup failure is only logged and leaves found false, so it ends in the same
     * IllegalArgumentException as an undeclared permission.
     */
    private void checkExistInManifest(@NonNull String pPer) {
        boolean found = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none; that case also throws
            // below.
            if (pi.requestedPermissions != null) {
                for (String per : pi.requestedPermissions) {
                    if (per.equals(pPer)) {
                        found = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!found) {
            throw new IllegalArgumentException(pPer + " must register in manifests file");
        }
    }

    /**
     * Determine if whether you are running on Android 6.0 (Marshmallow)， or higher
     *
     * @return if Android 6.0, return true otherwise false
     */
    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Get targetSdkVersion of the app, cached after the first lookup
     *
     * @param context app context
     * @return target sdk number
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private int getTargetSdkVersion(Context context) {
        // The value is cached after a successful lookup; if the lookup throws it stays -1 and is
        // retried on the next call.
        if (mTargetSdkVersion == -1) {
            try {
                mTargetSdkVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTargetSdkVersion;
    }

    /**
     * Go settings
     */
    public void goSettings() {
        // The new-task flag is needed because mContext is not necessarily an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }


    /**
     * If not setted,setted first request to false
     *
     * @param pPermission permission name with String
     */
    private void savePermissionPrefWithCheck(String pPermission) {
        // Writes only when the stored value is still true, so each name is written at most once;
        // commit writes synchronously.
        if (mSharedPreferences.getBoolean(pPermission, true)) {
            mSharedPreferences.edit().putBoolean(pPermission, false).commit();
        }
    }

    /**
     * Only the request code is passed in, so the grant state is read back from Settings; an
     * unknown code leaves the pending request unresolved and the busy flag set.
     */
    @SuppressLint("NewApi")
    public void onActivityForResult(int pRequestCode) {
        switch (pRequestCode) {
            case REQUEST_CODE_ASK_SYSTEM_ALERT_WINDOW:
                if (checkSpecialPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    postResult(Result.Granted, Manifest.permission.SYSTEM_ALERT_WINDOW);
                } else {
                    postResult(Result.Denied, Manifest.permission.SYSTEM_ALERT_WINDOW);
                }
                break;
            case REQUEST_CODE_ASK_SYSTEM_WRITE_SETTINGS:
                if (checkSpecialPermission(Manifest.permission.WRITE_SETTINGS)) {
                    postResult(Result.Granted, Manifest.permission.WRITE_SETTINGS);
                } else {
                    postResult(Result.Denied, Manifest.permission.WRITE_SETTINGS);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int pRequestCode, @NonNull String[] pPermissions, @NonNull int[] pGrantResults) {
        L.w(TAG, "user click first,onRequestPermissionsResult permissions.length=" + pPermissions.length);
        switch (pRequestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Other request codes are ignored, so a pending request keeps blocking new ones
                // until its own result arrives.
                processResult(pPermissions, pGrantResults);
                break;
            default:

                break;
        }
    }

    /**
     * The loop follows the length of the grant array. An empty array from a cancelled request is
     * reported as Denied with the pending permissions.
     */
    private void processResult(@NonNull String[] pPermissions, @NonNull int[] pGrantResults) {
        // E.g. permissions [A, B] with grants [GRANTED, DENIED] add A to the granted set, list B
        // as denied, mark both as answered in preferences, and report Denied([B]).
        int size = pGrantResults.length;
        List<String> deniedPerList = new ArrayList<>(pPermissions.length);
        for (int i = 0; i < size; i++) {
            int result = pGrantResults[i];
            String permission = pPermissions[i];
            savePermissionPrefWithCheck(permission);
            if (verifyPermission(result)) {
                mGrantedPerSet.add(permission);
            } else {
                deniedPerList.add(permission);
            }
        }

        // This path still reaches postResult, so an empty result also releases the busy flag.
        if (size == 0) {
            deniedPerList.addAll(mNeedRequestPerSet);
        }

        // Any denial takes precedence; the permissions granted in the same request are then not
        // reported to the listener.
        if (!deniedPerList.isEmpty()) {
            postResult(Result.Denied, deniedPerList.toArray(new String[deniedPerList.size()]));
        } else {
            postResult(Result.Granted, mGrantedPerSet.toArray(new String[mGrantedPerSet.size()]));
        }
    }

    private boolean verifyPermission(int grantResult) {
        return (grantResult == PackageManager.PERMISSION_GRANTED);
    }
}
