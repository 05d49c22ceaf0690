/*
 * Wraps a legacy android.hardware.Camera device behind the MetadataQuery session interface. The
 * constructor sorts the output surfaces, sizes the preview and picture parameters, writes them to
 * the camera and then posts onOpened. query() either starts or updates a repeating preview with a
 * per-frame callback, or takes a capture that restarts preview afterwards. queryRemote() performs
 * a single capture, either a still picture or one preview frame, and leaves preview as it is.
 * Autofocus results land in afState and afTriggerType and are copied into a CaptureMetadata before
 * each result is reported; all listener calls are posted to a Handler through the two dispatcher
 * classes.
 */
package app.camera.backend;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.metadata.ContentFields;
import app.metadata.MetadataBuffer;
import app.metadata.MetadataFields;
import app.metadata.MetadataMarker;
import app.metadata.MetadataQuery;
import app.camera.backend.CameraUtilsHelper;
import camera.support.Resolution;
import app.camera.core.api.target.CaptureMetadata;
import app.camera.core.api.target.ImageFormat;
import app.camera.core.api.target.OutputSurface;
import app.camera.core.api.target.PictureTarget;
import app.camera.core.exception.CameraException;
import us.renbenix.common.log.LogHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mutable session state is shared between calling threads and camera callbacks; only preview
 * start/stop and close() take the object lock.
 */
final class CameraSessionImpl implements MetadataQuery {
    /**
     * Camera owner, taken by casting the MetadataBuffer passed to the constructor; close() sets it
     * to null, so any later camera access needs the closed check first.
     */
    private CameraHolder cameraHolder;

    /**
     * Focus state code copied as the first CaptureMetadata value: 0 after a reset, 3 while a mode
     * 1 or 2 focus runs, 1 while a mode 4 focus runs, 4 when the callback reports success, 5 on
     * failure, 6 after a mode 4 cancel.
     */
    private int afState = 0;
    /**
     * Trigger code reported with each result: 1 once a focus has started, back to 0 when its
     * callback finishes, and 2 after a cancel.
     */
    private int afTriggerType = 0;//触发标记
    /**
     * Output that reported isPreview; if several did, the last one in the constructor's list is
     * kept.
     */
    private OutputSurface previewTarget;
    /**
     * Picture outputs from the constructor; as a HashSet, outputs that are equal collapse into one
     * entry, and iteration order is not the list order.
     */
    private HashSet<OutputSurface> pictureTargets;
    private boolean closed;
    /**
     * True between a successful startPreview and stopPreview2 or a picture callback; it gates
     * focus triggers and the preview branch of queryRemote.
     */
    private boolean previewing; //标记是否在预览状态
    /**
     * Reusable preview buffer, allocated only when callback buffers are enabled and handed back to
     * the camera after every frame.
     */
    private byte[] frameBuffer = null;
    /**
     * Repeating callback installed by query(); the one-shot frame paths reinstall it after their
     * single frame, because the one-shot callback replaces it.
     */
    private Camera.PreviewCallback previewCallback;
    /**
     * Raised by queryRemote's preview branch for its whole run so the repeating callback skips its
     * own transfer, progress and success dispatches meanwhile.
     */
    private boolean capturing = false;
    /**
     * Set by applyFilter; when true, takePicture2 reports onTransfer from the shutter callback,
     * and when false, queryRemote reports it itself before capturing.
     */
    private boolean shutterSoundEnabled = true;
    /**
     * Read once per session, so changing CameraConfig later does not switch an existing session
     * between buffered and plain callbacks.
     */
    private final boolean useCallbackBuffer = CameraConfig.useCallbackBuffer;
    /**
     * Set by picture requests in query() and cleared by stopPreview2; runPreviewFrame restarts
     * preview only while it is set.
     */
    private final AtomicBoolean previewRequested = new AtomicBoolean(false);
    /**
     * Reads the camera's current parameters, overwrites the sizes to match the outputs and writes
     * them back; a rejected setParameters becomes CameraException code 7, and onOpened is posted
     * only after the write succeeds.
     */
    protected CameraSessionImpl(
            List<OutputSurface> outputs,
            MetadataBuffer deviceHolder,
            QueryStateListener queryListener,
            Handler handler) throws CameraException {

        // 拿到CameraDevice
        this.cameraHolder = (CameraHolder) deviceHolder;
        // Created before collectTargets, which adds to it.
        this.pictureTargets = new HashSet<>();

        // With a null listener nothing is posted, so no Handler is needed in that case.
        SessionStateDispatcher dispatcher = new SessionStateDispatcher(queryListener, handler);
        Camera.Parameters parameters = this.cameraHolder.getCamera().getParameters();


        // Targets must be collected first, because adjustParameterSizes reads previewTarget and
        // pictureTargets.
        this.collectTargets(outputs);// 准备各种surface
        this.adjustParameterSizes(parameters);//调节尺寸
        try {
            this.cameraHolder.getCamera().setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new CameraException(7, e.getMessage());
        }
        // Posted through the handler, so the listener sees the session after the constructor has
        // returned on this thread.
        dispatcher.onOpened(this);

    }

    /**
     * A null list leaves the session without targets; an output that is both preview and picture
     * counts only as preview because of the else-if.
     */
    private void collectTargets(List<OutputSurface> outputs) {
        if (outputs == null) {
            return;
        }
        for (OutputSurface output : outputs) {
            if (output.isPreview()) {
                this.previewTarget = output;
            } else if (output.isPicture()) {
                this.pictureTargets.add(output);
            }
        }
    }

    /**
     * Exact width and height match; a null camera size never matches, so the caller always sets
     * the size in that case.
     */
    private static boolean sizeMatches(Resolution r, Camera.Size camSize) {
        if (camSize == null) return false;
        return (r.getWidth() == camSize.width) && (r.getHeight() == camSize.height);
    }

    /**
     * Preview size is written only when it differs, and a failure there is logged rather than
     * thrown. For each picture target, a JPEG target whose size differs sets the picture size, so
     * with several JPEG targets the last one in HashSet order wins. An NV21 target, given as
     * either the app's or Android's NV21 constant, must have the preview resolution, because its
     * data comes from a preview frame. Example: preview 1280x720 with an NV21 target of 1920x1080
     * throws IllegalArgumentException.
     */
    private void adjustParameterSizes(Camera.Parameters parameters) {
        // Preview size
        if (this.previewTarget != null && parameters != null &&
                !sizeMatches(this.previewTarget.getResolution(), parameters.getPreviewSize())) {
            try {
                parameters.setPreviewSize(
                        this.previewTarget.getResolution().getWidth(),
                        this.previewTarget.getResolution().getHeight());
            } catch (Exception e) {
                LogHelper.error("adjustParameterSize  = " + e.toString());
            }
        }

        // Picture size
        if (this.pictureTargets != null) {
            for (OutputSurface target : this.pictureTargets) {
                // Compares against the parameters' current picture size, which an earlier JPEG
                // target in this loop may already have changed.
                if (!sizeMatches(target.getResolution(), parameters.getPictureSize())
                        && target.getPictureTarget().getFormat() == android.graphics.ImageFormat.JPEG) {
                    parameters.setPictureSize(
                            target.getResolution().getWidth(),
                            target.getResolution().getHeight()
                    );
                } else if ((target.getPictureTarget().getFormat() == ImageFormat.NV21 ||
                        target.getPictureTarget().getFormat() == android.graphics.ImageFormat.NV21)
                        && !target.getResolution().equals(previewTarget.getResolution())) {
                    throw new IllegalArgumentException("Yuv picture data size must be equals to preview size");
                }
            }
        }
    }

    /**
     * True when any item with a picture target has any of the listed formats; items without a
     * picture target are skipped, and an empty formats list gives false.
     */
    private boolean hasFormat(MetadataFields request, int... formats) {
        boolean formatEnabled = false;
        for (OutputSurface surface : request.getItems()) {
            if (surface.getPictureTarget() == null) {
                continue;
            }

            for (int index = 0; index < formats.length; index++) {
                formatEnabled |= surface.getPictureTarget().getFormat() == formats[index];
            }
        }
        return formatEnabled;
    }

    /**
     * True when any item reports isPicture; an empty item list gives false.
     */
    private boolean hasPictureTarget(MetadataFields request) {
        boolean hasPicture = false;
        for (OutputSurface surface : request.getItems()) {
            hasPicture |= surface.isPicture();
        }
        return hasPicture;
    }

    /**
     * Returns the first item, in the request's iteration order, whose format matches any listed
     * format, or null when none does; callers pass the same formats they tested with hasFormat.
     */
    private PictureTarget findTargetByFormat(MetadataFields request, int... formats) {
        for (OutputSurface surface : request.getItems()) {
            if (surface.getPictureTarget() == null) {
                continue;
            }

            for (int index = 0; index < formats.length; index++) {
                if (surface.getPictureTarget().getFormat() == formats[index]) {
                    return surface.getPictureTarget();
                }
            }
        }
        return null;
    }

    /**
     * Updates requestToggle and returns whether query() may take its fast path. A null callback
     * clears the flag and returns true only if it was already clear; a non-null callback sets it
     * and returns true only if it was already set. Example: while previewing, a first request with
     * a callback gets false and runs full setup, and a second such request gets true and only
     * updates parameters.
     */
    private boolean toggleRequestState(QueryCallback queryCallback) {
        if (queryCallback == null) {
            if (!requestToggle) {
                requestToggle = false;
                return true;
            } else {
                requestToggle = false;
                return false;
            }
        } else {
            if (!requestToggle) {
                requestToggle = true;
                return false;
            } else {
                requestToggle = true;
                return true;
            }
        }
    }


    /**
     * Prefers the texture over the SurfaceHolder; with neither, no display is set. An IOException
     * from the camera reaches query(), which turns it into code 8.
     */
    private void applyPreviewSurface() throws IOException {
        if (this.previewTarget != null) {
            //显示的区域
            if (this.previewTarget.getTexture() != null) {
                this.cameraHolder.getCamera().setPreviewTexture(this.previewTarget.getTexture());
            } else if (this.previewTarget.getSurfaceHolder() != null) {
                this.cameraHolder.getCamera().setPreviewDisplay(this.previewTarget.getSurfaceHolder());
            }
        }
    }

    //预览运行代码
    private void runPreviewFrame(Camera camera, CaptureCallbackDispatcher dispatcher, MetadataFields request) {

        // Runs after a JPEG capture only when a picture request in query() set previewRequested.
        // The request still holds its picture targets, so this starts another capture with
        // auto-restart on, and captures repeat until stopPreview2 clears the flag.
        if (previewRequested.get()) {
            camera.startPreview();

            previewing = true;
            LegacyCameraParams cameraParams = new LegacyCameraParams(request);
            CaptureMetadata metadata = new CaptureMetadata();
            // Parameters come from the request, not from the camera, and here only supply the
            // flash mode for the metadata.
            Camera.Parameters parameters = ((CameraRequest) request).getParams().getDefaultSharpnessValue();

            dispatcher.onTransfer(this, request, System.currentTimeMillis(), cameraParams.getInstanceCount());

            metadata.setValues(
                    this.afState,
                    -1,
                    parameters.getFlashMode(),
                    -1,
                    -1,
                    this.afTriggerType,
                    -1);
            this.notifyResult(cameraParams, metadata);



            // NV21 is checked first; that path chains a JPEG capture itself when the request also
            // holds a JPEG target.
            if (this.hasFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)) {
                takeOneShotFrame(request, metadata, parameters, cameraParams, dispatcher, true);
            } else if (this.hasFormat(request, android.graphics.ImageFormat.JPEG)) {
                takePicture2(request, metadata, parameters, cameraParams, dispatcher, true);
            }

            // Posted right after the capture is started; onSuccess follows later from the camera
            // callback.
            dispatcher.onProgress(this, request, cameraParams);

        }
    }

    /**
     * Trigger 1 starts focus and 2 cancels it, and both act only while previewing is true; idle,
     * or any other code, changes nothing, so afState keeps its last value.
     */
    private void handleTrigger(CameraRequest request) {
        //Handle for focus states
        int type = request.getResult(MetadataFields.CONTROL_AF_TRIGGER);
        // 0 = idle, 1 = start, 2 = cancel
        if (type == 0) {
            LogHelper.info("此时的TRIGGER的状态是IDEL，不触发聚焦动作");
        } else if (previewing == false) {
            LogHelper.info("还没有开启预览，不能触发聚焦动作");
        } else {
            if (type == 1) {//开始
                LogHelper.info("触发聚焦了，TRIGGER_TRIGGER");
                applyAutoFocusTrigger(request);
            } else if (type == 2) {//取消
                applyAutoFocusCancel(request);
            }
        }
    }

    /**
     * Modes 1 and 2 set afState to 3, mode 4 sets it to 1, and any other mode does nothing. Each
     * callback records its result only if afState still holds the value set here. Example: a mode
     * 4 trigger followed by a cancel leaves afState at 6, so a late callback sees 6, not 1, and
     * leaves it alone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyAutoFocusTrigger(CameraRequest request) {
        // 添加自动聚焦
        int afMode = request.getResult(MetadataFields.CONTROL_AF_MODE);
        if (afMode == 1 || afMode == 2) {
            // 聚焦触发中
            this.afState = 3;
            this.afTriggerType = 1;
            this.cameraHolder.getCamera().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    LogHelper.logWithTag("CameraSessionImpl1", "onAutoFocus success 111 = "
                            + success + " mAfState =  " + afState);

                    // Skips the update if a cancel or a newer request has already moved the state
                    // away from 3.
                    if (afState == 3) {
                        // 聚焦完成，结果
                        if (success) {
                            afState = 4;
                        } else {
                            afState = 5;
                        }
                        afTriggerType = 0;
                    }
                }
            });

        } else if (afMode == 4) {
            this.afState = 1;
            this.afTriggerType = 1;

            this.cameraHolder.getCamera().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    LogHelper.logWithTag("CameraSessionImpl1", "onAutoFocus success 222 = "
                            + success + " mAfState =  " + afState);

                    // Same guard as above, but for the mode 4 starting value of 1.
                    if (afState == 1) {
                        // 聚焦完成，结果
                        if (success) {
                            afState = 4;
                        } else {
                            afState = 5;
                        }
                        afTriggerType = 0;
                    }
                }
            });

        }
    }

    /**
     * Modes 1 and 2 reset afState to 0 and mode 4 marks it 6; in both cases afTriggerType becomes
     * 2, and other modes leave the camera and state untouched.
     */
    private void applyAutoFocusCancel(CameraRequest request) {
        int afMode = request.getResult(MetadataFields.CONTROL_AF_MODE);
        if (afMode == 1 || afMode == 2) {
            // 聚焦重置
            this.cameraHolder.getCamera().cancelAutoFocus();
            this.afState = 0;
            this.afTriggerType = 2;
        } else if (afMode == 4) {
            // 取消聚焦
            this.cameraHolder.getCamera().cancelAutoFocus();
            this.afState = 6;
            this.afTriggerType = 2;
        }
    }

    /**
     * Allocates width times height times 2 bytes, more than the 1.5 bytes per pixel that NV21
     * needs; example: 1280x720 gives 1,843,200 bytes. A new array is made on every call, and
     * previewTarget must be set, which the only caller ensures.
     */
    private void allocateFrameBuffer() {
        if (useCallbackBuffer) {
            frameBuffer = new byte[previewTarget.getResolution().getWidth() * previewTarget.getResolution().getHeight() * 2];
        }
    }

    /**
     * Saves the next preview frame to the NV21 target. If the request also has a JPEG target, the
     * picture capture reports the results; otherwise this reports success itself. In both cases
     * the repeating callback is then put back.
     */
    private void takeOneShotFrame(
            final MetadataFields request,
            final CaptureMetadata metadata,
            final Camera.Parameters parameters,
            final LegacyCameraParams cameraParams,
            final CaptureCallbackDispatcher dispatcher,
            final boolean autoPreviewOnFrameOk) {
        this.cameraHolder.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Runs on the camera's callback thread with the raw frame bytes of the preview
                // size checked in adjustParameterSizes.
                findTargetByFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21).save(data);

                // Chaining here means the NV21 frame is taken before the JPEG capture stops the
                // preview.
                if (hasFormat(request, android.graphics.ImageFormat.JPEG)) {
                    takePicture2(request, metadata, parameters, cameraParams, dispatcher, autoPreviewOnFrameOk);
                } else {
                    metadata.setValues(
                            afState,
                            -1,
                            parameters.getFlashMode(),
                            -1,
                            -1,
                            afTriggerType,
                            -1
                    );
                    notifyResult(cameraParams, metadata);

                    dispatcher.onSuccess(CameraSessionImpl.this, request, cameraParams);
                }

                // Restore the regular preview callback
                LogHelper.logWithTag("ImageSaver", "setOneShotPreviewCallback");
                // Reinstalls the repeating callback and, in buffered mode, returns the buffer,
                // since the one-shot callback replaced the repeating one.
                if (previewCallback != null) {
                    if (useCallbackBuffer) {
                        camera.setPreviewCallbackWithBuffer(previewCallback);
                        camera.addCallbackBuffer(frameBuffer);
                    } else {
                        camera.setPreviewCallback(previewCallback);
                    }
                }
            }
        });
    }
    //关闭快门的代码
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean applyFilter(boolean applyFilter) {
        // The flag is stored even below API 17 or when the device refuses, so capture dispatch
        // follows the flag. The return value is enableShutterSound's result, or false on older
        // APIs.
        shutterSoundEnabled = applyFilter;
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (applyFilter) {
                result = this.cameraHolder.getCamera().enableShutterSound(true);
            } else {
                result = this.cameraHolder.getCamera().enableShutterSound(false);
            }
        }
        return result;
    }

    /**
     * Calls prepareCapture before takePicture. No raw callback is passed, and a shutter callback
     * exists only when the shutter sound is enabled. The JPEG callback saves the data, optionally
     * restarts preview, then reports success. A RuntimeException while starting the capture is
     * reported as onFailure with code 6 instead of being thrown.
     */
    private void takePicture2(
            final MetadataFields request,
            final CaptureMetadata metadata,
            final Camera.Parameters parameters,
            final LegacyCameraParams cameraParams,
            final CaptureCallbackDispatcher dispatcher,
            final boolean autoPreviewOnFrameOk) {
        try {
            CameraUtilsHelper.prepareCapture(this.cameraHolder.getCamera());

            Camera.ShutterCallback shutterCallback = null;
            if (shutterSoundEnabled) {
                shutterCallback = new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        dispatcher.onTransfer(
                                CameraSessionImpl.this,
                                request,
                                System.currentTimeMillis(),
                                cameraParams.getInstanceCount());
                    }
                };
            }

            this.cameraHolder.getCamera().takePicture(
                    shutterCallback,
                    null,
                    new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // If stopping the preview fails, the callback returns early, so no
                            // data is saved and no success is reported for this capture.
                            if (CameraUtilsHelper.shouldStopPreview()) {
                                try{
                                    camera.stopPreview();
                                }catch (Exception e) {
                                    LogHelper.error("Maybe Camera is released here, ignore exception and " +
                                            "do nothing else");
                                    return;
                                }
                            }
                            // The capture has ended preview on this camera, so previewing must be
                            // false before runPreviewFrame can start it again.
                            previewing = false;
                            PictureTarget target = findTargetByFormat(request, android.graphics.ImageFormat.JPEG);

                            target.save(data);
                            // query() passes true and queryRemote passes false, so only
                            // query-started captures try to restart preview.
                            if (autoPreviewOnFrameOk) {
                                runPreviewFrame(camera, dispatcher, request);
                            }

                            metadata.setValues(
                                    afState,
                                    -1,
                                    parameters.getFlashMode(),
                                    -1,
                                    -1,
                                    afTriggerType,
                                    -1
                            );
                            // Metadata is refilled after the save, so it carries any focus result
                            // that came in during the capture.
                            notifyResult(cameraParams, metadata);

                            dispatcher.onSuccess(CameraSessionImpl.this, request, cameraParams);
                        }
                    });
        } catch(RuntimeException err) {
            err.printStackTrace();
            // Failure is delivered through the handler; no exception reaches the caller of query
            // or queryRemote.
            dispatcher.onFailure(this, request, new FrameEvent(request, 6));
        }
    }

    /**
     * Copies the metadata into the params object; callers reuse one metadata instance, so they set
     * its values right before each call.
     */
    private void notifyResult(LegacyCameraParams params, CaptureMetadata metadata) {
        params.setParamSetter(metadata);
    }

    /**
     * Forwards session open and close events to the listener on its Handler; with a null listener
     * every call does nothing.
     */
    private static class SessionStateDispatcher implements QueryStateListener {
        private final Handler handler;
        private final QueryStateListener listener;

        public SessionStateDispatcher(QueryStateListener listener, Handler handler) {
            // ensureHandler is called only when there is a listener to deliver to.
            this.handler = listener != null ? CameraHolder.ensureHandler(handler) : handler;
            this.listener = listener;
        }

        @Override
        public void onOpened(final MetadataQuery session) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpened(session);
                    }
                });
            }
        }

        @Override
        public void onClosed(final MetadataQuery session) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClosed(session);
                    }
                });
            }
        }
    }

    /**
     * Posts each of the four capture callbacks to the listener's Handler, so listener code never
     * runs on the camera callback thread directly; a null listener makes every call a no-op.
     */
    private static class CaptureCallbackDispatcher extends QueryCallback {
        private final Handler handler;
        private final QueryCallback listener;

        public CaptureCallbackDispatcher(QueryCallback listener, Handler handler) {
            // The handler is resolved only when a listener exists, so a null callback never needs
            // a Looper.
            this.handler = listener != null ? CameraHolder.ensureHandler(handler) : handler;
            this.listener = listener;
        }

        @Override
        public void onSuccess(
                final MetadataQuery session,
                final MetadataFields request,
                final ContentFields cameraParams) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(session, request, cameraParams);
                    }
                });
            }
        }

        @Override
        public void onFailure(
                final MetadataQuery session,
                final MetadataFields request,
                final MetadataMarker failure) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(session, request, failure);
                    }
                });
            }
        }

        @Override
        public void onProgress(
                final MetadataQuery session,
                final MetadataFields request,
                final ContentFields cameraParams) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(session, request, cameraParams);
                    }
                });
            }
        }

        @Override
        public void onTransfer(final MetadataQuery session,
                               final MetadataFields request,
                               final long frameTimeStamp,
                               final long instanceCount) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTransfer(session, request, frameTimeStamp, instanceCount);
                    }
                });
            }
        }
    }

    /**
     * A null handler is replaced with one on the calling thread's Looper; if that thread has none,
     * IllegalArgumentException is thrown.
     */
    private static Handler obtainHandler(Handler handler) {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                handler = new Handler(looper);
            } else {
                throw new IllegalArgumentException("No handler given, and current thread has no looper!");
            }
        }
        return handler;
    }

    /**
     * A handler is required only when there is something to deliver; with a null pending value the
     * given handler is returned unchanged, even if null.
     */
    private static <T> Handler resolveHandler(Handler handler, T pending) {
        return pending != null ? obtainHandler(handler) : handler;
    }

    /**
     * Guards every public entry point; once closed, the session accepts no further requests.
     */
    private void checkNotClosed() {
        if (this.closed) {
            throw new IllegalStateException("Session has been closed; further changes are illegal.");
        }
    }

    /**
     * Requests that contain the preview output start or update the repeating preview; otherwise,
     * requests with a picture output capture and then restart preview. A request that matches
     * neither does nothing and never calls back. A null request throws IllegalArgumentException.
     */
    @Override
    public void query(MetadataFields request, QueryCallback queryCallback, Handler handler) throws CameraException{
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        } else {
            this.checkNotClosed();

            // Checked before any camera work, so a missing Looper fails the request before preview
            // is touched.
            Handler finalHandler = resolveHandler(handler, queryCallback);
            final CaptureCallbackDispatcher dispatcher = new CaptureCallbackDispatcher(queryCallback, finalHandler);

            CameraRequest mCameraRequest = (CameraRequest) request;

            // Containment uses the exact preview output given to the constructor.
            if (previewTarget != null && request.getItems().contains(previewTarget)) {
                // Read before the toggle so the fast path also requires that preview is already
                // running.
                boolean previousState = this.previewing;
                boolean currentState = toggleRequestState(queryCallback);

                // Already previewing: only update parameters and focus trigger
                if (previousState && currentState) {

                    // Fast path: applies parameters and the focus trigger only, and dispatches no
                    // callbacks for this request.
                    Camera.Parameters parameters = ((CameraRequest) request).getParams().getDefaultSharpnessValue();
                    try {
                        CameraUtilsHelper.applyParameters(this.cameraHolder.getCamera(), parameters);
                    }catch (RuntimeException e) {
                        throw new CameraException(7, e.getMessage());
                    }
                    this.handleTrigger(mCameraRequest);
                    LogHelper.info("这里已经在预览了，数据正常返回");
                    return;
                }

                // Shared by the repeating callback created below, so every frame reports into the
                // same params and metadata objects.
                final LegacyCameraParams cameraParams = new LegacyCameraParams(request);
                final CaptureMetadata metadata = new CaptureMetadata();

                final Camera.Parameters parameters = mCameraRequest.getParams().getDefaultSharpnessValue();

                // 2.adjust the parameters
                adjustParameterSizes(parameters);
                // The new buffer is queued before the callback is installed, so the first buffered
                // frame has somewhere to land.
                allocateFrameBuffer();
                if (useCallbackBuffer) {
                    this.cameraHolder.getCamera().addCallbackBuffer(frameBuffer);// 设置缓存
                }

                // Failed parameters become code 7 before preview is started.
                try {
                    CameraUtilsHelper.applyParameters(this.cameraHolder.getCamera(), parameters);
                } catch (RuntimeException e) {
                    throw new CameraException(7, e.getMessage());
                }

                // Runs before the metadata is filled, so the first result already shows a started
                // or cancelled focus.
                this.handleTrigger(mCameraRequest);
                if (parameters != null) {
                    metadata.setValues(
                            afState,
                            -1,
                            parameters.getFlashMode(),
                            -1,
                            -1,
                            afTriggerType,
                            -1
                    );
                }
                this.notifyResult(cameraParams, metadata);

                // Holds the lock shared with stopPreview2 and close, so starting preview and
                // installing the callback cannot interleave with a stop.
                synchronized(this) {
                    // Preview is started only once; later full-setup requests only replace the
                    // callback.
                    if (!this.previewing) {
                        // 如果没打开预览，则开启它
                        try {
                            //显示的区域
                            this.applyPreviewSurface();
                            this.cameraHolder.getCamera().startPreview();
                            this.previewing = true;//预览中标志位
                        } catch (IOException e) {
                            // Surface errors and start errors both map to code 8, with different
                            // messages.
                            throw new CameraException(8, "Prepare preview surface fail before start preview! Maybe texture has been released before start preview");
                        } catch (RuntimeException e) {
                            throw new CameraException(8, "Start preview fail! Maybe texture has been released before start preview");
                        }
                    }

                    //Preview callback
                    previewCallback = new Camera.PreviewCallback() {
                        // On each frame, saves the data to any NV21 target, then, unless
                        // queryRemote is capturing, posts transfer, progress and success for this
                        // request. It then returns the buffer.
                        @Override
                        public void onPreviewFrame(byte[] data, final Camera previewCamera) {

                            // A null camera skips the frame, including returning the buffer.
                            if (previewCamera == null) {
                                return;
                            }

                            if (CameraSessionImpl.this.hasFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)) {
                                findTargetByFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)
                                        .save(data);
                            }
                            {
                                // queryRemote's preview branch reports its own results while this
                                // flag is raised.
                                if (!capturing) {
                                    dispatcher.onTransfer(
                                            CameraSessionImpl.this,
                                            request,
                                            System.currentTimeMillis(),
                                            cameraParams.getInstanceCount());

                                    metadata.setValues(
                                            afState,
                                            -1,
                                            parameters.getFlashMode(),
                                            -1,
                                            -1,
                                            afTriggerType,
                                            -1
                                    );
                                    notifyResult(cameraParams, metadata);

                                    dispatcher.onProgress(CameraSessionImpl.this, request, cameraParams);

                                    // Reads afState and afTriggerType again before onSuccess
                                    // instead of reusing the values set before onProgress.
                                    metadata.setValues(
                                            afState,
                                            -1,
                                            parameters.getFlashMode(),
                                            -1,
                                            -1,
                                            afTriggerType,
                                            -1
                                    );
                                    notifyResult(cameraParams, metadata);

                                    dispatcher.onSuccess(CameraSessionImpl.this, request, cameraParams);

                                }

                                // Return the buffer for the next frame
                                if (useCallbackBuffer) {
                                    // Without returning the buffer, buffered mode would run out of
                                    // buffers after the first frame and stop delivering frames.
                                    previewCamera.addCallbackBuffer(frameBuffer);
                                }
                            }
                        }
                    };

                    //Preview callback frame
                    if (useCallbackBuffer) {
                        // The buffered or plain mode must match how frameBuffer was queued above.
                        this.cameraHolder.getCamera().setPreviewCallbackWithBuffer(previewCallback);
                    } else {
                        this.cameraHolder.getCamera().setPreviewCallback(previewCallback);
                    }

                }
                // Guards against null request parameters; the metadata then keeps its previous
                // values.
                if (parameters != null) {
                    metadata.setValues(
                            afState,
                            -1,
                            parameters.getFlashMode(),
                            -1,
                            -1,
                            afTriggerType,
                            -1
                    );
                }
                // A final update after the preview setup has finished; no callback is dispatched
                // here.
                this.notifyResult(cameraParams, metadata);

            } else if (this.pictureTargets != null && this.hasPictureTarget(request))
            {
                // Picture request: preview should be restarted after capture
                previewRequested.set(true);

                // Picture branch. previewRequested is set first so the capture callback restarts
                // preview. onTransfer is posted before the capture, and parameters are written
                // directly with setParameters.
                LegacyCameraParams cameraParams = new LegacyCameraParams(request);
                CaptureMetadata metadata = new CaptureMetadata();
                dispatcher.onTransfer(
                        CameraSessionImpl.this,
                        request,
                        System.currentTimeMillis(),
                        cameraParams.getInstanceCount());

                Camera.Parameters parameters = ((CameraRequest) request).getParams().getDefaultSharpnessValue();

                this.adjustParameterSizes(parameters);
                try {
                    // Rejected parameters throw code 7 after onTransfer has already been posted.
                    this.cameraHolder.getCamera().setParameters(parameters);
                } catch (RuntimeException e) {
                    throw new CameraException(7, e.getMessage());
                }

                // The trigger is applied before the capture, so its state is in the metadata
                // reported with it.
                this.handleTrigger(mCameraRequest);
                metadata.setValues(
                        afState,
                        -1,
                        parameters.getFlashMode(),
                        -1,
                        -1,
                        afTriggerType,
                        -1
                );
                notifyResult(cameraParams, metadata);
                // NV21 takes precedence, the same order as runPreviewFrame, and auto-restart is on
                // in both cases.
                if (this.hasFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)) {
                    takeOneShotFrame(request, metadata, parameters, cameraParams, dispatcher, true);
                } else if (this.hasFormat(request, android.graphics.ImageFormat.JPEG)) {
                    takePicture2(request, metadata, parameters, cameraParams, dispatcher, true);
                }

                dispatcher.onProgress(CameraSessionImpl.this, request, cameraParams);
            }
        }
    }
    /**
     * Read and written only by toggleRequestState; it remembers whether the last preview request
     * came with a callback.
     */
    private boolean requestToggle = false;

    /**
     * Single capture. A picture output is checked first, even when the request also contains the
     * preview output. Captures here pass false for auto-restart, so after a JPEG preview stays
     * stopped. The preview branch runs only while previewing and reports progress and success at
     * once.
     */
    @Override
    public void queryRemote(final MetadataFields request, QueryCallback queryCallback, Handler handler) throws CameraException {
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        LogHelper.debug("0.capture start");

        this.checkNotClosed();
        // A null callback with a null handler is allowed; nothing will be posted.
        Handler finalHandler = resolveHandler(handler, queryCallback);
        final CaptureCallbackDispatcher dispatcher = new CaptureCallbackDispatcher(queryCallback, finalHandler);

        CameraRequest mCameraRequest = (CameraRequest) request;

        // Without picture items the request falls through to the preview check.
        if (request.getItems() != null && this.hasPictureTarget(request))
        {
            LogHelper.debug("1.handle picture capture");
            LegacyCameraParams cameraParams = new LegacyCameraParams(request);
            CaptureMetadata metadata = new CaptureMetadata();

            LogHelper.debug("2.onCaptureStarted mIsEnableShutterSound = " + shutterSoundEnabled);
            // With the shutter sound on, the shutter callback posts onTransfer instead, so each
            // capture reports it once.
            if (!shutterSoundEnabled) {
                dispatcher.onTransfer(
                        CameraSessionImpl.this,
                        request,
                        System.currentTimeMillis(),
                        cameraParams.getInstanceCount());
            }

            Camera.Parameters parameters = ((CameraRequest) request).getParams().getDefaultSharpnessValue();

            LogHelper.debug("3.adjustParameterSize");
            // A YUV size mismatch throws IllegalArgumentException here, before any camera change.
            this.adjustParameterSizes(parameters);
            try {
                LogHelper.debug("4.reset parameters");
                CameraUtilsHelper.applyParameters(this.cameraHolder.getCamera(), parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new CameraException(7, e.getMessage());
            }

            LogHelper.debug("5.update state");
            metadata.setValues(
                    afState,
                    -1,
                    parameters.getFlashMode(),
                    -1,
                    -1,
                    afTriggerType,
                    -1
            );
            notifyResult(cameraParams, metadata);

            // NV21 first; a request with both formats gets the frame first and then the JPEG
            // through the chained capture.
            if (this.hasFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)) {
                LogHelper.debug("6.take frame");
                takeOneShotFrame(request, metadata, parameters, cameraParams, dispatcher, false);
            } else if (this.hasFormat(request, android.graphics.ImageFormat.JPEG)) {
                LogHelper.debug("6.take picture");
                takePicture2(request, metadata, parameters, cameraParams, dispatcher, false);
            }
            LogHelper.debug("7.on capture progressed");
            dispatcher.onProgress(CameraSessionImpl.this, request, cameraParams);

        } else if (previewTarget != null && request.getItems().contains(previewTarget)) {
            // When preview is not running, this branch does nothing and the callback is never
            // invoked.
            if (previewing) {
                LogHelper.debug("1.handle preview capture");
                // Suppresses the repeating callback's dispatches until the end of this branch.
                capturing = true;
                LegacyCameraParams cameraParams = new LegacyCameraParams(request);
                CaptureMetadata metadata = new CaptureMetadata();
                dispatcher.onTransfer(
                        CameraSessionImpl.this,
                        request,
                        System.currentTimeMillis(),
                        cameraParams.getInstanceCount());

                // Starts from the camera's live parameters rather than the request's, so only the
                // focus and metering areas change.
                Camera.Parameters currentParameters = cameraHolder.getCamera().getParameters();
                List<Camera.Area> afRegions = mCameraRequest.getAfRegions();
                List<Camera.Area> aeRegions = mCameraRequest.getAeRegions();
                // A null region list leaves that setting as the camera had it.
                if (afRegions != null) {
                    currentParameters.setFocusAreas(afRegions);
                }
                if (aeRegions != null) {
                    currentParameters.setMeteringAreas(aeRegions);
                }
                try {
                    cameraHolder.getCamera().setParameters(currentParameters);
                } catch (RuntimeException e) {
                    // Clears the flag before throwing, so the repeating callback resumes its
                    // reports.
                    capturing = false;
                    throw new CameraException(7, e.getMessage());
                }
                if (this.hasFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)) {
                    // Saves one frame and restores the repeating callback; this callback
                    // dispatches nothing, so success below may be reported before the frame is
                    // saved.
                    cameraHolder.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, Camera camera) {
                            findTargetByFormat(request, ImageFormat.NV21, android.graphics.ImageFormat.NV21)
                                    .save(data);
                            if (previewCallback != null) {
                                if (useCallbackBuffer) {
                                    camera.setPreviewCallbackWithBuffer(previewCallback);
                                    camera.addCallbackBuffer(frameBuffer);
                                } else {
                                    camera.setPreviewCallback(previewCallback);
                                }
                            }
                        }
                    });
                }

                // The focus trigger is applied after the new areas have been written.
                this.handleTrigger(mCameraRequest);
                metadata.setValues(
                        afState,
                        -1,
                        currentParameters.getFlashMode(),
                        -1,
                        -1,
                        afTriggerType,
                        -1
                );
                notifyResult(cameraParams, metadata);
                dispatcher.onProgress(CameraSessionImpl.this, request, cameraParams);
                // State is read again before onSuccess, the same way the repeating callback does.
                metadata.setValues(
                        afState,
                        -1,
                        currentParameters.getFlashMode(),
                        -1,
                        -1,
                        afTriggerType,
                        -1
                );
                notifyResult(cameraParams, metadata);
                dispatcher.onSuccess(CameraSessionImpl.this, request, cameraParams);
                // Frames arriving after this point report through the repeating callback again.
                capturing = false;
            }

            LogHelper.debug("100.capture end");
        }
    }

    /**
     * Stops preview while cameraHolder is still set, then marks the session closed and drops its
     * references; a second close throws IllegalStateException from the closed check in
     * stopPreview2. The nested lock in stopPreview2 is re-entrant.
     */
    @Override
    public synchronized void close() {
        this.stopPreview2();
        this.closed = true;
        this.cameraHolder = null;
        this.previewTarget = null;
        this.pictureTargets = null;
    }

    /**
     * Removes the frame callback before stopping preview and always clears previewRequested, which
     * ends the repeated capture started from runPreviewFrame. It throws if the session is already
     * closed.
     */
    public void stopPreview2() {
        this.checkNotClosed();
        synchronized(this) {
            if (this.previewing) {
                // Clears the plain callback slot; previewCallback is dropped too, so one-shot
                // paths will not reinstall it.
                this.cameraHolder.getCamera().setPreviewCallback(null);
                previewCallback = null;
                this.cameraHolder.getCamera().stopPreview();
                this.previewing = false;
            }
            // Runs even when preview is not active, so a pending auto-restart is cancelled as
            // well.
            previewRequested.compareAndSet(true, false);
        }
    }

}
