/*
 * Runs a capture session on the legacy android.hardware.Camera API, mapping camera2-style
 * requests, focus triggers and result states onto Camera calls. The constructor sorts the output
 * surfaces into one preview surface and a set of picture surfaces, then writes matching preview
 * and picture sizes into the camera parameters. capture handles either a single still shot (JPEG
 * through takePicture, YUV or NV21 from a one-shot preview frame) or a single preview request that
 * applies focus and metering areas. setRepeatingRequest either starts or updates continuous
 * preview, or runs a burst that re-arms itself after each picture until stopRepeating clears the
 * burst flag. Focus progress lives in mAfState and mAfTriggerState, written by the focus helpers
 * and their autofocus callbacks and copied into each result, while client callbacks are posted
 * through proxies onto a Handler. After close, capture, setRepeatingRequest and stopRepeating
 * throw IllegalStateException.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureFailure;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.PGCaptureResult;
import us.renbenix.camerasdk.core.impl.adapter.CameraAdapter;
import us.renbenix.camerasdk.core.support.CameraResultStateHolder;
import us.renbenix.camerasdk.core.support.PGImageFormat;
import us.renbenix.camerasdk.core.support.PGImageReader;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.exception.PGCameraAccessException;
import us.renbenix.common.log.L;

final class CameraSessionImpl1 implements PGCameraSession {
    private static final  String TAG = "CameraSessionImpl1";
    /**
     * Device passed to the constructor, cast to the Camera1 implementation; getRaw() supplies the
     * android.hardware.Camera used for every call. Set to null by close.
     */
    private CameraDeviceImpl1 mCamera;
    /**
     * Set once by close and read by checkNotClosed; it is never reset, so a closed session stays
     * closed.
     */
    private boolean mClosed;
    /**
     * Picture outputs from the constructor's list; the HashSet collapses a surface listed twice.
     * Set to null by close.
     */
    private HashSet<PGSurface> mPictureSurfaceSet;
    /**
     * Preview output; when the output list holds several preview surfaces, configOutput keeps the
     * last one.
     */
    private PGSurface mPreviewSurface;
    /**
     * True after startPreview succeeds, false after stopRepeating or after any picture is taken,
     * because the camera stops preview when a picture is taken; recursiveTakePicture sets it back.
     */
    private boolean mIsPreviewing;
    /**
     * Repeating preview callback, kept so one-shot frame callbacks can reinstall it after they
     * replace it; cleared by stopRepeating so nothing reinstalls it later.
     */
    private Camera.PreviewCallback mPreviewCallback;

    /**
     * Current autofocus state as a camera2 CaptureResult constant, starting at 0
     * (CONTROL_AF_STATE_INACTIVE); written by focusTrigger, focusCancel and the autofocus
     * callbacks, read whenever a result is filled.
     */
    private int mAfState = 0;
    /**
     * Trigger value reported with results, starting at 0 (CONTROL_AF_TRIGGER_IDLE); goes to START
     * on a focus trigger and back to IDLE when the matching autofocus callback arrives.
     */
    private int mAfTriggerState = 0;
    /**
     * Single preview buffer, allocated by setPreviewBufferSize only in buffer mode and handed back
     * to the camera after every frame.
     */
    private byte[] mPreBuffer = null;
    /**
     * True while capture runs a one-shot preview request; the repeating preview callback skips its
     * client callbacks during that time.
     */
    private boolean mOneShotCaptureRunning = false;

    /**
     * Besides switching the camera's own sound, decides whether onCaptureStarted for a JPEG still
     * comes from the shutter callback or is sent directly in capture.
     */
    private boolean mIsEnableShutterSound = true;

    // 是否需要在处理数据回调的时候循环使用前一个buffer
    private final boolean mIsCallbackWithBuffer = PGCameraManager.sUseCallbackWithBuffer;

    /**
     * 标记上一次提交是否带有callback
     */
    private boolean mHasCallBack = false;

    /**
     * Configuration order matters: the outputs are sorted first, because adjustParameterSize reads
     * mPreviewSurface and mPictureSurfaceSet to pick sizes.
     */
    protected CameraSessionImpl1(List<PGSurface> outputs, PGCameraDevice cameraDevice,
                                 PGSessionStateCallback callback, Handler handler) throws PGCameraAccessException {
        mCamera = (CameraDeviceImpl1) cameraDevice;
        mPictureSurfaceSet = new HashSet<>();
        // The proxy posts onConfigured through the handler, so the client sees it only after this
        // constructor has returned.
        StateCallbackProxy callbackProxy = new StateCallbackProxy(callback, handler);
        Camera.Parameters parameters = mCamera.getRaw().getParameters();
        configOutput(outputs);
        adjustParameterSize(parameters);
        try {
            // A RuntimeException from setParameters, for example an unsupported size, becomes
            // PGCameraAccessException with code 7 and no session is handed out.
            mCamera.getRaw().setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new PGCameraAccessException(7, e.getMessage());
        }
        // Reached only on success; the failure path throws, and onConfigureFailed is never called
        // from here.
        callbackProxy.onConfigured(this);
    }

    /**
     * Binds the preview surface to the camera, preferring a SurfaceTexture over a SurfaceHolder;
     * with neither present nothing is bound. An IOException reaches setRepeatingRequest, which
     * reports it as code 8.
     */
    private void preparePreviewSurface() throws IOException {
        if (mPreviewSurface != null) {
            if (mPreviewSurface.getPreviewTexture() != null) {
                mCamera.getRaw().setPreviewTexture(mPreviewSurface.getPreviewTexture());
            } else if (mPreviewSurface.getPreviewHolder() != null) {
                mCamera.getRaw().setPreviewDisplay(mPreviewSurface.getPreviewHolder());
            }
        }
    }

    /**
     * Changes the given parameters in place. Example: preview surface 1280x720 with parameters
     * holding 1920x1080 leads to setPreviewSize(1280, 720); a failure there is only logged. Each
     * JPEG picture surface whose size differs sets the picture size, so the last such surface
     * wins. A YUV or NV21 picture surface must be exactly the preview size, since its data is a
     * preview frame; otherwise IllegalArgumentException.
     */
    private void adjustParameterSize(Camera.Parameters parameters) {
        if (mPreviewSurface != null && parameters != null && !equalSize(mPreviewSurface.getSize(), parameters.getPreviewSize())) {
            try {
                parameters.setPreviewSize(mPreviewSurface.getSize().getWidth(), mPreviewSurface.getSize().getHeight());
            } catch (Exception e) {
                L.e("adjustParameterSize  = " + e.toString());
            }
        }
        if (mPictureSurfaceSet != null) {
            for (PGSurface surface : mPictureSurfaceSet) {
                if (!equalSize(surface.getSize(), parameters.getPictureSize()) && surface.getPictureReader().getPGImageFormat() == ImageFormat.JPEG) {
                    parameters.setPictureSize(surface.getSize().getWidth(), surface.getSize().getHeight());
                } else if (surface.getPictureReader().getPGImageFormat() == PGImageFormat.YUV_420_888
                        || surface.getPictureReader().getPGImageFormat() == ImageFormat.NV21) {
                    if (!surface.getSize().equals(mPreviewSurface.getSize())) {
                        throw new IllegalArgumentException("Yuv picture data size must be equals to preview size");
                    }
                }
            }
        }
    }

    /**
     * A null Camera.Size counts as different, so the caller writes the surface size.
     */
    private static boolean equalSize(PGSize pgSize, Camera.Size size) {
        if (size == null) {
            return false;
        }
        return pgSize.getWidth() == size.width && pgSize.getHeight() == size.height;
    }

    /**
     * A null list leaves no outputs. Surfaces that are neither preview nor picture outputs are
     * ignored, and a surface flagged as both counts only as preview.
     */
    private void configOutput(List<PGSurface> outputs) {
        if (outputs == null) {
            return;
        }
        for (PGSurface surface : outputs) {
            if (surface.isPreviewOutput()) {
                mPreviewSurface = surface;
            } else if (surface.isPictureOutput()) {
                mPictureSurfaceSet.add(surface);
            }
        }
    }

    /**
     * stopRepeating must run before mClosed is set, because it calls checkNotClosed itself and
     * still needs mCamera. A second close therefore throws IllegalStateException.
     */
    @Override
    public synchronized void close() {
        stopRepeating();
        mClosed = true;
        // 把引用置为空，提示GC回收
        mCamera = null;
        mPreviewSurface = null;
        mPictureSurfaceSet = null;
    }

    /**
     * True when at least one target surface is a picture output; an empty target set gives false.
     */
    private boolean isPictureOutput(PGCaptureRequest request) {
        boolean ret = false;
        for (PGSurface surface : request.getTarget()) {
            ret |= surface.isPictureOutput();
        }
        return ret;
    }

    /**
     * True when any target surface's reader has any of the listed formats; surfaces without a
     * reader are skipped. Example: targets are a JPEG reader and a preview surface. Asking for
     * (YUV_420_888, NV21) gives false, asking for (JPEG) gives true.
     */
    private boolean containsFormat(PGCaptureRequest request, int... formats) {
        boolean ret = false;
        for (PGSurface surface : request.getTarget()) {
            if (surface.getPictureReader() == null) {
                continue;
            }
            for (int i=0; i<formats.length; i++) {
                ret |= surface.getPictureReader().getPGImageFormat() == formats[i];
            }
        }
        return ret;
    }

    /**
     * Returns the reader of the first target, in the target collection's iteration order, whose
     * format matches; null when none does.
     */
    private PGImageReader getPGImageReader(PGCaptureRequest request, int... formats) {
        for (PGSurface surface : request.getTarget()) {
            if (surface.getPictureReader() == null) {
                continue;
            }
            for (int i = 0; i < formats.length; i++) {
                if (surface.getPictureReader().getPGImageFormat() == formats[i]) {
                    return surface.getPictureReader();
                }
            }
        }
        return null;
    }

    /**
     * Picture targets take precedence: a request naming both a picture surface and the preview
     * surface is handled as a still shot. A preview-only request does anything only while preview
     * is running.
     */
    @Override
    public void capture(final PGCaptureRequest request, CaptureCallback callback,
                        Handler handler) throws PGCameraAccessException {
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        L.d("0.capture start");
        checkNotClosed();
        handler = checkHandler(handler, callback);

        final CaptureCallbackProxy callbackProxy = new CaptureCallbackProxy(callback, handler);
        final CaptureRequestImpl1 requestImpl1 = (CaptureRequestImpl1)request;
        if (request.getTarget() != null && isPictureOutput(request)) {
            L.d("1.handle picture capture");
            final CaptureResultImpl1 captureResult1 = new CaptureResultImpl1(request);
            final CameraResultStateHolder resultStateHolder = new CameraResultStateHolder();
            L.d("2.onCaptureStarted mIsEnableShutterSound = " + mIsEnableShutterSound);
            // Shutter sound on with a JPEG target means onCaptureStarted is sent from the shutter
            // callback instead.
            if (!mIsEnableShutterSound || !containsFormat(request, ImageFormat.JPEG)) { // 如果是true，则在shutterCallback回调callbackProxy.onCaptureStarted
                callbackProxy.onCaptureStarted(this, request, System.currentTimeMillis(), captureResult1.getFrameNumber());
            }
            // The request's own Parameters object is size-adjusted in place and then applied, so
            // the request carries the adjusted sizes afterwards.
            Camera.Parameters requestPara = requestImpl1.getParameters().getRaw();
            L.d("3.adjustParameterSize");
            adjustParameterSize(requestPara);
            try {
                L.d("4.reset parameters");
                CameraAdapter.setParameterAdaptiveFlash(mCamera.getRaw(), requestPara);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new PGCameraAccessException(7, e.getMessage());
            }
            L.d("5.update state");
            // Copies the current focus state, trigger and the request's flash mode into the holder
            // that fills the result.
            resultStateHolder.updateState(mAfState, -1, requestPara.getFlashMode(), -1, -1,
                    mAfTriggerState, -1);
            updateState2Result(captureResult1, resultStateHolder);
            // YUV and NV21 win over JPEG; when both are targeted, the preview frame is taken first
            // and the JPEG picture is chained from its callback.
            if (containsFormat(request, PGImageFormat.YUV_420_888, ImageFormat.NV21)) {
                L.d("6.take frame");
                takeFramePictureAndIfTakePicture(request, resultStateHolder, requestPara, captureResult1, callbackProxy, false);
            } else if (containsFormat(request, ImageFormat.JPEG)) {
                L.d("6.take picture");
                takePicture(request, resultStateHolder, requestPara, captureResult1, callbackProxy, false);
            }
            L.d("7.on capture progressed");
            // Posted at once, before the picture data exists; onCaptureCompleted or
            // onCaptureFailed arrives later from the camera's callbacks.
            callbackProxy.onCaptureProgressed(this, request, captureResult1);
        } else if ( mPreviewSurface != null && request.getTarget().contains(mPreviewSurface)) {
            if (mIsPreviewing) {
                L.d("1.handle preview capture");
                // Raised before any callback so repeating preview frames stop sending client
                // callbacks while this request runs; cleared on the failure path and at the end.
                mOneShotCaptureRunning = true;
                final CaptureResultImpl1 captureResult = new CaptureResultImpl1(request);
                final CameraResultStateHolder resultStateHolder = new CameraResultStateHolder();
                callbackProxy.onCaptureStarted(this, request, System.currentTimeMillis(), captureResult.getFrameNumber());
                // Starts from the camera's current parameters rather than the request's, so only
                // the focus and metering areas from the request are applied here.
                Camera.Parameters parameters = mCamera.getRaw().getParameters();
                List<Camera.Area> afAreaList = requestImpl1.getAfArea();
                List<Camera.Area> aeAreaList = requestImpl1.getAeArea();
                if (afAreaList != null) {
                    parameters.setFocusAreas(afAreaList);
                }
                if (aeAreaList != null) {
                    parameters.setMeteringAreas(aeAreaList);
                }
                try {
                    mCamera.getRaw().setParameters(parameters);
                } catch (RuntimeException e) {
                    mOneShotCaptureRunning = false;
                    throw new PGCameraAccessException(7, e.getMessage());
                }
                if (containsFormat(request, PGImageFormat.YUV_420_888, ImageFormat.NV21)) {
                    // Installing the one-shot callback replaces the repeating one, so after
                    // delivering the frame it reinstalls mPreviewCallback, re-adding mPreBuffer in
                    // buffer mode.
                    mCamera.getRaw().setOneShotPreviewCallback(new Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, Camera camera) {
                            final PGImageReader imageReader = getPGImageReader(request, PGImageFormat.YUV_420_888, ImageFormat.NV21);
                            imageReader.enqueuePreparedImage(data);

                            if (mPreviewCallback != null) {
                                if (mIsCallbackWithBuffer) {
                                    camera.setPreviewCallbackWithBuffer(mPreviewCallback);
                                    camera.addCallbackBuffer(mPreBuffer);
                                } else {
                                    camera.setPreviewCallback(mPreviewCallback);
                                }
                            }
                        }
                    });
                }

                // Focus is triggered only after the new areas are in place. Example: AF mode AUTO
                // with TRIGGER_START sets ACTIVE_SCAN, so this request completes reporting
                // ACTIVE_SCAN; FOCUSED_LOCKED or NOT_FOCUSED_LOCKED shows up only in later
                // repeating results, once onAutoFocus has run.
                setFocusTrigger(requestImpl1);
                resultStateHolder.updateState(mAfState, -1, parameters.getFlashMode(), -1, -1,
                        mAfTriggerState, -1);
                updateState2Result(captureResult, resultStateHolder);
                callbackProxy.onCaptureProgressed(this, request, captureResult);
                resultStateHolder.updateState(mAfState, -1, parameters.getFlashMode(), -1, -1,
                        mAfTriggerState, -1);
                updateState2Result(captureResult, resultStateHolder);
                // Completion is posted before the one-shot YUV frame arrives, so the image may
                // reach its reader after the client saw the result.
                callbackProxy.onCaptureCompleted(this, request, captureResult);
                mOneShotCaptureRunning = false;
            }
            L.d("100.capture end");
        }
    }

    /**
     * Takes the next preview frame as the YUV or NV21 picture. With a JPEG target too, it then
     * starts takePicture, which sends completion. Otherwise it completes the capture here.
     * isStillCapture is passed on so a burst keeps re-arming.
     */
    private void takeFramePictureAndIfTakePicture(final PGCaptureRequest request, final CameraResultStateHolder resultStateHolder,
                                                  final Camera.Parameters requestPara, final CaptureResultImpl1 captureResult1,
                                                  final CaptureCallbackProxy callbackProxy, final boolean isStillCapture) {
        mCamera.getRaw().setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                final PGImageReader imageReader = getPGImageReader(request, PGImageFormat.YUV_420_888, ImageFormat.NV21);
                imageReader.enqueuePreparedImage(data);

                if (containsFormat(request, ImageFormat.JPEG)) {
                    takePicture(request, resultStateHolder, requestPara, captureResult1, callbackProxy, isStillCapture);
                } else {
                    resultStateHolder.updateState(mAfState, -1, requestPara.getFlashMode(), -1, -1,
                            mAfTriggerState, -1);
                    updateState2Result(captureResult1, resultStateHolder);
                    callbackProxy.onCaptureCompleted(CameraSessionImpl1.this, request, captureResult1);
                }

                //不管当前是否为 连拍 请求，均设置preview回调。
                L.it("ImageSaver", "setOneShotPreviewCallback");
                // Only one preview callback is installed at a time, so the repeating callback is
                // put back; after stopRepeating mPreviewCallback is null and nothing is restored.
                if (mPreviewCallback != null) {
                    if (mIsCallbackWithBuffer) {
                        camera.setPreviewCallbackWithBuffer(mPreviewCallback);
                        camera.addCallbackBuffer(mPreBuffer);
                    } else {
                        camera.setPreviewCallback(mPreviewCallback);
                    }
                }
            }
        });
    }

    /**
     * Takes a JPEG through Camera.takePicture with no raw callback. The result reaches the JPEG
     * reader and completion is posted only when onPictureTaken runs. A RuntimeException while
     * starting is reported as capture failure code 6.
     */
    private void takePicture(final PGCaptureRequest request, final CameraResultStateHolder resultStateHolder,
                             final Camera.Parameters requestPara, final CaptureResultImpl1 captureResult1,
                             final CaptureCallbackProxy callbackProxy, final boolean isStillCapture) {
        try {
            CameraAdapter.clearPreviewCallbackBeforeTakePicture(mCamera.getRaw());
            Camera.ShutterCallback shutterCallback;
            // Without a shutter callback, capture has already sent onCaptureStarted, so it is not
            // sent twice.
            if (mIsEnableShutterSound) {
                shutterCallback = new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        callbackProxy.onCaptureStarted(CameraSessionImpl1.this, request, System.currentTimeMillis(), captureResult1.getFrameNumber());
                    }
                };
            } else {
                shutterCallback = null;
            }
            mCamera.getRaw().takePicture(shutterCallback, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // When the adapter asks for it, preview is stopped explicitly. If that throws,
                    // the frame is dropped and no completion is sent.
                    if (CameraAdapter.isNeedStopPreviewAfterCapture()) {
                        try {
                            camera.stopPreview();
                        }catch (Exception e){
                            L.e("Maybe Camera is released here, ignore exception and do nothing else");
                            return;
                        }
                    }
                    // Preview is not running after a picture is taken, so the flag is cleared
                    // whether or not stopPreview was called above.
                    mIsPreviewing = false;
                    final PGImageReader imageReader = getPGImageReader(request, ImageFormat.JPEG);
                    imageReader.enqueuePreparedImage(data);

                    // In a burst the next shot is started before this shot's completion is posted,
                    // so shots follow one another until mIsBurstRunning is cleared.
                    if(isStillCapture){
                        recursiveTakePicture(camera, callbackProxy, request);
                    }

                    resultStateHolder.updateState(mAfState, -1, requestPara.getFlashMode(), -1, -1, mAfTriggerState, -1);
                    updateState2Result(captureResult1, resultStateHolder);
                    callbackProxy.onCaptureCompleted(CameraSessionImpl1.this, request, captureResult1);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            callbackProxy.onCaptureFailed(this, request,
                    new CaptureFailureImpl1(request, 6));
        }
    }

    /**
     * Copies the holder's snapshot into the result; callers refresh the holder first so each
     * result reflects the current focus state.
     */
    private void updateState2Result(CaptureResultImpl1 result, CameraResultStateHolder state) {
        result.updateState(state);
    }

    /**
     * Reads the request's AF trigger. IDLE, or no running preview, does nothing. START begins a
     * focus scan and CANCEL stops it; any other trigger value is ignored.
     */
    private void setFocusTrigger(CaptureRequestImpl1 requestImpl1) {
        int afTriggerType = requestImpl1.get(PGCaptureRequest.CONTROL_AF_TRIGGER);
        if (afTriggerType == CaptureRequest.CONTROL_AF_TRIGGER_IDLE) {
            L.i("此时的TRIGGER的状态是IDEL，不触发聚焦动作");
            return;
        }
        if (!mIsPreviewing) {
            L.i("还没有开启预览，不能触发聚焦动作");
            return;
        }
        if (afTriggerType == CaptureRequest.CONTROL_AF_TRIGGER_START) {
            L.i("触发聚焦了，TRIGGER_TRIGGER");
            focusTrigger(requestImpl1);
        } else if (afTriggerType == CaptureRequest.CONTROL_AF_TRIGGER_CANCEL) {
            focusCancel(requestImpl1);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void focusTrigger(CaptureRequestImpl1 requestImpl1) {
        int afMode = requestImpl1.get(PGCaptureRequest.CONTROL_AF_MODE);
        if (afMode == CaptureRequest.CONTROL_AF_MODE_AUTO || afMode == CaptureRequest.CONTROL_AF_MODE_MACRO) {         // 普通相机
            mAfState = CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN;
            mAfTriggerState = CaptureResult.CONTROL_AF_TRIGGER_START;
            mCamera.getRaw().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    L.it(TAG, "onAutoFocus success 111 = " + success + " mAfState =  " + mAfState);
                    // The callback writes only if the state is still the scan it started; a
                    // focusCancel in between has already moved the state, so a late callback
                    // cannot overwrite the cancel.
                    if (mAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN) {
                        if (success) {
                            mAfState = CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
                        } else {
                            mAfState = CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
                        }
                        mAfTriggerState = CaptureResult.CONTROL_AF_TRIGGER_IDLE;
                    }
                }
            });
        } else if (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {   // 连续对焦
            mAfState = CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN;
            mAfTriggerState = CaptureResult.CONTROL_AF_TRIGGER_START;
            mCamera.getRaw().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    L.it(TAG, "onAutoFocus success 222 = " + success + " mAfState =  " + mAfState);
                    // Same guard for continuous mode: only a still-running PASSIVE_SCAN is turned
                    // into a locked state.
                    if (mAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                        if (success) {
                            mAfState = CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
                        } else {
                            mAfState = CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
                        }
                        mAfTriggerState = CaptureResult.CONTROL_AF_TRIGGER_IDLE;
                    }
                }
            });
        }
    }

    /**
     * Cancels autofocus and moves to a resting state: INACTIVE for AUTO and MACRO,
     * PASSIVE_UNFOCUSED for continuous picture mode, with trigger CANCEL. Other modes change
     * nothing.
     */
    private void focusCancel(CaptureRequestImpl1 requestImpl1) {
        int afMode = requestImpl1.get(PGCaptureRequest.CONTROL_AF_MODE);
        if (afMode == CaptureRequest.CONTROL_AF_MODE_AUTO || afMode == CaptureRequest.CONTROL_AF_MODE_MACRO) {         // 普通相机
            mCamera.getRaw().cancelAutoFocus();
            mAfState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
            mAfTriggerState = CaptureResult.CONTROL_AF_TRIGGER_CANCEL;
        } else if (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {     // 连续对焦
            mCamera.getRaw().cancelAutoFocus();
            mAfState = CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED;
            mAfTriggerState = CaptureResult.CONTROL_AF_TRIGGER_CANCEL;
        }
    }

    /**
     * 记录本次是否带有callback
     * @param callback
     * @return 本次callback是否存在与上一次是否一致
     */
    private boolean checkCallBackExists(CaptureCallback callback){
        // Updates mHasCallBack as a side effect, so it must run exactly once per request. Example:
        // first call with a callback gives false (differs from the initial false) and stores true;
        // a second call with a callback gives true; then a call with null gives false and stores
        // false.
        if(callback == null){
            if(!mHasCallBack){
                mHasCallBack = false;
                return true;
            }else {
                mHasCallBack = false;
                return false;
            }
        }else {
            if(!mHasCallBack){
                mHasCallBack = true;
                return false;
            }else {
                mHasCallBack = true;
                return true;
            }
        }
    }

    @Override
    public void setRepeatingRequest(final PGCaptureRequest request, CaptureCallback callback,
                                    Handler handler) throws PGCameraAccessException {
        // The request must be non-null; checkNotClosed then rejects a closed session, and
        // checkHandler finds a handler whenever a callback is given.
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }

        checkNotClosed();
        handler = checkHandler(handler, callback);

        final CaptureCallbackProxy proxy = new CaptureCallbackProxy(callback, handler);
        CaptureRequestImpl1 requestImpl1 = (CaptureRequestImpl1)request;
        // 预览请求
        if (mPreviewSurface != null
                && request.getTarget().contains(mPreviewSurface)) {
            // When preview is already running and the callback is still present or still absent,
            // only the parameters and focus trigger are refreshed; the running preview callback
            // keeps its earlier request, proxy and result.
            boolean previewing = mIsPreviewing;
            boolean callbackPresenceUnchanged = checkCallBackExists(callback);
            if (previewing && callbackPresenceUnchanged) {
                Camera.Parameters requestParameters = requestImpl1.getParameters().getRaw();
                try {
                    CameraAdapter.setParameterAdaptiveFlash(mCamera.getRaw(), requestParameters);
                } catch (RuntimeException e) {
                    throw new PGCameraAccessException(7, e.getMessage());
                }
                setFocusTrigger(requestImpl1);
                L.i("这里已经在预览了，数据正常返回");
                return;
            }

            // Full setup path: first start, or the callback has appeared or disappeared since the
            // last repeating request.
            final CaptureResultImpl1 result = new CaptureResultImpl1(request);
            final CameraResultStateHolder resultStateHolder = new CameraResultStateHolder();
            final Camera.Parameters para = requestImpl1.getParameters().getRaw();
            adjustParameterSize(para);
            // In buffer mode a buffer must be queued before frames can be delivered; a new buffer
            // sized from the preview surface is allocated on every full setup.
            setPreviewBufferSize();
            if (mIsCallbackWithBuffer) {
                mCamera.getRaw().addCallbackBuffer(mPreBuffer);
            }

            try {
                CameraAdapter.setParameterAdaptiveFlash(mCamera.getRaw(), para);
            } catch (RuntimeException e) {
                throw new PGCameraAccessException(7, e.getMessage());
            }
            setFocusTrigger(requestImpl1);
            if (para != null) {
                resultStateHolder.updateState(mAfState, -1, para.getFlashMode(), -1, -1,
                        mAfTriggerState, -1);
            }
            updateState2Result(result, resultStateHolder);


            // Synchronized with close and stopRepeating, so preview is not started and stopped at
            // the same time, and startPreview runs only when preview is not already running.
            synchronized (this) {
                if (!mIsPreviewing) {
                    try {
                        preparePreviewSurface();
                        mCamera.getRaw().startPreview();
                        mIsPreviewing = true;
                    } catch (IOException e){
                        throw new PGCameraAccessException(
                            8,
                            "Prepare preview surface fail before start preview! Maybe texture has been released before start preview"
                        );
                    } catch(RuntimeException e){
                        throw new PGCameraAccessException(
                            8,
                            "Start preview fail! Maybe texture has been released before start preview"
                        );
                    }
                }

                // Runs for every preview frame. It feeds any YUV or NV21 reader, sends started,
                // progressed and completed for the same result object, and re-queues the single
                // buffer.
                Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        if (camera == null) {
                            return;
                        }
                        if (containsFormat(request, PGImageFormat.YUV_420_888, ImageFormat.NV21)) {
                            getPGImageReader(request, PGImageFormat.YUV_420_888, ImageFormat.NV21).enqueuePreparedImage(data);
                        }

                        // While a one-shot preview capture is running, these repeating callbacks
                        // are skipped. That keeps its results from mixing with the repeating
                        // request's results.
                        if (!mOneShotCaptureRunning) {
                            proxy.onCaptureStarted(CameraSessionImpl1.this, request, System.currentTimeMillis(), result.getFrameNumber());
                            resultStateHolder.updateState(mAfState, -1, para.getFlashMode(), -1, -1, mAfTriggerState, -1);
                            updateState2Result(result, resultStateHolder);
                            proxy.onCaptureProgressed(CameraSessionImpl1.this, request, result);
                            resultStateHolder.updateState(mAfState, -1, para.getFlashMode(), -1, -1, mAfTriggerState, -1);
                            updateState2Result(result, resultStateHolder);
                            proxy.onCaptureCompleted(CameraSessionImpl1.this, request, result);
                        }

                        // Without handing the buffer back, the camera would stop delivering frames
                        // in buffer mode.
                        if (mIsCallbackWithBuffer) {
                            camera.addCallbackBuffer(mPreBuffer);
                        }
                    }
                };

                // Stored before it is installed, so a one-shot callback starting later can put it
                // back.
                mPreviewCallback = previewCallback;

                if (mIsCallbackWithBuffer) {
                    mCamera.getRaw().setPreviewCallbackWithBuffer(previewCallback);
                } else {
                    mCamera.getRaw().setPreviewCallback(previewCallback);
                }
            }
            if (para != null) {
                resultStateHolder.updateState(mAfState, -1, para.getFlashMode(), -1, -1, mAfTriggerState, -1);
            }
            updateState2Result(result, resultStateHolder);
        // 连拍请求
        } else if (mPictureSurfaceSet != null && isPictureOutput(request)) {
            // Raised before the first shot; recursiveTakePicture keeps taking pictures while it is
            // set, and stopRepeating clears it.
            mIsBurstRunning.set(true);
            final CaptureResultImpl1 captureResult1 = new CaptureResultImpl1(request);
            final CameraResultStateHolder resultStateHolder = new CameraResultStateHolder();
            proxy.onCaptureStarted(this, request, System.currentTimeMillis(), captureResult1.getFrameNumber());
            Camera.Parameters requestPara = requestImpl1.getParameters().getRaw();
            adjustParameterSize(requestPara);
            try {
                // Unlike capture, the burst applies the request parameters with a plain
                // setParameters; a failure is code 7.
                mCamera.getRaw().setParameters(requestPara);
            } catch (RuntimeException e) {
                throw new PGCameraAccessException(7, e.getMessage());
            }
            setFocusTrigger(requestImpl1);
            resultStateHolder.updateState(mAfState, -1, requestPara.getFlashMode(), -1, -1,
                    mAfTriggerState, -1);
            updateState2Result(captureResult1, resultStateHolder);
            if (containsFormat(request, PGImageFormat.YUV_420_888, ImageFormat.NV21)) {
                takeFramePictureAndIfTakePicture(request, resultStateHolder, requestPara, captureResult1, proxy, true);
            } else if (containsFormat(request, ImageFormat.JPEG)) {
                takePicture(request, resultStateHolder, requestPara, captureResult1, proxy, true);
            }
            proxy.onCaptureProgressed(this, request, captureResult1);
        }
    }
    /**
     * Shared between the burst start, the picture callbacks and stopRepeating, which may run on
     * different threads.
     */
    private final AtomicBoolean mIsBurstRunning = new AtomicBoolean(false);
    /**
     * Called from onPictureTaken in a burst. It restarts preview, which takePicture stopped, then
     * takes the next shot with a fresh result and the same parameters. Once mIsBurstRunning is
     * false it does nothing and the burst ends.
     */
    private void recursiveTakePicture(final Camera camera, final CaptureCallbackProxy proxy,
                                      final PGCaptureRequest request) {
        if (mIsBurstRunning.get()) {
            camera.startPreview();
            mIsPreviewing = true;
            final CaptureResultImpl1 captureResult1 = new CaptureResultImpl1(request);
            final CameraResultStateHolder resultStateHolder = new CameraResultStateHolder();
            Camera.Parameters requestPara = ((CaptureRequestImpl1) request).getParameters().getRaw();
            proxy.onCaptureStarted(this, request, System.currentTimeMillis(), captureResult1.getFrameNumber());
            resultStateHolder.updateState(mAfState, -1, requestPara.getFlashMode(), -1, -1,
                                    mAfTriggerState, -1);
            updateState2Result(captureResult1, resultStateHolder);
            if (containsFormat(request, PGImageFormat.YUV_420_888, ImageFormat.NV21)) {
                takeFramePictureAndIfTakePicture(request, resultStateHolder, requestPara, captureResult1, proxy, true);
            } else if (containsFormat(request, ImageFormat.JPEG)) {
                takePicture(request, resultStateHolder, requestPara, captureResult1, proxy, true);
            }
            proxy.onCaptureProgressed(this, request, captureResult1);
        }
    }

    /**
     * Clears the preview callback before stopping preview, so no frame reaches a callback
     * afterwards; clearing the burst flag makes the next onPictureTaken stop re-arming.
     */
    @Override
    public void stopRepeating() {
        checkNotClosed();
        synchronized (this) {
            if (mIsPreviewing) {
                mCamera.getRaw().setPreviewCallback(null);
                mPreviewCallback = null;
                mCamera.getRaw().stopPreview();
                mIsPreviewing = false;
            }
            mIsBurstRunning.compareAndSet(true, false);
        }
    }

    @Override
    public PGCameraDevice getCameraDevice() {
        return mCamera;
    }

    /**
     * Below API 17 the flag is still stored, which changes how onCaptureStarted is sent, but the
     * camera's sound is left as is and false is returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean enableShutterSound(boolean enable) {
        mIsEnableShutterSound = enable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mIsEnableShutterSound) {
                return mCamera.getRaw().enableShutterSound(true);
            } else {
                return mCamera.getRaw().enableShutterSound(false);
            }
        } else {
            return false;
        }
    }

    /**
     * Throws IllegalStateException once close has run.
     */
    private void checkNotClosed() {
        if (mClosed) {
            throw new IllegalStateException("Session has been closed; further changes are illegal.");
        }
    }

    /**
     * With no handler given, a Handler on the calling thread's Looper is created; a thread without
     * a Looper gets IllegalArgumentException.
     */
    private static Handler checkHandler(Handler handler) {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalArgumentException(
                        "No handler given, and current thread has no looper!");
            }
            handler = new Handler(looper);
        }
        return handler;
    }

    /**
     * A handler is needed only when there is a callback to post to; with a null callback the
     * handler is returned as given, possibly null.
     */
    private static <T> Handler checkHandler(Handler handler, T callback) {
        if (callback != null) {
            return checkHandler(handler);
        }
        return handler;
    }

    /**
     * Logs the preview and picture sizes held in the given parameters.
     */
    private void printParamSize(Camera.Parameters parameters){
        Camera.Size previewSize = parameters.getPreviewSize();
        Camera.Size pictureSize = parameters.getPictureSize();
        L.dt("camtest","before takePicture, previewSize:"+previewSize.width+"x"+previewSize.height+", pictureSize:"+pictureSize.width+"x"+pictureSize.height);
    }

    /**
     * Buffer of width × height × 2 bytes; for example a 640x480 preview gives 614400 bytes.
     * Allocated only in buffer mode.
     */
    private void setPreviewBufferSize() {
        if (mIsCallbackWithBuffer) {
            mPreBuffer = new byte[mPreviewSurface.getSize().getWidth() * mPreviewSurface.getSize().getHeight() * 2];
        }
    }

    /**
     * Forwards session state callbacks to the client's handler; with a null callback nothing is
     * posted.
     */
    private static class StateCallbackProxy implements PGSessionStateCallback {
        private final PGSessionStateCallback callback;
        private final Handler handler;

        public StateCallbackProxy(PGSessionStateCallback callback, Handler handler) {
            // The handler is checked only when a callback exists, so a null handler with a null
            // callback is allowed.
            this.handler = callback != null ? CameraDeviceImpl1.checkHandler(handler) : handler;
            this.callback = callback;
        }

        @Override
        public void onConfigured(final PGCameraSession session) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfigured(session);
                    }
                });
            }
        }

        @Override
        public void onConfigureFailed(final PGCameraSession session) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfigureFailed(session);
                    }
                });
            }
        }
    }

    /**
     * Posts each capture event to the client's handler so callbacks run on its thread in posting
     * order; with a null callback every event is dropped.
     */
    private static class CaptureCallbackProxy extends CaptureCallback {
        private final CaptureCallback callback;
        private final Handler handler;

        public CaptureCallbackProxy(CaptureCallback callback, Handler handler) {
            this.handler = callback != null ? CameraDeviceImpl1.checkHandler(handler) : handler;
            this.callback = callback;
        }

        @Override
        public void onCaptureStarted(final PGCameraSession session,
                                     final PGCaptureRequest request,
                                     final long timestamp,
                                     final long frameNumber) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptureStarted(session, request, timestamp, frameNumber);
                    }
                });
            }
        }

        @Override
        public void onCaptureProgressed(final PGCameraSession session,
                                        final PGCaptureRequest request,
                                        final PGCaptureResult partialResult) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptureProgressed(session, request, partialResult);
                    }
                });
            }
        }

        @Override
        public void onCaptureCompleted(final PGCameraSession session,
                                       final PGCaptureRequest request,
                                       final PGCaptureResult result) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptureCompleted(session, request, result);
                    }
                });
            }
        }

        @Override
        public void onCaptureFailed(final PGCameraSession session, final PGCaptureRequest request,
                                    final PGCaptureFailure failure) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptureFailed(session, request, failure);
                    }
                });
            }
        }
    }
}
