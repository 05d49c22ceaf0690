/*
 * Runs tap-to-focus and focus-before-capture as a state machine over FocusState, with timers
 * posted to the main looper. initOnCameraOpened reads the camera characteristics to decide whether
 * focus and metering regions can be set, builds the inverted preview-to-driver matrix and moves
 * the state to idle; releaseOnCameraClose returns it to uninitialized. touchFocus maps a tap into
 * focus and metering rectangles in active-array space, hands them to the IFocusProcessor, starts
 * autofocus and arms a timeout. deliverFocusResult, called from outside or by that timeout,
 * updates the drawer, fires a capture that was waiting and schedules the return to idle.
 */
package us.renbenix.camera.focus;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.badoo.mobile.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.Preconditions;
import us.renbenix.common.util.CaculateUtils;
import us.renbenix.common.util.DisplayUtils;

public class FocusManager implements IFocusManager {

    /**
     * Side of the square tap area in pixels, converted from 80dp; the metering area is made 1.5
     * times this.
     */
    public static final int FOCUS_AREA_LENGTH = DisplayUtils.dpToPx(80f);

    /**
     * Milliseconds a tap-started focus may run before focusTimeOut reports it as failed.
     */
    protected static final int FOCUSING_TIMEOUT = 2000;
    /**
     * Milliseconds a success or fail result stays shown before setFocusStateToIdle releases
     * autofocus and clears the drawer.
     */
    protected static final int CLEAR_FOCUS_DELAY = 3500;

    /**
     * Inverse of the prepareMatrix transform: maps preview pixels to driver coordinates in
     * -1000..1000, rebuilt on each setPreviewSize.
     */
    private final Matrix mMatrix;

    private IFocusUiDrawer mFocusDrawer;
    /**
     * Created on the first tap as single-element lists whose rect is overwritten in place on later
     * taps, and set to null on close.
     */
    private List<Camera.Area> mFocusArea;
    private List<Camera.Area> mMeteringArea;

    /**
     * Null means no mode has been set, which makes canAutoFocus false and so blocks touch focus.
     */
    private Integer mFocusMode;

    private boolean mIsFocusSupported;
    private boolean mIsFocusAreaSupported;
    private boolean mIsMeterAreaSupported;

    private IFocusProcessor mFocusProcessor;

    private final PGSize mFocusAreaSize;
    private Rect mCropRect;

    /**
     * focusingToSnap means a capture is waiting for the current focus result, and
     * deliverFocusResult fires it.
     */
    private enum FocusState {
        uninitialized,
        idle,
        focusing,
        focusingToSnap,
        success,
        fail
    }

    /**
     * Volatile, because the state is read and written both by callers and by the runnables posted
     * to the main looper.
     */
    private volatile FocusState mFocusState;
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * Bound to the main looper, so the timeout and clear runnables always run on the UI thread.
     */
    private final WeakHandler mUiHandler;


    final private Runnable mFocusTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            focusTimeOut();
        }
    };

    final private Runnable mClearFocusDelayRunnable = new Runnable() {
        @Override
        public void run() {
            setFocusStateToIdle();
        }
    };

    public FocusManager(IFocusUiDrawer drawer) {
        setFocusDrawer(drawer);
        mMatrix = new Matrix();
        mFocusAreaSize = new PGSize(FOCUS_AREA_LENGTH, FOCUS_AREA_LENGTH);
        mFocusState = FocusState.uninitialized;
        mUiHandler = new WeakHandler(Looper.getMainLooper());
    }

    /**
     * 相机启动时，相机状态初始化
     *
     * @param previewSize    预览画面大小
     * @param cameraId       相机id
     * @param focusProcessor 聚焦处理器
     */
    public void initOnCameraOpened(@NonNull PGSize previewSize, String cameraId, @NonNull IFocusProcessor focusProcessor) {
        Preconditions.checkNotNull(previewSize);
        Preconditions.checkNotNull(focusProcessor);

        boolean isFrontCamera = CameraHelper.isFrontCamera(cameraId);

        PGCameraCharacteristics characteristics = CameraHelper.getCharacteristics(cameraId);

        // Front cameras are mirrored, and the sensor orientation is used as the rotation for the
        // touch-to-driver matrix.
        setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), isFrontCamera,
                characteristics.get(PGCameraCharacteristics.SENSOR_ORIENTATION)
        );

        mFocusProcessor = focusProcessor;
        // Metering regions are usable whenever the camera reports at least one auto-exposure
        // region, for front and back cameras alike.
        mIsMeterAreaSupported = characteristics.get(PGCameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
        // Front cameras never get focus regions, so touch there can only move the metering area.
        if (isFrontCamera) {
            mIsFocusSupported = false;
            mIsFocusAreaSupported = false;
        } else {
            mIsFocusSupported = CameraHelper.isSupported(
                    CameraMetadata.CONTROL_AF_MODE_AUTO,
                    characteristics.get(PGCameraCharacteristics.CONTROL_AF_AVAILABLE_MODES));
            // Focus regions need both the AUTO autofocus mode and at least one autofocus region.
            mIsFocusAreaSupported = mIsFocusSupported && characteristics.get(PGCameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
        }

        // mCropRect is only set when some region is supported; toMeteringRectangles
        // reads it and is only called under the same flags.
        if (mIsMeterAreaSupported || mIsFocusAreaSupported) {
            Rect activeArrayRect = characteristics.get(PGCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // The crop rect starts at the origin and has the active array's size, so driver
            // coordinates scale onto the whole sensor.
            mCropRect = new Rect(0, 0, activeArrayRect.width(), activeArrayRect.height());
        } else {
            mCropRect = null;
        }

        if (mFocusDrawer != null) {
            mFocusDrawer.clearFocusView();
        }

        // Set last, so touchFocus, takePicture and deliverFocusResult stay ignored until the
        // processor, flags and matrix are all ready.
        mFocusState = FocusState.idle;
    }

    /**
     * 相机停止时 相机状态初始化
     */
    public void releaseOnCameraClose() {
        mFocusState = FocusState.uninitialized;

        mFocusArea = null;
        mMeteringArea = null;

        if (mFocusDrawer != null) {
            mFocusDrawer.clearFocusView();
        }

        // Both pending runnables are removed so that no timeout or idle reset calls the processor
        // after the camera has closed.
        mUiHandler.removeCallbacks(mFocusTimeoutRunnable);
        mUiHandler.removeCallbacks(mClearFocusDelayRunnable);
    }

    /**
     * 设置聚焦模式
     *
     * @param focusMode focusMode
     */
    public void setFocusMode(Integer focusMode) {
        mFocusMode = focusMode;
    }

    /**
     * 聚焦位置
     *
     * @param x
     * @param y
     */
    @Override
    public void touchFocus(float x, float y) {
        //статус не проинициализирован тач фокусе не поддерживается то просто return
        if (mFocusState == FocusState.uninitialized || !isSupportedTouch()) {
            return;
        }

        //当前正在聚焦中，只计算区域
        if (mFocusState == FocusState.focusing || mFocusState == FocusState.focusingToSnap) {
            // While a focus is already running, only the regions and the indicator are updated; no
            // new autofocus request is sent and the timeout is not restarted.
            setFocusArea((int) x, (int) y);

            if (mFocusDrawer != null) {
                mFocusDrawer.drawFocusStart(isFocusSupported());
            }
            return;
        }

        //当前有成功或失败的聚焦，取消清理任务
        if (mFocusState == FocusState.success || mFocusState == FocusState.fail) {
            // Stops a scheduled idle reset from clearing the focus that this tap is about to
            // start.
            mUiHandler.removeCallbacks(mClearFocusDelayRunnable);
        }


        int timeout = FOCUSING_TIMEOUT;
        //初始化聚焦区域
        setFocusArea((int) x, (int) y);

        try {
            // In continuous-picture mode the focus is locked at the new region; other modes
            // trigger a single autofocus pass.
            if (mFocusMode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                mFocusProcessor.lockAutoFocus();
            } else {
                mFocusProcessor.autoFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the request throws, the timeout shrinks to 100 ms so that a failure is reported
            // almost at once through focusTimeOut.
            timeout = 100;
        }

        mFocusState = FocusState.focusing;

        if (mFocusDrawer != null) {
            mFocusDrawer.drawFocusStart(isFocusSupported());
        }

        mUiHandler.removeCallbacks(mFocusTimeoutRunnable);
        // Any previous timeout is dropped first, so only one is ever pending; if no result arrives
        // within 2000 ms, deliverFocusResult(false) runs.
        mUiHandler.postDelayed(mFocusTimeoutRunnable, timeout);
    }

    /**
     * 拍照
     */
    @Override
    public void takePicture() {
        //未初始化时直接返回
        if (mFocusState == FocusState.uninitialized) {
            return;
        }

        //idle中的连续对焦加锁处理
        if (mFocusState == FocusState.idle && mFocusMode != null && mFocusMode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
            mFocusProcessor.captureLockAutoFocus();
            mFocusState = FocusState.focusingToSnap;

            mUiHandler.removeCallbacks(mFocusTimeoutRunnable);
            mUiHandler.postDelayed(mFocusTimeoutRunnable, 666);
            return;
        }


        // 如果当前已经是强制聚拍状态，那么重复点击直接忽略
        if (mFocusState == FocusState.focusingToSnap) {
            return;
        }

        // 如果当前不是强制聚拍状态的拍照，则直接修改状态为强制聚拍
        if (mFocusState == FocusState.focusing) {
            // Only the flag changes here; the capture is fired later by deliverFocusResult, once
            // the running focus succeeds, fails or times out.
            mFocusState = FocusState.focusingToSnap;
            return;
        }

        if (mFocusState == FocusState.success || mFocusState == FocusState.fail) {
            mUiHandler.removeCallbacks(mClearFocusDelayRunnable);
            // Restarts the full 3500 ms delay from this shot before capturing with the existing
            // focus.
            mUiHandler.postDelayed(mClearFocusDelayRunnable, CLEAR_FOCUS_DELAY);
        }

        //清除聚焦UI
        if (mFocusDrawer != null) {
            mFocusDrawer.clearFocusView();
        }

        // Reached when the state is idle outside continuous-picture mode, success or fail, so the
        // capture is immediate.
        mFocusProcessor.capture();
    }

    @Override
    public boolean isWaitingFocusResult() {
        return mFocusState == FocusState.focusing || mFocusState == FocusState.focusingToSnap;
    }

    /**
     * 聚焦结果获取
     *
     * @param result
     */
    @Override
    public void deliverFocusResult(boolean result) {
        if (mFocusState == FocusState.uninitialized) {
            return;
        }

        // Results that follow no pending request are ignored, such as a late callback arriving
        // after the timeout has already reported failure.
        if (mFocusState == FocusState.success || mFocusState == FocusState.fail || mFocusState == FocusState.idle) {
            return;
        }

        mUiHandler.removeCallbacks(mFocusTimeoutRunnable);

        //如果不支持，那么直接成功
        if (!result && !isFocusSupported()) {
            result = true;
        }

        if (result) {
            // A waiting capture is fired whether or not focus succeeded, and in that case the
            // indicator is cleared rather than marked.
            if (mFocusState == FocusState.focusingToSnap) {
                if (mFocusDrawer != null) {
                    mFocusDrawer.clearFocusView();
                }
                mFocusProcessor.capture();
            } else {
                if (mFocusDrawer != null) {
                    mFocusDrawer.drawFocusSuccess();
                }
            }
            mFocusState = FocusState.success;

        } else {
            if (mFocusState == FocusState.focusingToSnap) {
                if (mFocusDrawer != null) {
                    mFocusDrawer.clearFocusView();
                }
                mFocusProcessor.capture();
            } else {
                if (mFocusDrawer != null) {
                    mFocusDrawer.drawFocusFail();
                }
            }
            mFocusState = FocusState.fail;
        }

        // Both outcomes schedule the return to idle, which releases the focus lock or cancels
        // autofocus.
        mUiHandler.removeCallbacks(mClearFocusDelayRunnable);
        mUiHandler.postDelayed(mClearFocusDelayRunnable, CLEAR_FOCUS_DELAY);
    }

    void focusTimeOut() {
        deliverFocusResult(false);
    }

    private void setFocusStateToIdle() {
        mUiHandler.removeCallbacks(mFocusTimeoutRunnable);
        mUiHandler.removeCallbacks(mClearFocusDelayRunnable);
        // Undoes whichever request touchFocus or takePicture made: unlock for continuous-picture
        // mode, cancel for the others.
        if (mFocusMode != null && mFocusMode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
            mFocusProcessor.unlockAutoFocus();
        } else {
            mFocusProcessor.cancelAutoFocus();
        }

        if (mFocusDrawer != null) {
            mFocusDrawer.clearFocusView();
        }

        mFocusState = FocusState.idle;
    }

    public void setFocusDrawer(IFocusUiDrawer drawer) {
        mFocusDrawer = drawer;
    }


    protected boolean canAutoFocus() {
        return !(mFocusMode == null
                || mFocusMode == CameraMetadata.CONTROL_AF_MODE_OFF
                || mFocusMode == CameraMetadata.CONTROL_AF_MODE_EDOF);
    }

    /**
     * Passes null for any region type the camera cannot take, so the processor gets only the
     * supported regions.
     */
    private void setFocusArea(int x, int y) {
        int areaWidth = mFocusAreaSize.getWidth();
        int areaHeight = mFocusAreaSize.getHeight();
        if (mIsFocusAreaSupported) {
            initializeFocusAreas(areaWidth, areaHeight, x, y, mPreviewWidth, mPreviewHeight);
        }

        if (mIsMeterAreaSupported) {
            initializeMeteringAreas(areaWidth, areaHeight, x, y, mPreviewWidth, mPreviewHeight);
        }
        PGMeteringRectangle[] focusRect = mIsFocusAreaSupported ? toMeteringRectangles(mFocusArea) : null;
        PGMeteringRectangle[] meterRect = mIsMeterAreaSupported ? toMeteringRectangles(mMeteringArea) : null;

        mFocusProcessor.setAutoFocusArea(focusRect, meterRect);

        if (mFocusDrawer != null) {
            mFocusDrawer.setFocusUiCenter(x, y);
        }
    }

    /**
     * 是否支持触摸聚焦
     *
     * @return
     */
    public boolean isSupportedTouch() {
        //如果聚焦模式不支持，聚焦框不支持，测光区域不支持，没必要
        // 或者 聚焦不支持，测光不支持 那么没必要
        return canAutoFocus() && ((mIsFocusSupported && mIsFocusAreaSupported) || mIsMeterAreaSupported);
    }

    /**
     * 是否支持聚焦
     *
     * @return
     */
    private boolean isFocusSupported() {
        return mIsFocusSupported && mIsFocusAreaSupported;
    }

    /**
     * Builds the driver-to-view transform and stores its inverse; for example, with a 1000x2000
     * preview, no mirroring and 0 degrees, driver point (-1000,-1000) maps to view (0,0), so a tap
     * at (0,0) maps back to (-1000,-1000).
     */
    private void setPreviewSize(int width, int height, boolean mirror, int displayOrientation) {
        mPreviewWidth = width;
        mPreviewHeight = height;

        Matrix matrix = new Matrix();
        prepareMatrix(matrix, mirror, displayOrientation, width, height);
        matrix.invert(mMatrix);
    }

    /**
     * 转化为camera2的对焦区域
     *
     * @param areas
     * @return
     */
    private PGMeteringRectangle[] toMeteringRectangles(List<Camera.Area> areas) {

        // An empty list yields null rather than an empty array.
        PGMeteringRectangle[] meteringRectangles = null;
        if (areas.size() > 0) {
            meteringRectangles = new PGMeteringRectangle[areas.size()];
            for (int i = 0; i < areas.size(); i++) {
                Camera.Area area = areas.get(i);

                double leftRatio = area.rect.left;
                double topRatio = area.rect.top;
                double rightRatio = area.rect.right;
                double bottomRatio = area.rect.bottom;
                // Shifts driver coordinates from -1000..1000 into 0..2000 and divides by 2000 to
                // get a 0..1 ratio; for example, left -500 becomes 0.25.
                leftRatio += 1000;
                topRatio += 1000;
                rightRatio += 1000;
                bottomRatio += 1000;
                leftRatio = leftRatio / 2000;
                topRatio = topRatio / 2000;
                rightRatio = rightRatio / 2000;
                bottomRatio = bottomRatio / 2000;
                // Scales each ratio onto the crop rect and clamps it inside it; for example, 0.25
                // of a 4000-wide array gives a left of 1000, and the width is right minus left.
                int left = mCropRect.left + CaculateUtils.clamp(mCropRect.width() * leftRatio, 0, mCropRect.width() - 1);
                int top = mCropRect.top + CaculateUtils.clamp(mCropRect.height() * topRatio, 0, mCropRect.height() - 1);
                int right = mCropRect.left + CaculateUtils.clamp(mCropRect.width() * rightRatio, 0, mCropRect.width() - 1);
                int bottom = mCropRect.top + CaculateUtils.clamp(mCropRect.height() * bottomRatio, 0, mCropRect.height() - 1);
                meteringRectangles[i] = new PGMeteringRectangle(left, top, right - left, bottom - top, area.weight);
            }
        }

        return meteringRectangles;

    }

    /**
     * camera ui 初始化聚焦区域
     *
     * @param areaWidth
     * @param areaHeight
     * @param touchX
     * @param touchY
     * @param width
     * @param height
     */
    private void initializeFocusAreas(int areaWidth, int areaHeight, int touchX, int touchY, int width, int height) {
        if (mFocusArea == null) {
            mFocusArea = new ArrayList<>();
            // One area with weight 1; later taps only rewrite its rect.
            mFocusArea.add(new Camera.Area(new Rect(), 1));
        }

        calculateTapArea(areaWidth, areaHeight, 1f, touchX, touchY, width, height, mFocusArea.get(0).rect);
    }

    /**
     * camera ui 初始化测光区域
     *
     * @param areaWidth
     * @param areaHeight
     * @param touchX
     * @param touchY
     * @param width
     * @param height
     */
    private void initializeMeteringAreas(int areaWidth, int areaHeight, int touchX, int touchY, int width, int height) {
        if (mMeteringArea == null) {
            mMeteringArea = new ArrayList<>();
            mMeteringArea.add(new Camera.Area(new Rect(), 1));
        }

        // The metering area is 1.5 times the focus area, so exposure samples a wider patch around
        // the tap.
        calculateTapArea(areaWidth, areaHeight, 1.5f, touchX, touchY, width, height, mMeteringArea.get(0).rect);
    }

    /**
     * 计算聚焦区域
     *
     * @param focusWidth
     * @param focusHeight
     * @param areaMultiple
     * @param x
     * @param y
     * @param previewWidth
     * @param previewHeight
     * @param rect
     */
    private void calculateTapArea(int focusWidth, int focusHeight, float areaMultiple,
                                  int x, int y, int previewWidth, int previewHeight, Rect rect) {
        // For example, a 240px area at 1.5 becomes 360px; a tap at x=100 gives 100-180=-80, which
        // is clamped to 0, and on a 1080-wide preview the left edge can be at most 720, keeping
        // the box inside the preview.
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int left = CaculateUtils.clamp(x - areaWidth / 2, 0, previewWidth - areaWidth);
        int top = CaculateUtils.clamp(y - areaHeight / 2, 0, previewHeight - areaHeight);

        RectF rectF = new RectF(left, top, left + areaWidth, top + areaHeight);
        // mapRect converts the box into driver coordinates, taking the bounding box of the result
        // when it is rotated.
        mMatrix.mapRect(rectF);
        CaculateUtils.rectFToRect(rectF, rect);
    }


    /**
     * 获取坐标转换矩阵
     *
     * <p>
     * displayOrientation 适用于前后摄像头同样的角度调节
     *
     * @param matrix             矩阵对象
     * @param mirror             是否翻转即前摄像头
     * @param displayOrientation 显示方向 角度
     * @param viewWidth          视图宽度
     * @param viewHeight         视图高度
     */
    static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                              int viewWidth, int viewHeight) {
        // Need mirror for front camera
        matrix.setScale(mirror ? -1 : 1, 1);
        // The angle is negated when mirrored, so both cameras use the same displayOrientation
        // value.
        matrix.postRotate(mirror ? -displayOrientation : displayOrientation);
        // Camera driver coordinates range from (-1000, 1000).
        // UI coordinates range from (0, 2000) to (width, height).
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        // Moves the driver origin to the preview's centre, so driver (0,0) lands at (width/2,
        // height/2).
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

}
