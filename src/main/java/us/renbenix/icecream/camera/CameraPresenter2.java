/*
 * Runs a camera screen. It opens the camera and builds a session over two outputs: a
 * SurfaceTexture-backed preview surface and a JPEG image reader. It keeps a repeating preview
 * request running, and it sends shutter presses and touch focus through a countdown timer and a
 * focus manager to a single still request. Captured JPEG bytes go either to the picture process
 * manager or, through the event bus, to a pre-edit screen, depending on isActive and the
 * image-capture-intent flag. The two PGSurface fields are shared state: createPreviewSurface or
 * setupOutput must fill them before createCameraSession does anything, and the focus callbacks
 * reuse previewInput for every one-shot request. The live effect group and effect are held by the
 * preview manager, restored from the random effect manager at start and saved back in close.
 */
package us.renbenix.icecream.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renbenix.camera360lite.R;

import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.CameraOps;
import us.renbenix.camera.DeviceOrientationManager;
import us.renbenix.camera.TakePictureTimer;
import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.focus.IFocusManager;
import us.renbenix.camera.focus.IFocusProcessor;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCameraValue;
import us.renbenix.camerasdk.core.PGCaptureFailure;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.PGCaptureResult;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.support.PGImage;
import us.renbenix.camerasdk.core.support.PGImageReader;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.Preconditions;
import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.event.EventPoster;
import us.renbenix.common.image.Clip;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.ui.ClickFrequencyLimiter;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.common.util.ImageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;
import us.renbenix.effect.LivePreviewManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.effecttable.RandomEffectManager;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.camera.data.CameraFrame;
import us.renbenix.icecream.camera.preedit.PreeditFrameRequest;
import us.renbenix.icecream.camera.preedit.PreeditSaveRequest;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;
import us.renbenix.icecream.camera.settings.SettingsBase;
import us.renbenix.icecream.process.BitmapResultListener;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.icecream.tracking.NoopTracker;

/**
 * Serves as the presenter behind CameraView and as the device orientation listener. The listener
 * is registered only once a session has opened and is cleared in close.
 */
public class CameraPresenter2 implements CameraPresenter, DeviceOrientationManager.OrientationListener {
    private final CameraOps cameraSession;
    private final CameraPersistence cameraPersistence;
    private final CameraSettingGroupContainer settingGroups;
    private final CameraFrameController frameProvider;
    private final LivePreviewManager previewManager;
    private final DeviceOrientationManager orientationManager;
    private final IFocusManager focusManager;
    private final TakePictureTimer takePictureTimer;
    private final EventPoster eventBus;
    private final CameraView view;
    /**
     * Preview output wrapping the preview manager's SurfaceTexture. It is set by
     * createPreviewSurface or setupOutput and cleared by destroySurface, and every preview request
     * built in this class targets it.
     */
    private PGSurface previewInput;
    /**
     * JPEG output wrapping an image reader whose listener calls processCapturedImage. It is the
     * target of every still request.
     */
    private PGSurface captureSurface;
    /**
     * Attached to the repeating preview and to the one-shot focus requests. It reports locked AF
     * states to the focus manager, and it is assigned once in the constructor.
     */
    private final PGCameraSession.CaptureCallback previewCallback;
    /**
     * When true, isActive returns false, so captures take the pre-edit path instead of background
     * processing.
     */
    private boolean fromImageCaptureIntent;
    private IFocusProcessor focusCallbackListener = new FocusCallback();
    private TakePictureTimer.OnCountDownListener countdownListener = new CountdownListener();
    /**
     * Counts captures started on the active path. processEffectFrame shows a snap preview only
     * while this is above zero.
     */
    private AtomicInteger pendingCaptureCount = new AtomicInteger(0);
    /**
     * Still requests in flight. It is incremented before a still request is sent and decremented
     * when that request completes or fails, and capture uses it to limit concurrent work.
     */
    private AtomicInteger processingCount = new AtomicInteger();
    /**
     * Handler on the main looper, used to move work from camera, GL and render callbacks back to
     * the UI thread.
     */
    private final Handler uiHandler;

    /**
     * Each of the ten arguments is null-checked before it is stored. The rest of the constructor
     * restores the preview ratio, frame and settings from persistence, registers the presenter
     * with the view and the timer, and picks the starting effect. It opens no camera and builds no
     * surface.
     */
    public CameraPresenter2(CameraOps cameraSession, CameraPersistence cameraPersistence, LivePreviewManager previewManager, CameraFrameController frameProvider, DeviceOrientationManager orientationManager, CameraSettingGroupContainer settingGroups, FocusManager focusManager, TakePictureTimer takePictureTimer, EventPoster eventBus, CameraView view) {
        Preconditions.checkNotNull(cameraSession);
        this.cameraSession = cameraSession;
        Preconditions.checkNotNull(cameraPersistence);
        this.cameraPersistence = cameraPersistence;
        Preconditions.checkNotNull(previewManager);
        this.previewManager = previewManager;
        Preconditions.checkNotNull(frameProvider);
        this.frameProvider = frameProvider;
        Preconditions.checkNotNull(orientationManager);
        this.orientationManager = orientationManager;
        Preconditions.checkNotNull(settingGroups);
        this.settingGroups = settingGroups;
        Preconditions.checkNotNull(focusManager);
        this.focusManager = focusManager;
        Preconditions.checkNotNull(takePictureTimer);
        this.takePictureTimer = takePictureTimer;
        Preconditions.checkNotNull(view);
        this.view = view;
        Preconditions.checkNotNull(eventBus);
        this.eventBus = eventBus;
        // Bound to the main looper whatever thread builds the presenter, so later posts always
        // reach the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
        PGSize resolution = cameraPersistence.getPreviewSize();
        // The ratio is width over height in floating point: a 1440x1080 preview gives 1.333. The
        // float cast keeps integer division from truncating it to 1.
        frameProvider.setPreviewRatio(resolution.getWidth() / (float) resolution.getHeight());
        // A saved index of -1 means no frame was stored, so the provider keeps its own default
        // frame.
        if (cameraPersistence.getCurrentFrameIndex() != -1) {
            frameProvider.setFrameIndex(cameraPersistence.getCurrentFrameIndex());
        }
        view.accept(this);
        settingGroups.frameGroup.setFrames(frameProvider.getFrames());
        // Setting groups are set up for the persisted camera id here, and switchCamera repeats
        // this for the new id.
        settingGroups.initSettings(cameraPersistence.getCameraId());
        // The countdown listener is what ends in a picture: its onTimerFinished calls
        // focusManager.takePicture.
        takePictureTimer.addOnCountDownListener(countdownListener);
        previewCallback = new PGCameraSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(PGCameraSession device, PGCaptureRequest status, PGCaptureResult content) {
                // AF state is read only while the focus manager waits for a result. For example,
                // FOCUSED_LOCKED delivers true, NOT_FOCUSED_LOCKED delivers false, and a null or
                // still-scanning state delivers nothing, so the wait continues with the next
                // frame.
                if (CameraPresenter2.this.focusManager.isWaitingFocusResult()) {
                    Integer afState = content.get(PGCaptureResult.CONTROL_AF_STATE);
                    // Only the two locked AF states end a focus sweep; all other states leave the
                    // focus manager waiting.
                    if (afState != null && (afState == PGCameraValue.CONTROL_AF_STATE_FOCUSED_LOCKED || afState == PGCameraValue.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                        if (afState == PGCameraValue.CONTROL_AF_STATE_FOCUSED_LOCKED) {
                            CameraPresenter2.this.focusManager.deliverFocusResult(true);
                        } else {
                            CameraPresenter2.this.focusManager.deliverFocusResult(false);
                        }
                    }
                }
            }

            @Override
            public void onCaptureFailed(PGCameraSession device, PGCaptureRequest status, PGCaptureFailure failure) {

            }
        };
        // A front camera starts with the most used effect; any other camera restores the last
        // saved group and effect pair.
        if (isFrontCamera()) {
            applyMostUsedEffect();
        } else {
            loadLastEffect();
        }
        // Live rendering of the effect follows the persisted switch; reloadMoreSettings applies it
        // again later.
        previewManager.setEffectEnabled(cameraPersistence.isLivePreview());
        // The first rendered frame removes the null-preview mask that switchCamera shows. The view
        // call is posted through uiHandler so it runs on the main thread.
        previewManager.setCallback(new LivePreviewManager.FrameCallback() {
            @Override
            public void onFrameRendered() {
                LogHelper.info("FPS", "onFirstFrameRender");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideNullPreviewMask();
                    }
                });
            }
        });
    }

    /**
     * Runs when the JPEG reader reports an image. It copies the bytes, closes the image, then
     * builds a PictureInfo from the current clip, effect and strength, camera facing, mirror
     * setting, sensor orientation and device rotation. When isActive is true and no capture intent
     * is set, the bytes go to background processing. Otherwise a PreeditSaveRequest is posted, but
     * only while the view is active; when it is not, the capture is dropped.
     */
    private void processCapturedImage(PGImageReader target, PGSize captureSize) {
        LogHelper.debug("CAPTURE_TAG", "handleCameraImage in");
        LogHelper.debug("CAPTURE_TAG", "handleCameraImage start");
        PGImage captured = target.acquireNextImage();
        byte[] frameData = captured.getBytes();
        // The bytes are copied out first, so the image can be closed before the slower metadata
        // work below.
        captured.close();
        PictureInfo pictureInfo = PictureInfo.create(System.currentTimeMillis(), new PictureSize(captureSize.getWidth(), captureSize.getHeight()), frameProvider.getCurrentClip(), false);
        // A missing group or effect is recorded under the key "normal", and a missing effect gets
        // filter strength 0.
        String groupKey = previewManager.getEffectGroup() != null ? previewManager.getEffectGroup().name : "normal";
        String effectKey = previewManager.getEffect() != null ? previewManager.getEffect().key : "normal";
        pictureInfo.setEffectKey(groupKey, effectKey);
        pictureInfo.setEffectFilterStrength(previewManager.getEffect() != null ? previewManager.getEffect().intensity : 0);
        String cameraId = cameraPersistence.getCameraId();
        boolean takenFromFrontCamera = CameraHelper.isFrontCamera(cameraId);
        // Usage is recorded with the random effect manager only for front-camera shots that use an
        // effect other than "normal".
        if (!"normal".equals(effectKey) && takenFromFrontCamera) {
            RandomEffectManager.getInstance().recordUsage(effectKey);
        }
        // Mirroring applies only to front-camera shots and follows the persisted front-mirror
        // setting. Back-camera shots are never flagged as flipped.
        boolean isHorizontalFlip = false;
        if (takenFromFrontCamera) {
            isHorizontalFlip = cameraPersistence.isFrontCameraMirror();
        }
        pictureInfo.setTakenFromFrontCamera(takenFromFrontCamera);
        pictureInfo.setHorizontalFlip(isHorizontalFlip);
        int sensorOrientation = CameraHelper.getCharacteristics(cameraId).get(PGCameraCharacteristics.SENSOR_ORIENTATION);
        pictureInfo.setSensorOrientation(sensorOrientation);
        // Rotation is taken from the orientation manager at the moment the image arrives, not when
        // the shutter was pressed.
        int cameraOrientation = CameraHelper.getOutputRotationFromDevice(cameraId, orientationManager.getOrientation());
        pictureInfo.setOrientation(cameraOrientation);
        NoopTracker.logEvent(groupKey, effectKey);
        if (isActive() && !fromImageCaptureIntent) {
            submitPhotoProcessing(pictureInfo, frameData);
        } else {
            if (view.isActive()) {
                eventBus.onPosterEvent(new PreeditSaveRequest(pictureInfo, true, frameData, takenFromFrontCamera));
            }
        }
    }

    /**
     * Looks up the most used effect key, finds the category that holds it, and applies both
     * through applyEffectPair so the preview manager gets a matching group and effect.
     */
    private void applyMostUsedEffect() {
        String effectKey = RandomEffectManager.getInstance().getMostUsedEffect();
        Effect mostUsedEffect = EffectManager.getInstance().getEffect(effectKey);
        EffectGroup group = EffectManager.getInstance().getCategoryOf(mostUsedEffect);
        applyEffectPair(group.name, effectKey);
    }

    /**
     * Wraps the JPEG bytes and their metadata in a task and hands it to the shared picture process
     * manager. No result is awaited here.
     */
    private void submitPhotoProcessing(PictureInfo pictureInfo, byte[] frameData) {
        PictureProcessTask.Builder taskBuilder = new PictureProcessTask.Builder();
        taskBuilder.setData(frameData);
        taskBuilder.setPictureInfo(pictureInfo);
        PictureProcessTask task = taskBuilder.build();
        PictureProcessManager.getInstance().processPicture(task);
    }

    /**
     * Used on the non-active capture path. The current preview frame is grabbed from a task queued
     * on the GL thread with the current rotation, clip and sensor orientation. The UI thread then
     * hides the camera controls and posts a PreeditFrameRequest with that bitmap and the current
     * effect keys.
     */
    private void dispatchFrameToPreEdit() {
        view.queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.info("CAPTURE_TAG", "get frame begin");
                int orientation = CameraHelper.getOutputRotationFromDevice(cameraPersistence.getCameraId(), orientationManager.getOrientation());
                int sensorOrientation = CameraHelper.getCharacteristics(cameraPersistence.getCameraId()).get(PGCameraCharacteristics.SENSOR_ORIENTATION);
                final Bitmap bitmap = previewManager.captureFrame(orientation, frameProvider.getCurrentClip(), sensorOrientation);
                LogHelper.info("CAPTURE_TAG", "get frame end");
                // View changes must run on the main thread, so the hiding and the event post are
                // handed back through uiHandler.
                uiHandler.post(() -> {
                    LogHelper.info("CAPTURE_TAG", "dispatch frame");
                    view.hideTopSettings();
                    view.hide();
                    String groupKey = previewManager.getEffectGroup() != null ? previewManager.getEffectGroup().name : "normal";
                    String effectKey = previewManager.getEffect() != null ? previewManager.getEffect().key : "normal";

                    eventBus.onPosterEvent(new PreeditFrameRequest(bitmap, true, view.hasTopMask(), groupKey, effectKey));
                });
            }
        });
    }

    /**
     * Used on the active capture path to show a quick effect preview. The GL thread grabs the
     * current preview frame, and a preview task carrying the current effect key and strength goes
     * to the picture process manager. A null bitmap skips the task, and a failed task does
     * nothing.
     */
    private void processEffectFrame() {
        view.queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.info("CAPTURE_TAG", "get frame begin");
                int orientation = CameraHelper.getOutputRotationFromDevice(cameraPersistence.getCameraId(), orientationManager.getOrientation());
                int sensorOrientation = CameraHelper.getCharacteristics(cameraPersistence.getCameraId()).get(PGCameraCharacteristics.SENSOR_ORIENTATION);
                Bitmap bitmap = previewManager.captureFrame(orientation, frameProvider.getCurrentClip(), sensorOrientation);
                LogHelper.info("CAPTURE_TAG", "get frame end");
                if (bitmap != null) {
                    Effect effect = previewManager.getEffect();
                    PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
                    builder.setPictureInfo(PictureInfo.createFakeForEffect(effect != null ? effect.key : "normal").setEffectFilterStrength(effect != null ? effect.intensity : 0));
                    builder.setOriginalBitmap(bitmap);
                    builder.setOriginalReady(false);
                    builder.setCallback(new BitmapResultListener() {
                        @Override
                        public void onResult(Bitmap origin, Bitmap effect) {
                            if (pendingCaptureCount.get() > 0) {
                                view.showSnapPreview(effect);
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    PictureProcessTask task = builder.build();
                    PictureProcessManager.getInstance().makePreview(task);
                }
            }
        });
    }

    /**
     * Rotation comes from the window orientation, not the device sensor. The camera facing and
     * rotation are computed on the calling thread and captured as finals before the GL thread runs
     * init with them.
     */
    private void updatePreviewOrientation() {
        String cameraId = cameraPersistence.getCameraId();
        final boolean isFrontCamera = CameraHelper.isFrontCamera(cameraId);
        final int orientation = CameraHelper.getOutputRotationFromWindow(cameraId, view.getOrientation());
        view.queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                previewManager.init(orientation, isFrontCamera);
            }
        });
    }

    /**
     * Chooses the effect in three cases. Both keys given applies them as they are. Both empty
     * applies the locale default. Exactly one empty falls back to the pair named "normal". For
     * example, ("", "") where isIndianLocale is true first looks up the normalCategoryId group; if
     * that returns null it uses the normalCategoryName pair, as every other locale does.
     */
    private void applyEffectPair(String groupKey, String effectKey) {
        if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(effectKey)) {
            previewManager.setEffectGroup(EffectManager.getInstance().getCategoryByName(groupKey));
            previewManager.setEffect(EffectManager.getInstance().getEffect(effectKey));
        } else if (TextUtils.isEmpty(groupKey) && TextUtils.isEmpty(effectKey)) {
            if (EffectTable.isIndianLocale()) {
                EffectGroup indianGroup = EffectManager.getInstance().getCategoryByName(EffectTable.normalCategoryId);
                if (indianGroup != null) {
                    previewManager.setEffectGroup(indianGroup);
                    previewManager.setEffect(EffectManager.getInstance().getEffect(EffectTable.normalEffectId));
                } else {
                    previewManager.setEffectGroup(EffectManager.getInstance().getCategoryByName(EffectTable.normalCategoryName));
                    previewManager.setEffect(EffectManager.getInstance().getEffect(EffectTable.normalEffectName));
                }
            } else {
                previewManager.setEffectGroup(EffectManager.getInstance().getCategoryByName(EffectTable.normalCategoryName));
                previewManager.setEffect(EffectManager.getInstance().getEffect(EffectTable.normalEffectName));
            }
        } else {
            previewManager.setEffectGroup(EffectManager.getInstance().getCategoryByName("normal"));
            previewManager.setEffect(EffectManager.getInstance().getEffect("normal"));
        }
    }

    @Override
    public void createCameraSession() {
        // The session is created only after both output surfaces exist, which takes
        // createPreviewSurface or setupOutput first.
        if (captureSurface != null && previewInput != null) {
            // The callback sets up the open session in order: shutter sound, preview orientation,
            // repeating preview, orientation listener, then focus. If enabling the shutter sound
            // throws, the callback returns and none of the later steps run. A null session and
            // onError both do nothing.
            CameraOps.CameraSessionCallback callback = new CameraOps.CameraSessionCallback() {
                @Override
                public void onSuccess(PGCameraSession session) {
                    if (session != null) {
                        try {
                            session.enableShutterSound(isShutterSoundEnabled());
                        } catch (Exception ex) {
                            return;
                        }
                        updatePreviewOrientation();
                        // The preview runs as a repeating request on the preview surface.
                        cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
                        orientationManager.enable();
                        orientationManager.setListener(CameraPresenter2.this);
                        // The focus manager starts from the AF mode currently held in the
                        // session's request settings.
                        focusManager.setFocusMode(cameraSession.get(PGCaptureRequest.CONTROL_AF_MODE));
                        focusManager.initOnCameraOpened(view.getPreviewSize(), cameraPersistence.getCameraId(), focusCallbackListener);
                    }
                }

                @Override
                public void onError() {

                }
            };
            cameraSession.createCameraSession(callback, captureSurface, previewInput);
        }
    }

    /**
     * Does nothing while the flash group is disabled for this camera. Otherwise the chosen item is
     * written into the session's request settings, the repeating preview is rebuilt so the flash
     * change takes effect, and the flash UI is refreshed. This rebuild passes no callback.
     */
    @Override
    public void changeFlashMode(CameraSettingItem selectedItem) {
        if (settingGroups.flashModeGroup.isEnabled()) {
            settingGroups.flashModeGroup.setCurItem(selectedItem);
            settingGroups.flashModeGroup.writeCurToCameraSetting(cameraSession);
            cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), null);
            view.setFlashModeSetting(settingGroups.flashModeGroup);
        }
    }

    /**
     * The zoom progress is written into the session settings, and the repeating preview is rebuilt
     * with previewCallback so the zoom applies and AF results keep arriving.
     */
    @Override
    public void setZoom(float progress) {
        settingGroups.zoomGroup.writeToCameraSetting(progress, cameraSession);
        cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
    }

    /**
     * Touch-to-shoot counts as on for any selected item other than the off item.
     */
    @Override
    public boolean isTouchTakePictureOn() {
        return !settingGroups.touchTakePictureGroup.isCurItemOff();
    }

    /**
     * Called by the orientation manager only after a session has started. CameraHelper formats the
     * raw degree before it reaches the preview manager.
     */
    @Override
    public void onOrientation(int degree) {
        previewManager.setDeviceOrientation(CameraHelper.getFormattedDeviceOrientation(degree));
    }

    @Override
    public EffectGroup getCurrentEffectGroup() {
        return previewManager.getEffectGroup();
    }

    @Override
    public boolean isSupportZoom() {
        return settingGroups.zoomGroup.isEnabled();
    }

    /**
     * Builds both session outputs from the persisted sizes. The first is a SurfaceTexture from the
     * preview manager whose new frames ask the view to render. The second is a JPEG image reader
     * at picture size whose listener runs processCapturedImage. It must run before
     * createCameraSession, which needs both fields to be non-null.
     */
    @Override
    public void createPreviewSurface() {
        final PGSize previewSize = cameraPersistence.getPreviewSize();
        SurfaceTexture previewTarget = previewManager.createSurface(previewSize.getWidth(), previewSize.getHeight());
        previewTarget.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                view.requestRender();
            }
        });
        previewInput = new PGSurface(previewTarget, previewSize.getWidth(), previewSize.getHeight());
        final PGSize captureSize = cameraPersistence.getPictureSize();
        PGImageReader pictureTarget = PGImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 4);
        pictureTarget.setOnImageAvailableListener(new PGImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(PGImageReader target) {
                LogHelper.info("CAPTURE_TAG", "onImageAvailable");
                processCapturedImage(target, captureSize);
            }
        }, new Handler(uiHandler.getLooper()));
        captureSurface = new PGSurface(pictureTarget);
    }

    @Override
    public CameraFrame getCurrentFrame() {
        return frameProvider.getCurrentFrame();
    }

    @Override
    public void render() {
        previewManager.renderFrame();
    }

    @Override
    public void setEffectData() {
        view.setEffectData(EffectManager.getInstance().getCategories(), previewManager.getEffectGroup(), previewManager.getEffect());
    }

    @Override
    public boolean isFrontCamera() {
        return CameraHelper.isFrontCamera(cameraPersistence.getCameraId());
    }

    /**
     * Prepares a gallery image for pre-edit. In the first branch the size comes from ImageUtils
     * metadata when it is valid, and that branch also takes the flip, orientation, mime type and
     * file path. In the fallback branch the size is decoded from the stream and the mime type
     * comes from the content resolver. A PreeditSaveRequest is posted and the view hidden only
     * when a PictureInfo was built; otherwise a file-not-found tip is shown.
     */
    @Override
    public void saveImage(Context context, Uri uri, String groupKey, String effectKey) {
        PerfTracer tracer = new PerfTracer("pickPictureFromGalleryToPreEdit");
        tracer.start();
        long taskId = System.currentTimeMillis();
        ImageUtils.ImageInfo info = ImageUtils.getImageInfo(ICApplication.getAppContext(), uri);
        String path = null;
        PictureInfo pictureInfo = null;
        if (info != null && info.isValid()) {
            PGSize resolution = null;
            // A metadata width or height of zero or less counts as unknown, so the bounds are
            // decoded instead. A missing file leaves resolution null, and then no PictureInfo is
            // built.
            if (info.width > 0 && info.height > 0) {
                resolution = new PGSize(info.width, info.height);
            } else {
                try {
                    int[] size = ImageUtils.decodeImageSize(context, uri);
                    resolution = new PGSize(size[0], size[1]);
                } catch (FileNotFoundException ignored) {
                }
            }
            if (resolution != null) {
                pictureInfo = PictureInfo.create(taskId, new PictureSize(resolution.getWidth(), resolution.getHeight()), Clip.DEFAULT, true);
                pictureInfo.setHorizontalFlip(info.orientationInfo.horizontalFlip);
                pictureInfo.setOrientation(info.orientationInfo.orientation);
                String mimetype = info.mimeType;
                // Any mime type ending in "gif", such as "image/gif", is refused with a tip. This
                // returns before the event is posted and before tracer.end.
                if (mimetype != null && mimetype.endsWith("gif")) {
                    view.showTip(R.string.tips_not_support_gif);
                    return;
                }
                pictureInfo.setMimeType(info.mimeType);
                path = info.filePath;
            }
        } else {
            try {
                int[] size = ImageUtils.decodeImageSize(context, uri);
                PGSize resolution = new PGSize(size[0], size[1]);
                // On this branch only a positive decoded width and height produce a PictureInfo;
                // anything else falls through to the not-found tip.
                if (resolution.getWidth() > 0 && resolution.getHeight() > 0) {
                    pictureInfo = PictureInfo.create(taskId, new PictureSize(resolution.getWidth(), resolution.getHeight()), Clip.DEFAULT, false);
                    pictureInfo.setMimeType(context.getContentResolver().getType(uri));
                }
            } catch (FileNotFoundException ignored) {
            }
        }

        tracer.mark();
        if (pictureInfo != null) {
            // The caller's effect keys are used only when both are non-empty; otherwise the
            // picture is tagged "normal"/"normal".
            if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(effectKey)) {
                pictureInfo.setEffectKey(groupKey, effectKey);
            } else {
                pictureInfo.setEffectKey("normal", "normal");
            }
            eventBus.onPosterEvent(new PreeditSaveRequest(pictureInfo, false, uri, path));
            view.hide();
        } else {
            view.showTip(R.string.tips_file_not_found);
        }
        tracer.end();
    }

    /**
     * A press while a countdown runs cancels it instead of shooting. Presses are throttled per
     * shutter button with an interval that depends on isActive. A positive timer time first puts
     * the view into timed mode. The timer is started even for a time of 0, and picture taking
     * continues in CountdownListener.onTimerFinished.
     */
    @Override
    public void takePicture() {
        if (takePictureTimer.isRunning()) {
            takePictureTimer.cancel();
            return;
        }
        if (!ClickFrequencyLimiter.getInstance().canClick(R.id.shutter_button, DeviceInfo.getThrottleMillis(isActive()))) {
            return;
        }
        if (settingGroups.timerGroup.getCurTime() > 0) {
            view.onTimerCapturing();
        }
        takePictureTimer.start(settingGroups.timerGroup.getCurTime());
    }

    @Override
    public void setFromImageCaptureIntent(boolean fromImageCaptureIntent) {
        this.fromImageCaptureIntent = fromImageCaptureIntent;
    }

    /**
     * Stops the countdown and the orientation listener, closes the session before the camera,
     * releases the focus manager, and finally saves the current effect pair so loadLastEffect can
     * restore it.
     */
    @Override
    public void close() {
        if (takePictureTimer.isRunning()) {
            takePictureTimer.cancel();
        }
        orientationManager.clearListener();
        orientationManager.disable();
        cameraSession.closeSession();
        cameraSession.closeCamera();
        focusManager.releaseOnCameraClose();
        saveLastEffect();
    }

    @Override
    public void openGuidePms(Context context) {

    }

    @Override
    public void gotoMoreSettings() {
        eventBus.onPosterEvent(new SettingsBase());
    }

    /**
     * Opens the persisted camera id. On success the setting groups read the camera's capabilities,
     * the flash UI is refreshed, and createCameraSession runs, which does nothing unless both
     * surfaces exist. On failure a tip is posted to the main thread.
     */
    @Override
    public void openCamera() {
        String cameraId = cameraPersistence.getCameraId();
        CameraOps.CameraOpsCallback callback = new CameraOps.CameraOpsCallback() {
            @Override
            public void onSuccess() {
                settingGroups.readSettings(cameraSession);
                view.setFlashModeSetting(settingGroups.flashModeGroup);
                createCameraSession();
            }

            @Override
            public void onError() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showTip(R.string.tips_camera_open_failed);
                    }
                });
            }
        };
        cameraSession.openCamera(cameraId, callback);
    }

    @Override
    public void setupSettingBar() {
        view.setTimerSetting(settingGroups.timerGroup);
        view.setTouchTakePicSetting(settingGroups.touchTakePictureGroup);
        view.setSnapModeSetting(settingGroups.snapModeGroup);
        view.setMoreSetting(settingGroups.moreSettingGroup);
        view.setFrameSetting(settingGroups.frameGroup);
        view.setFlashModeSetting(settingGroups.flashModeGroup);
    }

    /**
     * Saved keys may be empty, and applyEffectPair turns an empty pair into the locale default.
     */
    @Override
    public void loadLastEffect() {
        RandomEffectManager effectManager = RandomEffectManager.getInstance();
        applyEffectPair(effectManager.getLastCategory(), effectManager.getLastEffect());
    }

    @Override
    public void switchCamera(boolean changeEffect) {
        // Persistence returns the new camera id, or null when no switch takes place; on null
        // nothing else in this method runs.
        String pendingCameraId = cameraPersistence.switchCamera();
        // This runs only when a camera switch is pending. It closes the current camera, rebuilds
        // the surfaces through setupOutput, then sets up the setting bar and reopens through
        // openCamera.
        if (pendingCameraId != null) {
            cameraSession.closeSession();
            cameraSession.closeCamera();
            settingGroups.initSettings(pendingCameraId);
            view.hideEffectPanelOnCameraSwitch();
            view.showNullPreviewMask();
            setupOutput();
            initCameraControls();
            if (changeEffect) {
                // The facing checked here is that of the camera id after the switch.
                if (CameraHelper.isFrontCamera(cameraPersistence.getCameraId())) {
                    // On a front camera another effect is applied unless the current effect is
                    // animated with a nonzero skin-soften strength.
                    if (previewManager.getEffect() == null || previewManager.getEffect().skinSoftenStrength == 0 || !previewManager.getEffect().animated) {
                        // getCategory is read here as an effect key, the same value the other
                        // branch stores with setCategory.
                        String effectId = RandomEffectManager.getInstance().getCategory();
                        Effect effect = EffectManager.getInstance().getEffect(effectId);
                        // For example, a stored key whose effect is animated with a skin-soften
                        // strength of 30 is applied again. An unknown key or a static effect falls
                        // back to the most used effect.
                        if (effect != null && effect.skinSoftenStrength > 0 && effect.animated) {
                            view.applyEffect(effect.key);
                        } else {
                            String key = RandomEffectManager.getInstance().getMostUsedEffect();
                            view.applyEffect(key);
                        }
                    }
                } else {
                    // When the new camera is not front-facing, the current effect's key is stored
                    // with setCategory, or "" when no effect is set. A later switch to the front
                    // camera reads it back through getCategory.
                    RandomEffectManager.getInstance().setCategory(previewManager.getEffect() == null ? "" : previewManager.getEffect().key);
                }
            }
            // The setting bar is set up and the camera reopened only after the new outputs exist,
            // so the openCamera success path can create the session.
            setupSettingBar();
            openCamera();
        }
    }

    @Override
    public void cancelTimerTakePicture() {
        if (takePictureTimer.isRunning()) {
            takePictureTimer.cancel();
        }
    }

    /**
     * Clears previewInput, so createCameraSession builds no session until a new preview surface is
     * created. captureSurface is kept.
     */
    @Override
    public void destroySurface() {
        previewManager.destroySurface();
        previewInput = null;
    }

    public boolean isShutterSoundEnabled() {
        return cameraPersistence.isShutterSoundEnable();
    }

    @Override
    public boolean isActive() {
        // With no effect selected this counts as animated, so the result then depends only on
        // snap mode and whether the camera was opened for an image capture intent.
        boolean isAnimated = true;
        if (previewManager.getEffect() != null) {
            isAnimated = previewManager.getEffect().animated;
        }
        boolean isSnapModeOn = !settingGroups.snapModeGroup.isCurItemOff();
        // For example, an animated effect with snap mode off and no capture intent gives true;
        // turning snap mode on gives false.
        return isAnimated && !isSnapModeOn && !fromImageCaptureIntent;
    }

    @Override
    public Effect getCurrentEffect() {
        return previewManager.getEffect();
    }

    @Override
    public void selectEffectItem(Effect effect) {
        previewManager.setEffect(effect);
    }

    @Override
    public void selectEffectCategory(EffectGroup group) {
        previewManager.setEffectGroup(group);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        previewManager.setViewSize(width, height);
    }

    /**
     * The value goes to setCurByPercent of whichever group the AE mode selects. A null AE mode
     * leaves every setting and the preview untouched.
     */
    @Override
    public void setExposure(float value) {
        Integer aeMode = cameraSession.get(PGCaptureRequest.CONTROL_AE_MODE);
        if (aeMode != null) {
            // With auto-exposure off the ISO setting is used, but only when the backend supports
            // it; every other mode uses exposure compensation.
            if (aeMode == PGCameraValue.CONTROL_AE_MODE_OFF && PGCameraManager.couldUseCamera2()) {
                settingGroups.isoGroup.setCurByPercent(value);
                settingGroups.isoGroup.writeCurToCameraSetting(cameraSession);
            } else {
                settingGroups.exposureCompensationGroup.setCurByPercent(value);
                settingGroups.exposureCompensationGroup.writeCurToCameraSetting(cameraSession);
            }
            // Rebuilding the repeating preview applies the written value. This rebuild passes no
            // callback.
            cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), null);
        }
    }

    /**
     * Applies the persisted live-preview and shutter-sound switches again, to the preview manager
     * and to the session.
     */
    @Override
    public void reloadMoreSettings() {
        previewManager.setEffectEnabled(cameraPersistence.isLivePreview());
        cameraSession.setShutterSoundEnable(cameraPersistence.isShutterSoundEnable());
    }

    /**
     * With snap set, a tap acts like the shutter. It is throttled the same way as takePicture, but
     * it always enters timed mode and does not cancel a running countdown. Without snap, the tap
     * point goes to the focus manager for touch focus.
     */
    @Override
    public void focusAt(boolean snap, float x, float y) {
        if (snap) {
            if (!ClickFrequencyLimiter.getInstance().canClick(R.id.shutter_button, DeviceInfo.getThrottleMillis(isActive()))) {
                return;
            }
            view.onTimerCapturing();
            takePictureTimer.start(settingGroups.timerGroup.getCurTime());
        } else {
            focusManager.touchFocus(x, y);
        }
    }

    /**
     * Moves to the next frame, shows it, and persists the new index so the constructor restores it
     * next time.
     */
    @Override
    public void changeFrame() {
        CameraFrame nextFrame = frameProvider.nextFrame();
        view.setFrame(nextFrame);
        cameraPersistence.setCurrentFrameIndex(frameProvider.getFrameIndex());
    }

    /**
     * Touch focus is offered only while touch-to-shoot is off and the focus manager reports touch
     * support.
     */
    @Override
    public boolean isSupportTouchFocus() {
        return settingGroups.touchTakePictureGroup.isCurItemOff() && focusManager.isSupportedTouch();
    }

    /**
     * Called by switchCamera to rebuild the outputs for the current persisted sizes. It tells the
     * view the new preview size, makes a new JPEG reader whose listener is set with a null
     * handler, and wraps the preview manager's existing SurfaceTexture. Unlike
     * createPreviewSurface, it creates no SurfaceTexture.
     */
    @Override
    public void setupOutput() {
        final PGSize previewSize = cameraPersistence.getPreviewSize();
        final PGSize captureSize = cameraPersistence.getPictureSize();
        view.onPreviewSizeChanged(previewSize.getWidth(), previewSize.getHeight());
        PGImageReader pictureTarget = PGImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 4);
        pictureTarget.setOnImageAvailableListener(new PGImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(PGImageReader target) {
                LogHelper.info("CAPTURE_TAG", "onImageAvailable");
                processCapturedImage(target, captureSize);
            }
        }, null);
        captureSurface = new PGSurface(pictureTarget);
        // With no SurfaceTexture, previewInput keeps its old value, which is null after
        // destroySurface, and createCameraSession then does nothing.
        if (previewManager.getSurfaceTexture() != null) {
            previewInput = new PGSurface(previewManager.getSurfaceTexture(), previewSize.getWidth(), previewSize.getHeight());
        }
    }

    @Override
    public String getFlashMode() {
        // Derives the flash mode name from the flash mode and the auto-exposure mode
        Integer flashMode = cameraSession.get(PGCaptureRequest.FLASH_MODE);
        String flash = "off";
        if (flashMode != null) {
            // With the flash off, the name comes from the AE mode. Any other flash mode gives "".
            // A null flash mode gives "off".
            if (flashMode == PGCameraValue.FLASH_MODE_TORCH) {
                flash = "torch";
            } else if (flashMode == PGCameraValue.FLASH_MODE_OFF) {
                // For example, FLASH_MODE_OFF with CONTROL_AE_MODE_ON_AUTO_FLASH gives "auto", and
                // with CONTROL_AE_MODE_ON gives "off".
                Integer aeMode = cameraSession.get(PGCaptureRequest.CONTROL_AE_MODE);
                // A null AE mode gives "".
                if (aeMode == null) {
                    flash = "";
                } else if (aeMode == PGCameraValue.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                    flash = "on";
                } else if (aeMode == PGCameraValue.CONTROL_AE_MODE_ON) {
                    flash = "off";
                } else if (aeMode == PGCameraValue.CONTROL_AE_MODE_ON_AUTO_FLASH) {
                    flash = "auto";
                } else {
                    flash = "";
                }
            } else {
                flash = "";
            }
        }
        return flash;
    }

    @Override
    public void setupFrameController() {
        this.view.setFrameController(frameProvider);
    }

    @Override
    public void initCameraControls() {
        // The focus and exposure UI is enabled only when exposure compensation is supported. The
        // second flag tells the view whether touch-to-shoot is on.
        view.setShowFocusExposureUi(settingGroups.exposureCompensationGroup.isEnabled(), !settingGroups.touchTakePictureGroup.isCurItemOff());
        // With one camera or none, the switch-camera button is hidden.
        if (CameraHelper.getCameraNumber() <= 1) {
            view.hideSwitchCamera();
        }
        view.setRandomButtonVisible(true);
    }

    @Override
    public void saveLastEffect() {
        RandomEffectManager manager = RandomEffectManager.getInstance();
        // An absent group or effect is saved as "", which loadLastEffect later maps to the
        // locale default.
        manager.saveLastEffect(previewManager.getEffectGroup() == null ? "" : previewManager.getEffectGroup().name, previewManager.getEffect() != null ? previewManager.getEffect().key : "");
    }

    /**
     * Sends the camera requests the focus manager asks for. Each method edits the session's shared
     * request settings and then sends a one-shot or repeating preview request built from
     * previewInput. Every method that sets an AF trigger puts it back to idle after its one-shot
     * request, so later repeating requests carry no trigger.
     */
    private class FocusCallback implements IFocusProcessor {
        @Override
        public void captureLockAutoFocus() {
            // The trigger is started only for the single request built next and put back to idle
            // right after, so the repeating preview does not start a new focus sweep.
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            cameraSession.setOnceRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }

        /**
         * Ends a touch-focus lock and returns the camera to continuous-picture focus with the
         * default metering regions.
         */
        @Override
        public void unlockAutoFocus() {
            LogHelper.log("unlockAutoFocus");
            // A cancel trigger is sent along with the cleared metering regions, then the trigger is
            // reset to idle. After that the AF mode goes to continuous picture and the repeating
            // preview is set again so it runs on that mode.
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            cameraSession.set(PGCaptureRequest.CONTROL_AE_REGIONS, null);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_REGIONS, null);
            cameraSession.setOnceRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_MODE, PGCameraValue.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
        }

        /**
         * Starts a locked focus sweep at the current regions; previewCallback later reports
         * FOCUSED_LOCKED or NOT_FOCUSED_LOCKED to the focus manager.
         */
        @Override
        public void lockAutoFocus() {
            LogHelper.log("lockAutoFocus");
            // The auto AF mode is applied to the repeating preview before the trigger is sent in a
            // single request, so the trigger runs under that mode.
            cameraSession.set(PGCaptureRequest.CONTROL_AF_MODE, PGCameraValue.CONTROL_AF_MODE_AUTO);
            cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            cameraSession.setOnceRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }

        /**
         * Regions are only stored in the session settings and take effect with the next request
         * another method sends. A null array leaves that region as it was.
         */
        @Override
        public void setAutoFocusArea(PGMeteringRectangle[] newFocusArea, PGMeteringRectangle[] newMeterArea) {
            if (newFocusArea != null) {
                cameraSession.set(PGCaptureRequest.CONTROL_AF_REGIONS, newFocusArea);
            }
            if (newMeterArea != null) {
                cameraSession.set(PGCaptureRequest.CONTROL_AE_REGIONS, newMeterArea);
            }
        }

        /**
         * Same trigger-start pattern as captureLockAutoFocus, leaving the AF mode as it is.
         */
        @Override
        public void autoFocus() {
            LogHelper.log("autoFocus");
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            cameraSession.setOnceRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }

        /**
         * The limit adds the requests in flight, the tasks waiting in the picture process manager,
         * and this one, and compares the sum with a device-dependent level. For example, with 1 in
         * flight, 2 pending and a level of 4, 1 + 2 + 1 = 4 is allowed; one more pending task
         * would be refused with a tip.
         */
        @Override
        public void capture() {
            LogHelper.info("okry", "trigger capture");
            LogHelper.info("CAPTURE_TAG", "trigger capture");
            // Refuse the capture while too many pictures are still being processed
            if (processingCount.get() + PictureProcessManager.getInstance().getPendingCount() + 1 <= DeviceInfo.getSampleSizeLevel()) {
                // Counted before the request is sent so the next press sees it; completion and
                // failure both undo it.
                processingCount.incrementAndGet();
                PGCameraSession.CaptureCallback callback = new PGCameraSession.CaptureCallback() {
                    @Override
                    public void onCaptureCompleted(PGCameraSession device, PGCaptureRequest status, PGCaptureResult result) {
                        processingCount.decrementAndGet();
                        // Below KITKAT the camera is fully closed and reopened after each still;
                        // on newer releases the repeating preview is set again instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            close();
                            openCamera();
                        } else {
                            cameraSession.setRepeatingRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
                        }
                    }

                    @Override
                    public void onCaptureFailed(PGCameraSession device, PGCaptureRequest status, PGCaptureFailure failure) {
                        processingCount.decrementAndGet();
                    }

                    // At exposure start the shutter sound plays if it is enabled. The active path
                    // then counts a pending capture, builds the effect preview and runs the
                    // capture animation. The other path sends the current preview frame to
                    // pre-edit instead.
                    @Override
                    public void onCaptureStarted(PGCameraSession device, PGCaptureRequest request, long now, long exposureDuration) {
                        LogHelper.debug("CAPTURE_TAG", "onCaptureStarted");
                        if (isShutterSoundEnabled()) {
                            cameraSession.playSystemShutterSoundWhenUseCamera2();
                        }
                        // isActive is read here when the capture starts and read again in
                        // processCapturedImage when the JPEG arrives; the two reads are separate.
                        if (isActive()) {
                            pendingCaptureCount.incrementAndGet();
                            processEffectFrame();
                            view.hideSettingPanel();
                            view.doCaptureAnim();
                        } else {
                            dispatchFrameToPreEdit();
                        }
                    }
                };
                // The single still request targets the JPEG capture surface, so its image reaches
                // the image reader listener and then processCapturedImage.
                cameraSession.setOnceRequest(cameraSession.createPictureRequest(captureSurface), callback);
            } else {
                view.showTip(R.string.tips_max_processing_count);
            }
        }

        /**
         * Sends an AF cancel with cleared regions as a one-shot request but, unlike
         * unlockAutoFocus, leaves the AF mode and the repeating preview as they are.
         */
        @Override
        public void cancelAutoFocus() {
            LogHelper.log("cancelAutoFocus");
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            cameraSession.set(PGCaptureRequest.CONTROL_AE_REGIONS, null);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_REGIONS, null);
            cameraSession.setOnceRequest(cameraSession.createPreviewRequest(previewInput), previewCallback);
            cameraSession.set(PGCaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }
    }

    /**
     * Turns timer events into view updates. Only onTimerFinished leads to a picture.
     */
    private class CountdownListener implements TakePictureTimer.OnCountDownListener {
        /**
         * Top settings are hidden only when tick is positive, and the count is shown only when
         * delay is also positive. For example, delay 3 with tick 1 shows "3".
         */
        @Override
        public void onTimerStart(int delay, int tick) {
            if (tick > 0) {
                view.hideTopSettings();
                if (delay > 0) {
                    view.showTimerCount(String.format("%d", delay));
                }
            }
        }

        @Override
        public void onTimerFinished(int delay) {
            view.onCapturing();
            // The timer count is hidden only after a timed countdown; the picture is taken in
            // every case.
            if (delay > 0) {
                view.hideTimerCount(isActive());
            }
            focusManager.takePicture();
        }

        /**
         * Each counting event shows delay as text under the same two positive checks as
         * onTimerStart.
         */
        @Override
        public void onTimerCounting(int delay, int tick) {
            if (tick > 0 && delay > 0) {
                view.showTimerCount(String.format("%d", delay));
            }
        }

        /**
         * A cancel restores the capturing state and hides the count with true passed, whatever
         * isActive returns.
         */
        @Override
        public void onTimerCanceled(int tick) {
            view.onCapturing();
            view.hideTimerCount(true);
        }
    }
}
