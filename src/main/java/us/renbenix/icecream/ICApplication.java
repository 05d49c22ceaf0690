/*
 * Bootstraps every process of the app. onCreate finds which process it runs in by matching its pid
 * against the running-process list and gives the ad and tdWeb processes their own WebView data
 * directory. It then initialises settings, analytics, ads, networking, camera, effects and image
 * loading in a fixed order. The static sInstance is assigned before super.onCreate, so
 * collaborators handed getInstance() during startup receive a non-null application. Upgrade users
 * get one-time flag changes through UserLaunchState, slower setup runs on a background thread, and
 * in the main process an activity-count tracker logs how long the app stays in use.
 */
package us.renbenix.icecream;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renbenix.camera360lite.R;

import app.sdk.config.SdkConfig;

import base.framework.android.app.image.ext.ImageLoaderExtension;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.RunMode;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.advsdk.util.LogUtil;
import us.renbenix.bigdata.BigDataSdk;
import us.renbenix.bigdata.config.BDConfig;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.DebugFlags;
import us.renbenix.common.cache.ImageCacheConfig;
import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.network.HttpParamsBuilder;
import us.renbenix.common.network.HttpRequestQueue;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.effecttable.RandomEffectManager;
import us.renbenix.icecream.adv.AdCallback;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.camera.TooltipManager;
import us.renbenix.icecream.camera.preedit.WatermarkManager;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.icecream.tracking.NoopTracker;
import us.renbenix.lite.adv.AdvErrorReporter;
import us.renbenix.lite.adv.AdvGate;
import us.renbenix.lite.adv.AdvManager;
import us.renbenix.lite.adv.manager.AdLogger;
import us.renbenix.lite.adv.manager.AdManager;
import us.renbenix.lite.adv.sp.ExitPopPrefs;
import us.renbenix.lite.adv.util.AdStats;
import us.renbenix.permissionlib.Permissions;
import us.renbenix.share.core.PGShareManager;

public class ICApplication extends Application {

    public static boolean debugEnabled = true;
    public static boolean coldStartPending = true;

    /**
     * Set in onCreate rather than the constructor, so getAppContext, getInstance and getSdkConfig
     * return null until onCreate has reached that assignment.
     */
    private static ICApplication sInstance;
    /**
     * Stays null until onCreate assigns DEFAULT, so getSdkConfig can return null both before
     * sInstance exists and during the early part of onCreate.
     */
    private SdkConfig sdkConfig;
    /**
     * Created together with the instance but registered only in the main process; it unregisters
     * itself once its activity count drops back to zero.
     */
    private ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker(this);

    public static Context getAppContext() {
        return sInstance;
    }

    public static ICApplication getInstance() {
        return sInstance;
    }

    /**
     * Scans ActivityManager's running-process list for the given pid. Returns null when the
     * service is unavailable, the list is null, or no entry has that pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup for the current pid, but returns an empty string when the pid is not listed and
     * null only when the list itself is null; either value makes isMainProcess return false.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> process = manager.getRunningAppProcesses();
        if (process == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : process) {
            if (runningAppProcessInfo.pid == pid) {
                processName = runningAppProcessInfo.processName;
            }
        }
        return processName;
    }

    /**
     * Null-safe accessor that returns null before onCreate has set sInstance.
     */
    public static SdkConfig getSdkConfig() {
        if(getInstance() == null) return null;
        return getInstance().sdkConfig;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // time startup code references them on platforms without native multidex support.
        MultiDex.install(this);
    }

    /**
     * A failed name lookup (null) is treated as the ad process, so in that case onCreate takes the
     * ad branch and also initialises AdManager.
     */
    protected boolean isAdvProcess(){
        final String processName = getProcessName(this, android.os.Process.myPid());
        if (processName == null || "com.renbenix.camera360lite:AdvServiceProcess".equals(processName)) {
            return true;
        }
        return false;
    }

    protected boolean isTdWebProcess(){
        final String processName = getProcessName(this, android.os.Process.myPid());
        // Matches the package name plus the ':tdWeb' suffix; a null process name just fails the
        // equals check.
        String tdwebProcess = getPackageName()+":tdWeb";
        if (tdwebProcess.equals(processName)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        Log.e("ICApplicatiion","onCreate progress init");

        // From API 28 a WebView data directory cannot be shared between processes, so each
        // secondary process gets its own suffix. This has to run before any WebView is created in
        // the process, which is why it comes first.
        if(isAdvProcess()){
            LogUtil.logError("adv progress init");
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P){
                WebView.setDataDirectorySuffix("adv");
            }
        }else if(isTdWebProcess()){
            LogUtil.logError("td progress init");
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P){
                WebView.setDataDirectorySuffix("tdweb");
            }

        }

        ExitPopPrefs.init(getApplicationContext());
        DebugFlags.enabled = false;
        AdvErrorReporter.getInstance().setHandler(new AdvErrorReporter.ErrorHandler() {
            @Override
            public Context getContext() {

                return getApplicationContext();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        AdvManager.getInstance().register(new AdvManager.AdvListener() {
        });
        LogHelper.setDebug(false);
        PerfTracer.create("ICApplication").begin("onCreate");
        StorageUtils.getInstance().init(this, "Camera360Lite");
        SettingsStore.getInstance().init(this);
        // Assigned before super.onCreate and before every call below that passes getInstance() or
        // sInstance, such as initBigData and the AdCallback, which would otherwise receive null.
        sInstance = this;
        super.onCreate();

        initBigData();
        AdvGate.getInstance().setChecker(new AdvGate.AdvChecker() {
            @Override
            public boolean check() {

                // The gate's check reports the user's VIP status, read fresh each time check is
                // invoked.
                return VipStatus.isVip(getApplicationContext());
            }
        });


        checkGooglePlayServices();




        sdkConfig = SdkConfig.DEFAULT;

        // Ads are initialised only in the main process or the ad process, including the case where
        // the process name could not be read; the tdWeb process skips this.
        if(isMainProcess() || isAdvProcess()) {
            AdManager.getInstance().init(this, RunMode.MODE_RELEASE, "", new AdLogger(), new AdCallback(ICApplication.getInstance()));
        }
        // Each lap records a timing checkpoint under its label between the begin and end calls on
        // the same named tracer.
        PerfTracer.create("ICApplication").lap("superCrete()");

        PerfTracer.create("ICApplication").lap("init big data");

        HttpParamsBuilder.init("google");
        HttpRequestQueue.initInApp(this, false);
        PerfTracer.create("ICApplication").lap("init volley");

        Permissions.init(this);

        // Compat mode must be applied before PGCameraManager.init so the legacy choice is in effect
        // when it initialises.
        if (DeviceInfo.needsCompatMode()) {
            PGCameraManager.setUseCamera2(false);
        }
        PGCameraManager.getInstance().init(this);
        // getUserType caches its result and, on first call, stores the current version, so the
        // upgrade handling below sees a given upgrade only on the first launch after it.
        UserLaunchState.UserType userType = UserLaunchState.getUserType();
        handleUserTypeUpdate(userType);

        // Categories are loaded synchronously here; the heavier EffectManager.initialize runs
        // later on the background thread started by initAsync.
        EffectManager.getInstance().loadCategories(EffectTable.createCategories(sInstance), EffectTable.NORMAL_EFFECT);
        PerfTracer.create("ICApplication").lap("init effect list");
        RandomEffectManager.getInstance().init(sInstance);
        PerfTracer.create("ICApplication").lap("init random effect");
        NoopTracker.init(sInstance, "google");
        PerfTracer.create("ICApplication").lap("growing io");

        initAsync();
        PerfTracer.create("ICApplication").lap("initAsync");
        initImageLoader(sInstance);
        PerfTracer.create("ICApplication").lap("initImageLoader");
        PerfTracer.create("ICApplication").lap("AppsFlyer");
        PerfTracer.create("ICApplication").lap("initAdvController");
        AdStats.init(sInstance);
        PerfTracer.create("ICApplication").lap("common module");
        PerfTracer.create("ICApplication").end("onCreate-end");

        // Lifecycle tracking and the startup event are limited to the main process and happen
        // after all other initialisation.
        if (isMainProcess()) {
            LogUtil.logError("main progress init");
            registerActivityLifecycleCallbacks(lifecycleTracker);
            EventLogger.logStartup();
        }
    }

    public void checkGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        googleAPI.isGooglePlayServicesAvailable(this);
    }

    public boolean isMainProcess() {
        return getApplicationContext().getPackageName().equals(getCurrentProcessName());
    }

    /**
     * Acts only for upgrade users. The checks are independent ifs, so an older starting version
     * runs every block whose threshold it falls below. For example, fromVersion 11003150 gives
     * 11003150 % 1000 = 150. It skips the 96, 106, 110 and 114 blocks and runs the 164, 167, 169
     * and 171 blocks, and because 11003150 < 121500210 it also runs the last one.
     */
    private void handleUserTypeUpdate(UserLaunchState.UserType userType){
        if(userType== UserLaunchState.UserType.updateUser){
            //升级用户
            if(userType.getFromVersion() % 1000 < 96){
                EffectManager.setAppendEffectImg(true);
                SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", true);
                SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_hdr", true);
                SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_yummy", true);
            }
            if(userType.getFromVersion() % 1000 < 106){
                SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", true);
                if(EffectTable.isIndianLocale()){
                    EffectManager.setAppendEffectImg(true);
                    SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_funny", true);
                }
                SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_light_color", true);
            }
            if(userType.getFromVersion() % 1000 < 110){
                if(!EffectTable.isIndianLocale()) {
                    SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", true);
                    EffectManager.setAppendEffectImg(true);
                    SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_funny", true);
                }
                // Keeps the save directory if it lies under the internal files path, or under the
                // external SD path when a card is available; otherwise the directory is reset. The
                // SD checks are skipped once the path is known to be internal.
                String dirPath = StorageUtils.getInstance().getSaveDir();
                boolean isPhoneDir = dirPath.contains(StorageUtils.filesDirPath);

                boolean isSdcardDir = !isPhoneDir && StorageUtils.getInstance().isExternalSdAvailable(this) && dirPath.contains(StorageUtils.getInstance().getExternalSdPath(this));
                if (!isPhoneDir && !isSdcardDir) {
                    StorageUtils.getInstance().resetSaveDir();
                }
            }
            if(userType.getFromVersion() % 1000 < 114){
                EffectManager.setAppendEffectImg(true);
                SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", true);
                SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_las", true);
            }
            if(userType.getFromVersion() %1000 < 164){
                WatermarkManager.setRedPointMain(true);
                WatermarkManager.setRedPointSetting(true);
            }
            if(userType.getFromVersion() %1000 < 167){
                EffectManager.setAppendEffectImg(true);
                // The effect-select tooltip is turned off only when a previous random effect is
                // recorded.
                if(!TextUtils.isEmpty(RandomEffectManager.getInstance().getLastEffect())){
                    TooltipManager.setShowEffectSelectTooltip(false);
                }
            }
            if(userType.getFromVersion() % 1000 < 169){
                EffectManager.setAppendEffectImg(true);
                // las is always included; three more categories are added when the language is
                // Hindi or the country is India.
                List<String> categoryNames = new ArrayList<String>();
                categoryNames.add("las");
                if("hi".equals(EffectTable.language) || "IN".equals(EffectTable.country)){
                    categoryNames.add("magic_skin");
                    categoryNames.add("light_color");
                    categoryNames.add("korean_style");
                }
                EffectManager.setModifiedEffectImgCategoryKeyList(categoryNames);
                WatermarkManager.resetSelectedIndex();
            }
            if(userType.getFromVersion() % 1000 < 171){
                EffectManager.setAppendEffectImg(true);
                if(EffectTable.isIndianLocale()){
                    SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", true);
                    SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_cola", true);
                }
            }
            // Unlike the checks above, this compares the whole version number rather than its
            // remainder modulo 1000.
            if(userType.getFromVersion() < 121500210){
                EffectManager.setAppendEffectImg(true);
                SettingsStore.getInstance().putInt("KEY_PREPARE_RESOURCE_VERSION", 0);
            }
        }
    }

    private void initAsync() {
        // Runs on THREAD_POOL_EXECUTOR, so this task can run in parallel with other AsyncTasks
        // instead of queuing behind them on the serial default executor.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                PerfTracer tracer = new PerfTracer("init async");
                tracer.start();
                // Full effect initialisation happens only in the main process; sharing and the ad
                // controller are set up in every process that reaches onCreate.
                if (isMainProcess()) {
                    EffectManager.getInstance().initialize(sInstance);
                }
                tracer.lap("load effect");
                PGShareManager.getInstance().init(sInstance, getString(R.string.share_key));
                tracer.stop();
                try {
                    // Delays the ad controller start by 3 seconds on the worker thread, after
                    // effect and share setup; an interrupt is swallowed and only cuts the wait
                    // short.
                    Thread.sleep(3000L);
                } catch (Exception e) {
                    // Ignore
                }
                ConfigManager.getInstance().initAdvController().start();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initBigData(){
        BigDataSdk.init(new BDConfig.Builder(getInstance())
                                .setDebug(false)
                                .setChannel("google")
                                .build());
    }

    /**
     * Both caches come from ImageCacheConfig, and every display defaults to memory and disk
     * caching. LIFO makes the most recently queued load request run first.
     */
    private static void initImageLoader(Context c) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(c);
        builder.diskCache(ImageCacheConfig.getDiskCache());
        builder.memoryCache(ImageCacheConfig.getMemoryCache());
        builder.imageDownloader(new ImageLoaderExtension());
        DisplayImageOptions.Builder loaderOptionBuilder = new DisplayImageOptions.Builder();
        loaderOptionBuilder.cacheInMemory(true);
        loaderOptionBuilder.cacheOnDisk(true);
        builder.defaultDisplayImageOptions(loaderOptionBuilder.build());
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration loaderConfiguration = builder.build();
        ImageLoader.getInstance().init(loaderConfiguration);
        ImageLoader.getInstance().handleSlowNetwork(true);
    }

    /**
     * Counts activities created minus destroyed, not started minus stopped, so it times the span
     * from the first activity creation until the last activity is destroyed. At zero it logs the
     * elapsed milliseconds and unregisters itself, so only the first such span per process is
     * logged. For example, a first creation at 1000 ms and a last destruction at 61000 ms logs
     * 60000.
     */
    public static class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        private long foregroundStartTime = 0;
        private int activityCount = 0;

        private Application application;
        public ActivityLifecycleTracker(Application app) {
            application = app;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityCount++;
            if (activityCount == 1) { //应用进入前台
                foregroundStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCount--;
            if (activityCount == 0) { //应用进入后台，或退出
                EventLogger.logUseTime(System.currentTimeMillis() - foregroundStartTime);
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }
    }
}
