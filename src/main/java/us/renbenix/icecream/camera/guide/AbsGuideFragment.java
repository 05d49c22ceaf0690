/*
 * Base for the guide screen that gets the app ready before letting the user move on. Resource
 * preparation waits for the picture-process service to be bound, then prepares effect resources on
 * a background thread. When needed, it regenerates effect images through the process manager.
 * Camera permissions are requested separately. Two flags join these paths, so enterNext runs once
 * both the permission result and the resource work are done. This works whichever of the two
 * finishes first. Subclasses supply enterNext and the waiting UI.
 */
package us.renbenix.icecream.camera.guide;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import us.renbenix.common.LoggingFragment;
import us.renbenix.common.log.L;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.Permissions;
import us.renbenix.icecream.R;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.process.ProcessCallback;
import us.renbenix.permissionlib.callback.DefaultPermissionListener;

public abstract class AbsGuideFragment extends LoggingFragment {

    /**
     * Set true by resourcePrepared, and reset to false each time preparation starts again.
     */
    protected boolean mIsResourcePrepared;

    /**
     * Set when permissions were granted before resources were ready; resourcePrepared then calls
     * enterNext itself.
     */
    protected boolean mIsWaitingResourcePrepared;

    /**
     * Non-null only while waiting for the service-bound broadcast; cleared once it fires or is
     * unregistered.
     */
    protected BroadcastReceiver mProcessorServiceReceiver;

    /**
     * Opens the system app-details settings page for this package; attached to the never-ask-again
     * prompt.
     */
    protected View.OnClickListener mGotoSettingClick;

    public static AbsGuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGotoSettingClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        };
    }

    /**
     * 开始资源准备，改方法可能会准备多次
     */
    protected void startPrepareResource() {
        // Both flags are cleared, so a pending wait from an earlier round is dropped and enterNext
        // will not fire until permissions are granted again.
        mIsResourcePrepared = false;
        mIsWaitingResourcePrepared = false;
        if (PictureProcessManager.getInstance().isBound()) {
            prepareResource();
        } else {
            // 等待进程启动完成
            mProcessorServiceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mProcessorServiceReceiver != null) {
                        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mProcessorServiceReceiver);
                        mProcessorServiceReceiver = null;
                    }
                    prepareResource();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mProcessorServiceReceiver, new IntentFilter("ACTION_PICTURE_PROCESS_SERVICE_BOUND"));
        }
    }

    /**
     * Unregisters a still-pending receiver; call this on teardown so no receiver outlives the
     * fragment when the broadcast never arrived.
     */
    protected void destroyPrepareResource() {
        if (mProcessorServiceReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mProcessorServiceReceiver);
            mProcessorServiceReceiver = null;
        }
    }

    private void prepareResource() {
        L.i("begin to prepare resources");
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                boolean success = false;
                // Resource preparation runs only when the effect manager reports loading as
                // blocked. Otherwise the result is false, and onPostExecute marks resources ready
                // straight away.
                boolean isLoadedBlocked = EffectManager.getInstance().isLoadedBlocked();
                if (isLoadedBlocked) {
                    Context context = getContext();
                    // Falls back to the application-wide context when the fragment is no longer
                    // attached, since this runs off the main thread.
                    context = context != null ? context.getApplicationContext() : ICApplication.getAppContext();
                    EffectManager.prepareResources(context);
                    success = true;
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (getContext() == null || isDetached()) {
                    //异步回来时候界面已经被销毁
                    return;
                }

                if (result) {
                    L.i("begin to makeSmallPreviewAndSave");
                    // Effect images are regenerated only when they are missing or categories were
                    // appended or modified. In all other cases resources count as ready
                    // immediately.
                    if (EffectManager.needPrepareEffectImg() || EffectManager.needAppendOrModifyEffectImg()) {
                        PictureProcessManager.getInstance().generateEffects(ICApplication.getAppContext(), EffectManager.getInstance().getCategories(), EffectManager.getModifiedEffectImgCategoryKeyList(), new ProcessCallback() {
                            @Override
                            public void onIconQueued(Effect effectItem, String iconUri) {
                                try {
                                    // Removes the cached copy of the queued icon file so the image
                                    // loader reads the regenerated one. Any exception from the
                                    // cache lookup or delete is ignored.
                                    File staleFile = ImageLoader.getInstance().getDiskCache().get(ImageDownloader.Scheme.FILE.wrap(iconUri));
                                    staleFile.delete();
                                } catch (Exception ignore) {

                                }
                            }

                            @Override
                            public void onSuccess() {
                                // The version is recorded and the append flag and
                                // modified-category list are cleared before marking ready, so the
                                // next launch sees nothing to regenerate.
                                EffectManager.setPrepareEffectImgVersion();
                                EffectManager.setAppendEffectImg(false);
                                EffectManager.setModifiedEffectImgCategoryKeyList(null);
                                resourcePrepared();
                            }

                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void onBigImage(Bitmap resultBmp, Effect effectItem) {
                                try {
                                    // Evicts the cached big image for this effect before
                                    // reprocessing it, so the new file is what gets displayed.
                                    ImageLoader.getInstance().getDiskCache().get(
                                            ImageDownloader.Scheme.FILE.wrap(effectItem.getVipBigPath(getActivity().getApplicationContext()))
                                    ).delete();
                                } catch (Exception ignore) {

                                }
                                // The application context is used, so this still works after the
                                // fragment is detached.
                                PictureProcessManager.getInstance().processSingleEffect(resultBmp, effectItem, ICApplication.getAppContext());

                            }
                        });
                    } else {
                        resourcePrepared();
                    }
                } else {
                    // Reached when the effect manager did not report loading as blocked; no
                    // regeneration is attempted.
                    resourcePrepared();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The other half of the handshake with enterLite. If the user already got through permissions,
     * moving on happens here.
     */
    protected void resourcePrepared() {
        L.i("resourcePrepared");
        mIsResourcePrepared = true;
        if (mIsWaitingResourcePrepared) {
            enterNext();
        }
    }

    /**
     * Called once both permissions and resources are ready, from whichever path finishes last.
     */
    protected abstract void enterNext();

    /**
     * Called when permissions are granted but resources are still being prepared; the subclass
     * shows its waiting state.
     */
    protected abstract void waitResourcePreparedToEnterNext();


    protected void reqCameraPermissionThenEnterNext() {
        us.renbenix.permissionlib.Permissions.request(this, new DefaultPermissionListener() {
            @Override
            public void onNeverAskAgain(String s) {
                L.d("onNeverAskAgain:%s", s);
                // Shown indefinitely with an action that opens this app's settings page, because
                // the system will no longer show the permission dialog.
                Snackbar.make(getView(), R.string.grant_never_ask, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.go_setting, mGotoSettingClick)
                        .show();
            }

            @Override
            public void onNeedRationale(String s) {
                L.d("onNeedRationale:%s", s);
            }

            @Override
            public void onGranted(String... strings) {
                L.d("onGranted");
                // Proceeds only if every permission in Permissions.REQUIRED came back granted. A
                // partial grant shows a persistent denial message instead.
                if (strings.length == Permissions.REQUIRED.length) {
                    enterLite();
                } else {
                    //展示引导用户开启权限的bar
                    Snackbar.make(getView(), R.string.grant_denied, Snackbar.LENGTH_INDEFINITE).show();
                }
            }

            @Override
            public void onDenied(String... strings) {
                L.d("onDenied");
                // A denial list holding only READ_PHONE_STATE still lets the user continue. Any
                // other denial, or a null list, shows a short denial message.
                if (strings != null && strings.length == 1 && strings[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    // only READ_PHONE_STATE denied: still let the user in
                    enterLite();
                } else {
                    Snackbar.make(getView(), R.string.grant_denied, Snackbar.LENGTH_LONG).show();
                }
            }
        }, Permissions.REQUIRED);
    }

    /**
     * If resources are ready, it enters now. Otherwise it marks itself as waiting, and
     * resourcePrepared calls enterNext later.
     */
    private void enterLite() {
        if (mIsResourcePrepared) {
            enterNext();
        } else {
            mIsWaitingResourcePrepared = true;
            waitResourcePreparedToEnterNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Forwards the result to the permission library first, which drives the listener
            // callbacks above. Its exceptions are logged and swallowed so the framework's super
            // call still runs.
            us.renbenix.permissionlib.Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            L.i("permission exception:" + e.getMessage());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
