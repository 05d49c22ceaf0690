/*
 * Runs the camera screen. On creation it either shows a guide fragment or builds the camera
 * fragment, whose presenter does camera work on its own background thread. After a recreation it
 * reattaches presenters to any preview, pre-edit finish or settings fragment restored from saved
 * state. Events posted by fragments reach onPosterEvent, which creates the fragment for that event
 * type when it is missing and then re-posts the event, waiting one main-thread message when the
 * fragment is new. Volume keys go to the first visible fragment that takes them, and the picture
 * processing service is bound in onResume and unbound in onPause.
 */
package us.renbenix.icecream.camera;

import android.Manifest;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renbenix.camera360lite.R;

import java.util.List;

import us.renbenix.advsdk.callback.AdvConfigCallback;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.advstrategy.StrategyManager;
import us.renbenix.camera.CameraHelper;
import us.renbenix.common.FragmentUtils;
import us.renbenix.common.KeyEventListener;
import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.log.LogHelper;
import us.renbenix.effect.EffectManager;
import us.renbenix.effecttable.RandomEffectManager;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.PermissionChecker;
import us.renbenix.icecream.UserLaunchState;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.camera.guide.AbsGuideFragment;
import us.renbenix.icecream.camera.preedit.PicturePreviewFragment;
import us.renbenix.icecream.camera.preedit.PreEditPresenter;
import us.renbenix.icecream.camera.preedit.PreeditBaseFragment;
import us.renbenix.icecream.camera.preedit.PreeditJob;
import us.renbenix.icecream.camera.preedit.PreeditPresenterImpl;
import us.renbenix.icecream.camera.preedit.PreeditSaveRequest;
import us.renbenix.icecream.camera.preedit.WatermarkManager;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;
import us.renbenix.icecream.camera.settings.MoreSettingPresenter;
import us.renbenix.icecream.camera.settings.SettingFragment;
import us.renbenix.icecream.camera.settings.SettingsBase;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;
import us.renbenix.lite.adv.AdvTags;
import us.renbenix.lite.adv.interstitial.InterstitialAdCache;
import us.renbenix.lite.adv.interstitial.InterstitialManager;
import us.renbenix.lite.adv.listener.AdLoader;
import us.renbenix.lite.adv.manager.AdManager;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.vip.VipPayManager;
import us.renbenix.version.update.UpdateHelper;

public class CameraActivity extends AbstractEventPosterActivity implements AdvConfigCallback {
    /**
     * Main-looper handler set in onCreate; onPosterEvent uses it to hold back an event until after
     * the current message whenever a fragment was just committed for it.
     */
    private Handler uiRunner;
    private CameraPersistence cameraPersistence;
    private CameraSettingGroupContainer settingGroups;
    /**
     * Created with the activity and shared with the camera and preview fragments; initialised in
     * onCreate, queried in onStart, released in onStop, and given first look at every activity
     * result.
     */
    private VipPayManager vipState = new VipPayManager();
    /**
     * Both loaders are fetched once in onCreate, handed to every pre-edit finish presenter, and
     * destroyed at idle after a save request.
     */
    private AdLoader interstitialAd;
    private AdLoader finishAd;
    /**
     * The listener that consumed the last volume key-down, so the matching key-up reaches the same
     * listener; cleared after each key-up.
     */
    private KeyEventListener lastKeyHandler;

    /**
     * 注册UI 刷新任务
     */
    private void registerIdleTasks() {
        // Idle handlers run only when the main queue has nothing pending, and returning false
        // removes each one after a single run. Both tasks are skipped if the activity is paused by
        // the time the queue goes idle.
        Looper.myQueue().addIdleHandler(() -> {
            if (!isPaused()) {
                ensurePicturePreviewFragment();
            }

            return false;
        });

        Looper.myQueue().addIdleHandler(() -> {
            if (!isPaused()) {
                PictureProcessManager.getInstance().preStart();
            }

            return false;
        });
    }

    private void registerAdvCallback() {
        ConfigManager.getInstance().getListenerManager().addListener("1", this);
    }

    /**
     * Looks the fragment up by tag first, so one restored by the framework is reused. Only when
     * none exists does it create one, attach a presenter, place it in the preview frame and
     * register it for events. Returns true only in that case, which tells onPosterEvent to defer
     * the event.
     */
    private boolean ensurePicturePreviewFragment() {
        PicturePreviewFragment picPreviewFragment = (PicturePreviewFragment) getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        if (picPreviewFragment == null) {
            LogHelper.print("init PicturePreviewFragment");
            picPreviewFragment = PicturePreviewFragment.newInstance();
            picPreviewFragment.setPayHelper(vipState);
            // The presenter is not stored; it is built for the effect of its constructor on the
            // fragment and this activity.
            new PreeditPresenterImpl(picPreviewFragment, this);

            FragmentUtils.replace(getSupportFragmentManager(), picPreviewFragment, R.id.picPreviewFrame, "PicturePreviewFragment");
            registerFragment(picPreviewFragment);
            return true;
        }
        return false;
    }

    /**
     * Same pattern as the preview fragment, but placed in otherFrame with a slide-in animation.
     * Its presenter takes both ad loaders, so onCreate must have fetched them before the first
     * PreeditJob arrives.
     */
    private boolean ensurePreeditFinishFragment() {
        PreeditBaseFragment preeditFinishFragment = (PreeditBaseFragment) getSupportFragmentManager().findFragmentByTag("AbsPreeditFinishFragment");

        if (preeditFinishFragment == null) {
            LogHelper.print("init PreeditFinishFragment");
            preeditFinishFragment = PreeditBaseFragment.createInstance();
            new PreEditPresenter(preeditFinishFragment, this, interstitialAd, finishAd, null);

            FragmentUtils.replaceWithAnimations(getSupportFragmentManager(), preeditFinishFragment, R.id.otherFrame, "AbsPreeditFinishFragment", R.anim.translate_right_to_center, 0);
            registerFragment(preeditFinishFragment);
            return true;
        }

        return false;
    }

    /**
     * Uses the same otherFrame container as the pre-edit finish fragment, with its own enter
     * animation and a fresh presenter over the camera persistence.
     */
    private boolean ensureSettingFragment() {
        SettingFragment fragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("SettingFragment");

        if (fragment == null) {
            LogHelper.print("init PreeditFinishFragment");
            fragment = SettingFragment.newInstance();
            new MoreSettingPresenter(Injection.provideCameraPersistence(), fragment, this);

            FragmentUtils.replaceWithAnimations(getSupportFragmentManager(), fragment, R.id.otherFrame, "SettingFragment", R.anim.translate_mid_down_to_center, 0);
            registerFragment(fragment);
            return true;
        }

        return false;
    }

    /**
     * Adds rather than replaces into contentFrame, does nothing when a guide fragment already
     * exists, and never registers the guide for events.
     */
    private void ensureGuideFragment() {
        AbsGuideFragment guideFragment = (AbsGuideFragment) getSupportFragmentManager().findFragmentByTag("GuideFragment");
        if (guideFragment == null) {
            guideFragment = AbsGuideFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(), guideFragment, R.id.contentFrame, "GuideFragment");
        }
    }

    /**
     * Waits for the main queue to go idle, then preloads the interstitial only if the interstitial
     * manager reports it enabled; each call schedules one run.
     */
    private void showInterstitialOnIdle() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (InterstitialManager.getInstance().isEnabled()) {
                    InterstitialAdCache.getInstance().preload(AdvTags.interstitialTag);
                }
                return false;
            }
        });
    }

    /**
     * Destroys both ad loaders once the main queue is idle; only a save request triggers this.
     */
    private void releaseAdsOnIdle() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                interstitialAd.destroy();
                finishAd.destroy();
                return false;
            }
        });
    }

    /**
     * A fragment restored from saved state comes back without the presenter and event registration
     * that the ensure methods give it, so this reattaches both. If no fragment has the tag, it
     * does nothing.
     */
    private void restorePreeditFinishFragment() {
        PreeditBaseFragment preeditFinishFragment = (PreeditBaseFragment) getSupportFragmentManager().findFragmentByTag("AbsPreeditFinishFragment");
        if (preeditFinishFragment != null) {
            new PreEditPresenter(preeditFinishFragment, this, interstitialAd, finishAd, null);
            registerFragment(preeditFinishFragment);
        }
    }

    private void restorePicturePreviewFragment() {
        PicturePreviewFragment picPreviewFragment = (PicturePreviewFragment) getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        if (picPreviewFragment != null) {
            new PreeditPresenterImpl(picPreviewFragment, this);
            registerFragment(picPreviewFragment);
        }
    }

    private void restoreSettingFragment() {
        SettingFragment fragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("SettingFragment");
        if (fragment != null) {
            new MoreSettingPresenter(Injection.provideCameraPersistence(), fragment, this);
            registerFragment(fragment);
        }
    }

    /**
     * Turns each permission and setting into "yes"/"no" or "on"/"off" and sends them as one event.
     * It needs cameraPersistence and settingGroups, so onCreate calls it last. Tap-snap and
     * auto-save read "on" unless the group's current item is off.
     */
    private void logStatusAndSetup() {
        String camera = PermissionChecker.hasPermission(Manifest.permission.CAMERA) ? "yes" : "no";
        String storage = PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "yes" : "no";
        String mirror = cameraPersistence.isFrontCameraMirror() ? "on" : "off";
        String liveView = cameraPersistence.isLivePreview() ? "on" : "off";
        String sound = cameraPersistence.isShutterSoundEnable() ? "on" : "off";
        // 水印
        String mark = WatermarkManager.isWatermarkEnabled() ? "on" : "off";
        String tapSnap = settingGroups.touchTakePictureGroup.isCurItemOff() ? "off" : "on";
        String autoSave = settingGroups.snapModeGroup.isCurItemOff() ? "off" : "on";
        EventLogger.logStatusAndSetup(camera, storage, mirror, liveView, sound, mark, tapSnap, autoSave);
    }

    /**
     * Reuses a restored CameraFragment when one exists and otherwise creates one. Either way it
     * builds a new presenter and registers the fragment. PerfTracer records a step after each
     * stage under one shared key.
     */
    public void launchCameraFragment() {
        PerfTracer.get("launchCameraFragment").begin();

        CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("CameraFragment");
        boolean isNewFragment = cameraFragment == null;

        if (isNewFragment) {
            cameraFragment = CameraFragment.newInstance();
            cameraFragment.setPayInfo(vipState);
        }

        PerfTracer.get("launchCameraFragment").step("create fragment");

        // Every call starts a new thread, and its looper backs the handler given to the camera
        // operations, so camera calls stay off the main thread.
        HandlerThread handlerThread = new HandlerThread("CameraThread");
        handlerThread.start();
        PerfTracer.get("launchCameraFragment").step("create thread");

        new CameraPresenter2(Injection.provideCameraOps(ICApplication.getAppContext(), new Handler(handlerThread.getLooper())), cameraPersistence, Injection.provideEffectEngine(ICApplication.getAppContext()), Injection.provideCameraFrameController(), Injection.provideOrientationManager(this, SensorManager.SENSOR_DELAY_UI), settingGroups,
                Injection.provideFocusManager(cameraFragment), Injection.provideTakePictureTimer(), this, cameraFragment);
        PerfTracer.get("launchCameraFragment").step("create presenter");

        registerFragment(cameraFragment);
        PerfTracer.get("launchCameraFragment").step("registerEvent");
        registerIdleTasks();
        PerfTracer.get("launchCameraFragment").end();

        // Committed only for a new fragment, because a restored one is already in contentFrame.
        // This happens after the presenter, event registration and idle tasks are set up.
        if (isNewFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFrame, cameraFragment, "CameraFragment");
            transaction.commit();
        }
    }

    @Override
    public void onPosterReady() {
        // Schedules an idle preload of the interstitial.
        showInterstitialOnIdle();
    }

    @Override
    public void onPosterEvent(Object event) {
        // Save requests release the ads, ensure the preview fragment and, when debugEnabled is set
        // and the user is not VIP, show the interstitial. PreeditJob and SettingsBase each ensure
        // their fragment, and CameraOptionInfo schedules a preload. Any other event is posted
        // straight away.
        boolean isFragmentCreated = false;
        if (event instanceof PreeditSaveRequest) {
            releaseAdsOnIdle();
            isFragmentCreated = ensurePicturePreviewFragment();
            if (ICApplication.debugEnabled) {
                if (!VipStatus.isVip(getApplicationContext())) {
                    InterstitialAdCache.getInstance().showAd(this, AdvTags.interstitialTag);
                }
            }

        } else if (event instanceof PreeditJob) {
            isFragmentCreated = ensurePreeditFinishFragment();
        } else if (event instanceof SettingsBase) {
            isFragmentCreated = ensureSettingFragment();
        } else if (event instanceof CameraOptionInfo) {
            showInterstitialOnIdle();
        }

        // A fragment committed just now may not yet be in place, so the event is posted on the
        // next main-thread message instead of at once.
        if (isFragmentCreated) {
            uiRunner.post(() -> post(event));
        } else {
            post(event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase manager sees every result first; the superclass gets only those it does not
        // claim.
        if (!vipState.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        if (ICApplication.getSdkConfig() != null) {
            ICApplication.getSdkConfig().register(this);
        }

        AdManager.getInstance().initAdNetworks(this, 0);
        // These fields must be set before the branch below, because launchCameraFragment and the
        // later event handling use them.
        uiRunner = new Handler(Looper.getMainLooper());
        interstitialAd = InterstitialManager.getInstance().getPrimaryLoader(ICApplication.getAppContext());
        finishAd = InterstitialManager.getInstance().getSecondaryLoader(ICApplication.getAppContext());

        UserLaunchState.UserType userType = UserLaunchState.consumeUserType();
        cameraPersistence = Injection.provideCameraPersistence();
        settingGroups = Injection.provideCameraSettingGroupContainer();

        // The check short-circuits, so CameraHelper.init() runs only for a user who is not new,
        // has the required permissions and needs no effect init. Any failing check shows the guide
        // and clears debugEnabled.
        if (userType == UserLaunchState.UserType.newUser || !PermissionChecker.hasRequiredPermissions() || EffectManager.needsInit() || !CameraHelper.init()) {
            ICApplication.debugEnabled = false;
            ensureGuideFragment();
        } else {
            launchCameraFragment();
        }

        // A saved state means recreation, so presenters are reattached to whatever fragments the
        // framework restored.
        if (savedInstanceState != null) {
            restorePicturePreviewFragment();
            restorePreeditFinishFragment();
            restoreSettingFragment();
        }

        RandomEffectManager.getInstance().refresh();
        // The processing service is started only when the activity is not already finishing.
        if (!isFinishing()) {
            PictureProcessManager.getInstance().startService(this);
        }

        // The "startSetting" extra opens settings through the same event path as any posted
        // SettingsBase.
        if (getIntent().getBooleanExtra("startSetting", false)) {
            onPosterEvent(new SettingsBase());
        }

        vipState.init(this);

        String updateStrategy = StrategyManager.getInstance().with(this).getValue(AdvTags.globalTag);
        UpdateHelper.showUpdateDialog(getSupportFragmentManager(), this, updateStrategy);

        // The first creation after a cold start only clears the flag; every later creation logs a
        // hot startup.
        if (ICApplication.coldStartPending) {
            ICApplication.coldStartPending = false;
        } else {
            EventLogger.logHotStartup();
        }
        registerAdvCallback();
        EventLogger.reportForegroundDau(getApplicationContext());
        logStatusAndSetup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PictureProcessManager.getInstance().stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume keys are routed. Fragments are tried in the manager's order, skipping any
        // that is not a KeyEventListener or whose user-visible hint is false. The first that
        // returns true consumes the key and is remembered; otherwise the superclass handles it.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (!(fragment instanceof KeyEventListener) || !fragment.getUserVisibleHint()) {
                        continue;
                    }

                    KeyEventListener listener = (KeyEventListener) fragment;

                    if (listener.onKeyDown(keyCode, event)) {
                        lastKeyHandler = listener;
                        return true;
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // The key-up goes only to the listener that consumed the key-down, even if its
            // visibility changed in between. With none remembered, the superclass handles it.
            if (lastKeyHandler != null) {
                boolean ret = lastKeyHandler.onKeyUp(keyCode, event);
                lastKeyHandler = null;
                return ret;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onUserInteraction() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume read this intent's action rather than the launching
        // one's.
        setIntent(intent);
        if (intent.getBooleanExtra("startSetting", false)) {
            onPosterEvent(new SettingsBase());
        }
    }

    @Override
    protected void onPause() {
        // Unbinds before super.onPause; this pairs with the bind in onResume.
        PictureProcessManager.getInstance().unbindService(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // For the two secure still-image camera actions, the window is flagged to show over the
        // lock screen. Any other or null action leaves the flags unchanged.
        if (intentAction != null &&
                (intentAction.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE)
                        || intentAction.equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE))) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }

        PictureProcessManager.getInstance().bindService(this);
        getWindow().setBackgroundDrawableResource(R.color.colorCameraBg);
        AdManager.getInstance().refreshStrategy(false);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogHelper.log("updateVip", "onStart");

        vipState.queryPurchases(new GooglePayManager.SetupListener() {
            @Override
            public void onBillingUnavailable() {
                LogHelper.log("CameraActivity", "userCancel");
            }

            @Override
            public void onInventoryLoaded(Inventory inventory) {
                LogHelper.log("updateVip", "initFinish");
                if (inventory != null && VipStatus.acquireOnce()) {
                    VipStatus.grantPurchases(inventory, getApplicationContext());
                }
            }

            @Override
            public void onServiceUnavailable() {
                LogHelper.log("CameraActivity", "serviceUnbind");
            }

            @Override
            public void onSetupFailed() {
                LogHelper.log("CameraActivity", "billingUnavailable");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with queryPurchases in onStart, so billing setup runs again on each start.
        vipState.release();
    }

    @Override
    public void onPosterFailed() {

    }

}
