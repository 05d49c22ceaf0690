package us.renbenix.icecream.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import base.common.ui.thread.UiDispatcher;

import com.renbenix.camera360lite.R;

import app.metadata.CameraCapabilities;
import app.metadata.ContentFields;
import app.metadata.MetadataFields;
import app.metadata.MetadataMarker;
import app.metadata.MetadataQuery;
import app.camera.backend.CameraConfig;
import compat.camera.hardware.core.output.CapturedImage;
import compat.camera.hardware.core.output.OutputSurface;
import compat.camera.hardware.core.output.PictureTarget;
import compat.camera.hardware.core.params.MeteringArea;
import camera.support.Resolution;

import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.camera.CameraController;
import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.CountdownTimer;
import us.renbenix.camera.DeviceOrientationManager;
import us.renbenix.camera.focus.FocusController;
import us.renbenix.camera.focus.FocusDriver;
import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.setting.SettingItem;
import us.renbenix.common.Preconditions;
import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.event.EventBus;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.model.PictureSource;
import us.renbenix.common.ui.ClickGuard;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.common.util.ImageUtil;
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

public class CameraPresenter2 implements CameraPresenter, DeviceOrientationManager.OrientationListener {
    private final CameraController cameraSession;
    private final CameraSettings cameraConfig;
    private final CameraSettingGroupContainer cameraState;
    private final CameraFrameController frameProvider;
    private final LivePreviewManager previewManager;
    private final DeviceOrientationManager orientationManager;
    private final FocusController flashController;
    private final CountdownTimer shutterController;
    private final EventBus eventBus;
    private final CameraView viewHandler;
    private OutputSurface previewInput;
    private OutputSurface captureSurface;
    private final MetadataQuery.QueryCallback previewCallback;
    private boolean isPaused;
    private FocusDriver focusCallbackListener = new FocusCallback();
    private CountdownTimer.CountdownListener countdownListener = new CountdownListener();
    private AtomicInteger pendingCaptureCount = new AtomicInteger(0);
    private AtomicInteger processingCount = new AtomicInteger();
    private final UiDispatcher uiHandler;

    public CameraPresenter2(CameraController cameraSession, CameraSettings cameraConfig, LivePreviewManager previewManager, CameraFrameController frameProvider, DeviceOrientationManager orientationManager, CameraSettingGroupContainer cameraState, FocusManager flashController, CountdownTimer shutterController, EventBus eventBus, CameraView viewHandler) {
        Preconditions.checkNotNull(cameraSession);
        this.cameraSession = cameraSession;
        Preconditions.checkNotNull(cameraConfig);
        this.cameraConfig = cameraConfig;
        Preconditions.checkNotNull(previewManager);
        this.previewManager = previewManager;
        Preconditions.checkNotNull(frameProvider);
        this.frameProvider = frameProvider;
        Preconditions.checkNotNull(orientationManager);
        this.orientationManager = orientationManager;
        Preconditions.checkNotNull(cameraState);
        this.cameraState = cameraState;
        Preconditions.checkNotNull(flashController);
        this.flashController = (FocusController) flashController;
        Preconditions.checkNotNull(shutterController);
        this.shutterController = shutterController;
        Preconditions.checkNotNull(viewHandler);
        this.viewHandler = viewHandler;
        Preconditions.checkNotNull(eventBus);
        this.eventBus = eventBus;
        uiHandler = new UiDispatcher();
        Resolution resolution = cameraConfig.getPreviewSize();
        // The aspect ratio is computed in float so it keeps its fraction: 1920x1080 gives 1.777…,
        // where integer division would give 1.
        frameProvider.setPreviewRatio(resolution.getWidth() / (float) resolution.getHeight());
        // A frame index of -1 means none is stored, and the frame provider keeps its own default.
        if (cameraConfig.getFrameIndex() != -1) {
            frameProvider.setFrameIndex(cameraConfig.getFrameIndex());
        }
        viewHandler.accept(this);
        cameraState.frameSetting.setFrames(frameProvider.getFrames());
        cameraState.initSettings(cameraConfig.getCameraId());
        shutterController.addListener(countdownListener);
        previewCallback = new MetadataQuery.QueryCallback() {
            @Override
            public void onSuccess(MetadataQuery device, MetadataFields status, ContentFields content) {
                if (CameraPresenter2.this.flashController.isFocusing()) {
                    Integer afState = content.getContentValue(ContentFields.afStateKey);
                    // Only AF states 4 and 5 end a focus sweep. State 4 reports success and 5
                    // reports failure; all other states leave the focus controller waiting.
                    if (afState != null && (afState == 4 || afState == 5)) {
                        if (afState == 4) {
                            CameraPresenter2.this.flashController.finishFocus(true);
                        } else {
                            CameraPresenter2.this.flashController.finishFocus(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(MetadataQuery device, MetadataFields status, MetadataMarker failure) {

            }
        };
        // A front-facing camera starts on the most-used effect; other cameras restore the last
        // effect pair.
        if (isTakingPicture()) {
            applyCurrentEffect();
        } else {
            nextEffect();
        }
        previewManager.setEffectEnabled(cameraConfig.isEffectEnabled());
        previewManager.setCallback(new LivePreviewManager.FrameCallback() {
            @Override
            public void onFrameRendered() {
                LogHelper.info("FPS", "onFirstFrameRender");
                uiHandler.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        viewHandler.hideLoading();
                    }
                });
            }
        });
    }

    private void processCapturedImage(PictureTarget target, Resolution captureSize) {
        LogHelper.debug("CAPTURE_TAG", "handleCameraImage in");
        LogHelper.debug("CAPTURE_TAG", "handleCameraImage start");
        CapturedImage captured = target.getImage();
        // The bytes are copied out before close() so the image buffer is returned to the target's
        // pool of 4.
        byte[] frameData = captured.getBytes();
        captured.close();
        PictureInfo pictureInfo = PictureInfo.create(System.currentTimeMillis(), new PictureSize(captureSize.getWidth(), captureSize.getHeight()), frameProvider.getCurrentEffect(), false);
        String groupKey = previewManager.getEffectGroup() != null ? previewManager.getEffectGroup().name : "normal";
        String effectKey = previewManager.getEffect() != null ? previewManager.getEffect().key : "normal";
        pictureInfo.setEffectKey(groupKey, effectKey);
        pictureInfo.setEffectFilterStrength(previewManager.getEffect() != null ? previewManager.getEffect().intensity : 0);
        String cameraId = cameraConfig.getCameraId();
        boolean takenFromFrontCamera = CameraHelper.isFrontFacing(cameraId);
        // Usage of a non-"normal" effect is recorded only for front-camera shots.
        if (!"normal".equals(effectKey) && takenFromFrontCamera) {
            RandomEffectManager.getInstance().recordUsage(effectKey);
        }
        boolean isHorizontalFlip = false;
        // Mirroring is applied only to front-camera pictures, whatever the mirror setting says.
        if (takenFromFrontCamera) {
            isHorizontalFlip = cameraConfig.isMirrored();
        }
        pictureInfo.setTakenFromFrontCamera(takenFromFrontCamera);
        pictureInfo.setHorizontalFlip(isHorizontalFlip);
        int sensorOrientation = CameraHelper.getCharacteristics(cameraId).get(CameraCapabilities.sensorOrientationKey);
        pictureInfo.setSensorOrientation(sensorOrientation);
        int cameraOrientation = CameraHelper.getPreviewRotation(cameraId, orientationManager.getOrientation());
        pictureInfo.setOrientation(cameraOrientation);
        NoopTracker.logEvent(groupKey, effectKey);
        // While the effect path is active the JPEG goes straight to processing. Otherwise it goes
        // to pre-edit, but only if the view is still active; if not, the picture is dropped.
        if (isActive() && !isPaused) {
            submitPhotoProcessing(pictureInfo, frameData);
        } else {
            if (viewHandler.isActive()) {
                eventBus.post(new PreeditSaveRequest(pictureInfo, true, frameData, takenFromFrontCamera));
            }
        }
    }

    private void applyCurrentEffect() {
        String effectKey = RandomEffectManager.getInstance().getMostUsedEffect();
        Effect mostUsedEffect = EffectManager.getInstance().getEffect(effectKey);
        // Whether getMostUsedEffect, getEffect or getCategoryOf can give null here depends on
        // those managers; a null group would throw at group.name.
        EffectGroup group = EffectManager.getInstance().getCategoryOf(mostUsedEffect);
        applyEffectPair(group.name, effectKey);
    }

    private void submitPhotoProcessing(PictureInfo pictureInfo, byte[] frameData) {
        PictureProcessTask.Builder taskBuilder = new PictureProcessTask.Builder();
        taskBuilder.setData(frameData);
        taskBuilder.setPictureInfo(pictureInfo);
        PictureProcessTask task = taskBuilder.build();
        PictureProcessManager.getInstance().processPicture(task);
    }

    private void dispatchFrameToPreEdit() {
        viewHandler.postOnUi(new Runnable() {
            @Override
            public void run() {
                LogHelper.info("CAPTURE_TAG", "get frame begin");
                int orientation = CameraHelper.getPreviewRotation(cameraConfig.getCameraId(), orientationManager.getOrientation());
                int sensorOrientation = CameraHelper.getCharacteristics(cameraConfig.getCameraId()).get(CameraCapabilities.sensorOrientationKey);
                final Bitmap bitmap = previewManager.captureFrame(orientation, frameProvider.getCurrentEffect(), sensorOrientation);
                LogHelper.info("CAPTURE_TAG", "get frame end");
                // The bitmap is read inside the view's posted task, and the UI work and event are
                // then posted to the UI dispatcher.
                uiHandler.post(() -> {
                    LogHelper.info("CAPTURE_TAG", "dispatch frame");
                    viewHandler.resetCamera();
                    viewHandler.showProgress();
                    String groupKey = previewManager.getEffectGroup() != null ? previewManager.getEffectGroup().name : "normal";
                    String effectKey = previewManager.getEffect() != null ? previewManager.getEffect().key : "normal";

                    eventBus.post(new PreeditFrameRequest(bitmap, true, viewHandler.isSwitching(), groupKey, effectKey));
                });
            }
        });
    }

    private void processEffectFrame() {
        viewHandler.postOnUi(new Runnable() {
            @Override
            public void run() {
                LogHelper.info("CAPTURE_TAG", "get frame begin");
                int orientation = CameraHelper.getPreviewRotation(cameraConfig.getCameraId(), orientationManager.getOrientation());
                int sensorOrientation = CameraHelper.getCharacteristics(cameraConfig.getCameraId()).get(CameraCapabilities.sensorOrientationKey);
                Bitmap bitmap = previewManager.captureFrame(orientation, frameProvider.getCurrentEffect(), sensorOrientation);
                LogHelper.info("CAPTURE_TAG", "get frame end");
                // A null frame produces no preview task.
                if (bitmap != null) {
                    Effect effect = previewManager.getEffect();
                    PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
                    builder.setPictureInfo(PictureInfo.createFakeForEffect(effect != null ? effect.key : "normal").setEffectFilterStrength(effect != null ? effect.intensity : 0));
                    builder.setOriginalBitmap(bitmap);
                    // The task carries a fake picture info with only the effect key and strength,
                    // and marks the original as not ready.
                    builder.setOriginalReady(false);
                    builder.setCallback(new BitmapResultListener() {
                        @Override
                        public void onResult(Bitmap origin, Bitmap effect) {
                            if (pendingCaptureCount.get() > 0) {
                                viewHandler.showPhoto(effect);
                            }
                        }

                        @Override
                        public void onDone() {

                        }
                    });
                    PictureProcessTask task = builder.build();
                    PictureProcessManager.getInstance().makePreview(task);
                }
            }
        });
    }

    private void updatePreviewOrientation() {
        String cameraId = cameraConfig.getCameraId();
        final boolean isFrontCamera = CameraHelper.isFrontFacing(cameraId);
        // The rotation is computed now and captured as a final value; it is not recomputed when
        // the posted task runs.
        final int orientation = CameraHelper.getCaptureRotation(cameraId, viewHandler.getOrientation());
        viewHandler.postOnUi(new Runnable() {
            @Override
            public void run() {
                previewManager.init(orientation, isFrontCamera);
            }
        });
    }

    private void applyEffectPair(String groupKey, String effectKey) {
        // Both keys present: that pair is used. Both empty: the locale default is used. Only one
        // present: "normal" is used for both.
        if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(effectKey)) {
            previewManager.setEffectGroup(EffectManager.getInstance().getCategoryByName(groupKey));
            previewManager.setEffect(EffectManager.getInstance().getEffect(effectKey));
        } else if (TextUtils.isEmpty(groupKey) && TextUtils.isEmpty(effectKey)) {
            // In the Indian locale the id-based default is used if that category exists; otherwise
            // the name-based default is used.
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
    public void stopPreview() {
        // The session is created only after both output surfaces exist, which takes switchCamera
        // or destroy first.
        if (captureSurface != null && previewInput != null) {
            CameraController.SessionCallback callback = new CameraController.SessionCallback() {
                @Override
                public void onCreated(MetadataQuery session) {
                    if (session != null) {
                        try {
                            // If applying the filter throws, setup stops here: no preview request,
                            // orientation listener or focus controller is started.
                            session.applyFilter(isTakingPhotoSupported());
                        } catch (Exception ex) {
                            return;
                        }
                        updatePreviewOrientation();
                        // This is a single capture on the preview surface, not a repeating
                        // request.
                        cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
                        orientationManager.enable();
                        orientationManager.setListener(CameraPresenter2.this);
                        flashController.setFocusMode(cameraSession.get(MetadataFields.afModeKey));
                        flashController.initialize(viewHandler.getBinding(), cameraConfig.getCameraId(), focusCallbackListener);
                    }
                }

                @Override
                public void onFailure() {

                }
            };
            // The capture surface is passed before the preview surface.
            cameraSession.createCameraSession(callback, captureSurface, previewInput);
        }
    }

    @Override
    public void setCameraDevice(SettingItem selectedItem) {
        if (cameraState.itemSetting.isEnabled()) {
            cameraState.itemSetting.setItem(selectedItem);
            cameraState.itemSetting.applyTo(cameraSession);
            cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), null);
            viewHandler.setCaptureListener(cameraState.itemSetting);
        }
    }

    @Override
    public void setZoom(float progress) {
        cameraState.zoomSetting.setZoom(progress, cameraSession);
        cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
    }

    @Override
    public boolean isRecording() {
        return !cameraState.recordSetting.isOff();
    }

    @Override
    public void onOrientation(int degree) {
        previewManager.setDeviceOrientation(CameraHelper.roundOrientation(degree));
    }

    @Override
    public EffectGroup getCurrentEffect() {
        return previewManager.getEffectGroup();
    }

    @Override
    public boolean isCapturing() {
        return cameraState.zoomSetting.isSupported();
    }

    @Override
    public void switchCamera() {
        final Resolution previewSize = cameraConfig.getPreviewSize();
        SurfaceTexture previewTarget = previewManager.createSurface(previewSize.getWidth(), previewSize.getHeight());
        previewTarget.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                viewHandler.refreshEffects();
            }
        });
        previewInput = new OutputSurface(previewTarget, previewSize.getWidth(), previewSize.getHeight());
        final Resolution captureSize = cameraConfig.getCaptureSize();
        // Up to 4 JPEG images can be held at once; each is closed in processCapturedImage as soon
        // as its bytes are read.
        PictureTarget pictureTarget = PictureTarget.create(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 4);
        pictureTarget.setListener(new PictureTarget.ImageListener() {
            @Override
            public void onImageAvailable(PictureTarget target) {
                LogHelper.info("CAPTURE_TAG", "onImageAvailable");
                processCapturedImage(target, captureSize);
            }
        }, new Handler(uiHandler.getLooper()));
        captureSurface = new OutputSurface(pictureTarget);
    }

    @Override
    public CameraFrame getCurrentFrame() {
        return frameProvider.getCurrentFrame();
    }

    @Override
    public void startRecording() {
        previewManager.renderFrame();
    }

    @Override
    public void stopRecording() {
        viewHandler.updateEffects(EffectManager.getInstance().getCategories(), previewManager.getEffectGroup(), previewManager.getEffect());
    }

    @Override
    public boolean isTakingPicture() {
        return CameraHelper.isFrontFacing(cameraConfig.getCameraId());
    }

    @Override
    public void saveImage(Context context, Uri uri, String groupKey, String effectKey) {
        PerfTracer tracer = new PerfTracer("pickPictureFromGalleryToPreEdit");
        tracer.start();
        long taskId = System.currentTimeMillis();
        ImageUtil.Info info = ImageUtil.readInfo(ICApplication.getAppContext(), uri);
        String path = null;
        PictureInfo pictureInfo = null;
        // Valid metadata with a zero size falls back to reading the size from the stream. If that
        // file is missing, no picture info is built and the not-found tip is shown.
        if (info != null && info.isValid()) {
            Resolution resolution = null;
            if (info.width > 0 && info.height > 0) {
                resolution = new Resolution(info.width, info.height);
            } else {
                try {
                    int[] size = ImageUtil.readSize(context, uri);
                    resolution = new Resolution(size[0], size[1]);
                } catch (FileNotFoundException ignored) {
                }
            }
            if (resolution != null) {
                pictureInfo = PictureInfo.create(taskId, new PictureSize(resolution.getWidth(), resolution.getHeight()), PictureSource.GALLERY, true);
                pictureInfo.setHorizontalFlip(info.exif.horizontalFlip);
                pictureInfo.setOrientation(info.exif.orientation);
                String mimetype = info.mimeType;
                // GIFs are refused after the picture info is built, and this return skips
                // tracer.end().
                if (mimetype != null && mimetype.endsWith("gif")) {
                    viewHandler.showTip(R.string.tips_not_support_gif);
                    return;
                }
                pictureInfo.setMimeType(info.mimeType);
                path = info.path;
            }
        } else {
            try {
                int[] size = ImageUtil.readSize(context, uri);
                Resolution resolution = new Resolution(size[0], size[1]);
                // Zero or negative sizes from the fallback read leave pictureInfo null.
                if (resolution.getWidth() > 0 && resolution.getHeight() > 0) {
                    pictureInfo = PictureInfo.create(taskId, new PictureSize(resolution.getWidth(), resolution.getHeight()), PictureSource.GALLERY, false);
                    pictureInfo.setMimeType(context.getContentResolver().getType(uri));
                }
            } catch (FileNotFoundException ignored) {
            }
        }

        tracer.mark();
        if (pictureInfo != null) {
            if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(effectKey)) {
                pictureInfo.setEffectKey(groupKey, effectKey);
            } else {
                pictureInfo.setEffectKey("normal", "normal");
            }
            eventBus.post(new PreeditSaveRequest(pictureInfo, false, uri, path));
            viewHandler.showProgress();
        } else {
            viewHandler.showTip(R.string.tips_file_not_found);
        }
        tracer.end();
    }

    @Override
    public void takePicture() {
        // A second shutter press during the countdown cancels it instead of taking a picture.
        if (shutterController.isRunning()) {
            shutterController.cancel();
            return;
        }
        // Presses are throttled per shutter button, with an interval that depends on whether the
        // effect path is active.
        if (!ClickGuard.getInstance().allow(R.id.shutter_button, DeviceInfo.getThrottleMillis(isActive()))) {
            return;
        }
        // The top bar is hidden only for a timed shot.
        if (cameraState.timerSetting.getValue() > 0) {
            viewHandler.hideTopBar();
        }
        shutterController.start(cameraState.timerSetting.getValue());
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        isPaused = enabled;
    }

    @Override
    public void close() {
        if (shutterController.isRunning()) {
            shutterController.cancel();
        }
        orientationManager.clearListener();
        orientationManager.disable();
        // The session is closed before the camera, and the last effect pair is saved last.
        cameraSession.closeSession();
        cameraSession.closeCamera();
        flashController.release();
        lockAutoFocus();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void resume() {
        eventBus.post(new SettingsBase());
    }

    @Override
    public void pause() {
        String cameraId = cameraConfig.getCameraId();
        CameraController.OpenCallback callback = new CameraController.OpenCallback() {
            @Override
            public void onSuccess() {
                cameraState.readSettings(cameraSession);
                viewHandler.setCaptureListener(cameraState.itemSetting);
                stopPreview();
            }

            @Override
            public void onError() {
                uiHandler.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        viewHandler.showTip(R.string.tips_camera_open_failed);
                    }
                });
            }
        };
        cameraSession.openCamera(cameraId, callback);
    }

    @Override
    public void openCamera() {
        viewHandler.setZoomListener(cameraState.timerSetting);
        viewHandler.setSwitchListener(cameraState.recordSetting);
        viewHandler.setPhotoListener(cameraState.videoSetting);
        viewHandler.setSettingListener(cameraState.extraSetting);
        viewHandler.setEffectListener(cameraState.frameSetting);
        viewHandler.setCaptureListener(cameraState.itemSetting);
    }

    @Override
    public void nextEffect() {
        RandomEffectManager effectManager = RandomEffectManager.getInstance();
        applyEffectPair(effectManager.getLastCategory(), effectManager.getLastEffect());
    }

    @Override
    public void setGridVisible(boolean useEffect) {
        String pendingCameraId = cameraConfig.getPendingCameraId();
        // This runs only when a camera switch is pending. It closes the current camera, rebuilds
        // the surfaces through destroy, then reopens through openCamera and pause.
        if (pendingCameraId != null) {
            cameraSession.closeSession();
            cameraSession.closeCamera();
            cameraState.initSettings(pendingCameraId);
            viewHandler.showGuide();
            viewHandler.hideShutter();
            destroy();
            showTips();
            if (useEffect) {
                if (CameraHelper.isFrontFacing(cameraConfig.getCameraId())) {
                    // On a front camera a tip is shown unless the current effect is animated with
                    // a nonzero range.
                    if (previewManager.getEffect() == null || previewManager.getEffect().range == 0 || !previewManager.getEffect().animated) {
                        String effectId = RandomEffectManager.getInstance().getCategory();
                        Effect effect = EffectManager.getInstance().getEffect(effectId);
                        if (effect != null && effect.range > 0 && effect.animated) {
                            viewHandler.showCameraTip(effect.key);
                        } else {
                            String key = RandomEffectManager.getInstance().getMostUsedEffect();
                            viewHandler.showCameraTip(key);
                        }
                    }
                } else {
                    // On a back camera the current effect key is stored, or "" if there is none.
                    RandomEffectManager.getInstance().setCategory(previewManager.getEffect() == null ? "" : previewManager.getEffect().key);
                }
            }
            openCamera();
            pause();
        }
    }

    @Override
    public void reset() {
        if (shutterController.isRunning()) {
            shutterController.cancel();
        }
    }

    @Override
    public void resetPreview() {
        previewManager.destroySurface();
        previewInput = null;
    }

    public boolean isTakingPhotoSupported() {
        return cameraConfig.isFlashOn();
    }

    @Override
    public boolean isActive() {
        // With no effect selected this counts as animated, so the result then depends only on
        // video mode and the paused flag.
        boolean isAnimFc = true;
        if (previewManager.getEffect() != null) {
            isAnimFc = previewManager.getEffect().animated;
        }
        boolean isVideo = !cameraState.videoSetting.isOff();
        return isAnimFc && !isVideo && !isPaused;
    }

    @Override
    public Effect getEffectItem() {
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

    @Override
    public void setExposure(float value) {
        Integer focusMode = cameraSession.get(MetadataFields.aeModeKey);
        if (focusMode != null) {
            // AE mode 0 uses the manual exposure setting only when the backend supports it; every
            // other mode uses exposure compensation.
            if (focusMode == 0 && CameraConfig.supportsManualExposure()) {
                cameraState.manualExposureSetting.setValue(value);
                cameraState.manualExposureSetting.applyTo(cameraSession);
            } else {
                cameraState.exposureSetting.setValue(value);
                cameraState.exposureSetting.applyTo(cameraSession);
            }
            // A null AE mode leaves exposure unchanged and sends no request.
            cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), null);
        }
    }

    @Override
    public void closeCamera() {
        previewManager.setEffectEnabled(cameraConfig.isEffectEnabled());
        cameraSession.setTorch(cameraConfig.isFlashOn());
    }

    @Override
    public void focusAt(boolean snap, float x, float y) {
        if (snap) {
            if (!ClickGuard.getInstance().allow(R.id.shutter_button, DeviceInfo.getThrottleMillis(isActive()))) {
                return;
            }
            viewHandler.hideTopBar();
            shutterController.start(cameraState.timerSetting.getValue());
        } else {
            flashController.focusAt(x, y);
        }
    }

    @Override
    public void switchFlash() {
        CameraFrame nextFrame = frameProvider.nextFrame();
        viewHandler.setFrame(nextFrame);
        cameraConfig.setFrameIndex(frameProvider.getFrameIndex());
    }

    @Override
    public boolean hasFrontCamera() {
        return cameraState.recordSetting.isOff() && flashController.isFocusAvailable();
    }

    @Override
    public void destroy() {
        final Resolution previewSize = cameraConfig.getPreviewSize();
        final Resolution captureSize = cameraConfig.getCaptureSize();
        viewHandler.onPreviewSizeChanged(previewSize.getWidth(), previewSize.getHeight());
        PictureTarget pictureTarget = PictureTarget.create(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 4);
        pictureTarget.setListener(new PictureTarget.ImageListener() {
            @Override
            public void onImageAvailable(PictureTarget target) {
                LogHelper.info("CAPTURE_TAG", "onImageAvailable");
                processCapturedImage(target, captureSize);
            }
        }, null);
        captureSurface = new OutputSurface(pictureTarget);
        // The preview output is rebuilt only if a surface texture already exists; otherwise the
        // old previewInput stays.
        if (previewManager.getSurfaceTexture() != null) {
            previewInput = new OutputSurface(previewManager.getSurfaceTexture(), previewSize.getWidth(), previewSize.getHeight());
        }
    }

    @Override
    public String getCurrentCameraId() {
        // Derives the flash mode name from the flash mode and the auto-exposure mode
        Integer flashMode = cameraSession.get(MetadataFields.flashModeKey);
        String flash = "off";
        if (flashMode != null) {
            // Flash mode 2 maps to "torch". Flash mode 0 takes its name from the AE mode. Any
            // other flash mode gives "". A null flash mode gives "off".
            if (flashMode == 2) {
                flash = "torch";
            } else if (flashMode == 0) {
                Integer focusMode = cameraSession.get(MetadataFields.aeModeKey);
                // Unboxing throws if the AE mode is null at this point.
                if (focusMode == 3) {
                    flash = "on";
                } else if (focusMode == 1) {
                    flash = "off";
                } else if (focusMode == 2) {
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
    public void hideTips() {
        this.viewHandler.setFrameController(frameProvider);
    }

    @Override
    public void showTips() {
        viewHandler.setMaskVisible(cameraState.exposureSetting.isEnabled(), !cameraState.recordSetting.isOff());
        // With one camera or none, the mask is hidden after being set.
        if (CameraHelper.getCameraCount() <= 1) {
            viewHandler.hideMask();
        }
        viewHandler.setLoading(true);
    }

    @Override
    public void lockAutoFocus() {
        RandomEffectManager manager = RandomEffectManager.getInstance();
        // An absent group or effect is saved as "", which nextEffect later maps to the locale
        // default.
        manager.saveLastEffect(previewManager.getEffectGroup() == null ? "" : previewManager.getEffectGroup().name, previewManager.getEffect() != null ? previewManager.getEffect().key : "");
    }

    private class FocusCallback implements FocusDriver {
        @Override
        public void beginSnapFocus() {
            // The trigger is set to 1 only for the request built next and put back to 0 right
            // after, so later requests do not start a new focus sweep.
            cameraSession.set(MetadataFields.afTriggerKey, 1);
            cameraSession.startRepeating(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
            cameraSession.set(MetadataFields.afTriggerKey, 0);
        }

        @Override
        public void endSnapFocus() {
            LogHelper.log("unlockAutoFocus");
            // Trigger 2 is sent along with the cleared metering regions, then the trigger is reset
            // to 0. After that the AF mode goes to 4 and one capture is issued so the preview runs
            // on that mode.
            cameraSession.set(MetadataFields.afTriggerKey, 2);
            cameraSession.set(MetadataFields.aeRegionsKey, null);
            cameraSession.set(MetadataFields.afRegionsKey, null);
            cameraSession.startRepeating(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
            cameraSession.set(MetadataFields.afTriggerKey, 0);
            cameraSession.set(MetadataFields.afModeKey, 4);
            cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
        }

        @Override
        public void startSnapAutoFocus() {
            LogHelper.log("lockAutoFocus");
            // AF mode 1 is applied through a single capture before the trigger is sent, so the
            // trigger request runs under that mode.
            cameraSession.set(MetadataFields.afModeKey, 1);
            cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
            cameraSession.set(MetadataFields.afTriggerKey, 1);
            cameraSession.startRepeating(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
            cameraSession.set(MetadataFields.afTriggerKey, 0);
        }

        @Override
        public void applyFocusAreas(MeteringArea[] newFocusArea, MeteringArea[] newMeterArea) {
            if (newFocusArea != null) {
                cameraSession.set(MetadataFields.afRegionsKey, newFocusArea);
            }
            if (newMeterArea != null) {
                cameraSession.set(MetadataFields.aeRegionsKey, newMeterArea);
            }
        }

        @Override
        public void startAutoFocus() {
            LogHelper.log("autoFocus");
            cameraSession.set(MetadataFields.afTriggerKey, 1);
            cameraSession.startRepeating(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
            cameraSession.set(MetadataFields.afTriggerKey, 0);
        }

        @Override
        public void cancelAutoFocus() {
            LogHelper.info("okry", "trigger capture");
            LogHelper.info("CAPTURE_TAG", "trigger capture");
            // Refuse the capture while too many pictures are still being processed
            if (processingCount.get() + PictureProcessManager.getInstance().getPendingCount() + 1 <= DeviceInfo.getSampleSizeLevel()) {
                // Incremented before the request is issued and decremented in both onSuccess and
                // onFailure, so every capture releases its slot whichever way it ends.
                processingCount.incrementAndGet();
                MetadataQuery.QueryCallback callback = new MetadataQuery.QueryCallback() {
                    @Override
                    public void onSuccess(MetadataQuery device, MetadataFields status, ContentFields result) {
                        processingCount.decrementAndGet();
                        // Below KITKAT the camera is fully closed and reopened after each still;
                        // on newer releases one preview capture is issued instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            close();
                            pause();
                        } else {
                            cameraSession.capture(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
                        }
                    }

                    @Override
                    public void onFailure(MetadataQuery device, MetadataFields status, MetadataMarker failure) {
                        processingCount.decrementAndGet();
                    }

                    @Override
                    public void onTransfer(MetadataQuery device, MetadataFields request, long now, long exposureDuration) {
                        LogHelper.debug("CAPTURE_TAG", "onCaptureStarted");
                        if (isTakingPhotoSupported()) {
                            cameraSession.playShutterSound();
                        }
                        // The effect path counts the capture and builds an effect preview;
                        // otherwise a preview frame goes to the pre-edit screen.
                        if (isActive()) {
                            // processEffectFrame shows its result only while this count is above
                            // zero. Nothing shown here decrements it.
                            pendingCaptureCount.incrementAndGet();
                            processEffectFrame();
                            viewHandler.hideCameraTip();
                            viewHandler.updateEffectList();
                        } else {
                            dispatchFrameToPreEdit();
                        }
                    }
                };
                // The repeating request targets the JPEG capture surface, so each frame it yields
                // reaches the PictureTarget listener and then processCapturedImage.
                cameraSession.startRepeating(cameraSession.createRequestBuilder(captureSurface), callback);
            } else {
                viewHandler.showTip(R.string.tips_max_processing_count);
            }
        }

        @Override
        public void resetFocusIndicator() {
            LogHelper.log("cancelAutoFocus");
            cameraSession.set(MetadataFields.afTriggerKey, 2);
            cameraSession.set(MetadataFields.aeRegionsKey, null);
            cameraSession.set(MetadataFields.afRegionsKey, null);
            cameraSession.startRepeating(cameraSession.createStillRequestBuilder(previewInput), previewCallback);
            cameraSession.set(MetadataFields.afTriggerKey, 0);
        }
    }

    private class CountdownListener implements CountdownTimer.CountdownListener {
        @Override
        public void onStart(int delay, int tick) {
            // A tick of 0 means no countdown, so nothing is shown.
            if (tick > 0) {
                viewHandler.resetCamera();
                if (delay > 0) {
                    viewHandler.showToast(String.format("%d", delay));
                }
            }
        }

        @Override
        public void onFinish(int delay) {
            viewHandler.onCapturing();
            // Snap mode is set only after a timed countdown; focus is locked in every case.
            if (delay > 0) {
                viewHandler.setSnapMode(isActive());
            }
            flashController.lockFocus();
        }

        @Override
        public void onTick(int delay, int tick) {
            if (tick > 0 && delay > 0) {
                viewHandler.showToast(String.format("%d", delay));
            }
        }

        @Override
        public void onCancel(int tick) {
            viewHandler.onCapturing();
            viewHandler.setSnapMode(true);
        }
    }
}
