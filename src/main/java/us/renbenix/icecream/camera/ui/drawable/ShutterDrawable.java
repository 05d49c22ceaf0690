/*
 * Draws a circular shutter button: a stroked outer ring, a filled inner circle, and a white cross
 * over them while the status is CAMERA_TIMER. View state reaches onStateChange, which tracks
 * pressed or focused, picks the inner circle's color, and on a short release starts a bounce
 * animation. draw advances that animation from the uptime clock on each frame, shrinking the inner
 * radius to 60% and back, and keeps invalidating until it ends. mPressedStatus keeps the status
 * seen at press, so a status change during the press suppresses the bounce.
 */
package us.renbenix.icecream.camera.ui.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

/**
 * 圆圈的shutter's drawable
 */
public class ShutterDrawable extends Drawable {
    /**
     * The enum Status.
     */
    public enum Status {
        /** CAMERA */
        CAMERA,
        /** 计时中的CAMERA */
        CAMERA_TIMER
    }

    private static final int ANIM_TYPE_NONE = 0;    //动画状态,当前是没有动画的
    /**
     * This is the only non-zero type that is set; draw's other branch would interpolate linearly
     * from the start radius to the target radius.
     */
    private static final int ANIM_TYPE_PRESSED = 2; //动画状态，被按下的时候出现的弹性动画

    /**
     * Milliseconds, divided into SystemClock.uptimeMillis differences in draw.
     */
    private static final int ANIM_DURATION = 325;   //弹性动画的播放时间

    //圆圈的最外圆半径
    private static final float RADIUS_OUT = 32;
    //圆圈的最外圆的边线的宽度
    private static final float RADIUS_OUT_STROKE = 2;
    //圆圈的内部的小圆的半径
    private static final float RADIUS_INTERNAL = 29;
    /** 当前内部小圆半径 */
    private float mCurRadiusInternal;


    /**
     * Tinted white in init and drawn only in CAMERA_TIMER.
     */
    private Drawable mCloseDrawable;

    //圆圈的最外圆的半径
    private float mRadiusOut;
    //圆圈的最外圆的边线的宽度
    private float mRadiusOutStroke;
    //圆圈的内部的小圆的半径
    private float mRadiusInternal;
    /**
     * The normal color also strokes the outer ring; the press color only fills the inner circle.
     */
    private int mNormalColor;
    private int mPressColor;

    /** 内部小圆的paint */
    private final Paint mPaint = new Paint();
    /** 外圈的paint */
    private final Paint mOutPaint = new Paint();

    /** 当前动画的类型 */
    private int mAnimType = ANIM_TYPE_NONE;
    /** 弹性动画开始的时间 */
    private long mAnimStartTime;
    /** 动画播放时间 */
    private float mAnimDuration;

    /** 动画播放效果 */
    private Interpolator mAnimInterpolator;
    /** 小圆动画的目标半径 */
    private float mCurRadiusInternalTo;
    /** 动画开始时的小圆半径 */
    private float mCurRadiusInternalFrom;

    /** 当前是否被选择状态 */
    private boolean mIsPressedOrFocused;

    /** 被选择的时间 */
    private long mPressedTime;
    /** 当前是在拍照还是在计时 */
    private Status mStatus = Status.CAMERA;
    /**
     * Status at the moment of press, null while released; compared at release to decide on the
     * bounce.
     */
    private Status mPressedStatus;

    /**
     * Instantiates a new Shutter drawable.
     *
     * @param context the context
     * @param status  the initial status
     */
    public ShutterDrawable(Context context, Status status) {
        mOutPaint.setAntiAlias(true);
        // STROKE draws only the ring's outline, in the width set in init.
        mOutPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mAnimInterpolator = new FastOutSlowInInterpolator();

        init(context);

        // mStatus starts as CAMERA, so passing CAMERA returns early, while CAMERA_TIMER switches
        // and invalidates.
        changeStatus(status);

    }


    private void init(Context context) {
        Resources res = context.getResources();
        mNormalColor = res.getColor(R.color.colorAccent);
        mPressColor = res.getColor(R.color.colorAccentDark);
        mRadiusOut = UIUtils.dp2px(RADIUS_OUT);
        mRadiusOutStroke = UIUtils.dp2px(RADIUS_OUT_STROKE);
        mRadiusInternal = UIUtils.dp2px(RADIUS_INTERNAL);
        // The current radius starts at full size; the bounce always ends back at its start value.
        mCurRadiusInternal = mRadiusInternal;

        //设置外边界的线。一定的宽度
        mOutPaint.setColor(mNormalColor);
        mOutPaint.setStrokeWidth(mRadiusOutStroke);

        //计时状态下绘制的白色叉
        mCloseDrawable = VectorDrawableCompat.create(res, R.drawable.ic_close, null);
        // SRC_ATOP keeps the icon's shape and replaces its color with white.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mCloseDrawable.setColorFilter(filter);
    }

    public void changeStatus(Status status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;

        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        for (int s : state) {
            //如果收到这两个的中间一个的话，那么就是pressed的
            if (s == android.R.attr.state_pressed || s == android.R.attr.state_focused) {
                pressed = true;
                break;
            }
        }
        // On release, the bounce plays only if the press lasted less than the long-press timeout;
        // with a 500 ms timeout, a 200 ms tap bounces and an 800 ms hold does not.
        if (mIsPressedOrFocused && !pressed) {  //如果之前一直被选择着，但是被选择结束了
            //有一个pressed动画
            if (mPressedTime == 0 || System.nanoTime() / 1000000 - mPressedTime < ViewConfiguration.getLongPressTimeout()) {
                //如果按下的时间小于长按的时间的话，那么就播放弹性动画
                if (mStatus != Status.CAMERA_TIMER && mStatus == mPressedStatus) {
                    // No bounce in timer status, or when the status changed between press and
                    // release.
                    startPressedAnim();
                }
            }

            // Redraw so the inner circle returns to the normal color.
            invalidateSelf();
        } else if (pressed && !mIsPressedOrFocused) {   //被按下
            invalidateSelf();
        }

        // Updated only after the comparisons above, which need the previous state.
        mIsPressedOrFocused = pressed;
        if (mIsPressedOrFocused) {  //被选择或者pressed状态的话，记录当前的时间
            mPressedStatus = mStatus;
            mPressedTime = System.nanoTime() / 1000000;
        } else {
            mPressedStatus = null;
            mPressedTime = 0;
        }
        // Always true, so every state change leads to a redraw.
        return true;
    }

    private void startPressedAnim() {
        // A bounce already running is not restarted.
        if (mAnimType != ANIM_TYPE_NONE) {
            return;
        }
        mAnimStartTime = SystemClock.uptimeMillis();
        mAnimType = ANIM_TYPE_PRESSED;
        mCurRadiusInternalFrom = mCurRadiusInternal;
        // Target is 60% of full size; with a 29 px radius it is 17.4 px.
        mCurRadiusInternalTo = mRadiusInternal * 0.6f;
        mAnimDuration = ANIM_DURATION;
        invalidateSelf();
    }


    @Override
    public void draw(Canvas canvas) {
        //关于animation的一些统一的处理
        if (mAnimType != ANIM_TYPE_NONE && mAnimStartTime >= 0) {
            // Elapsed time over duration; 162 ms into 325 ms gives about 0.5.
            float ratio = (SystemClock.uptimeMillis() - mAnimStartTime) / mAnimDuration;
            ratio = Math.max(0, Math.min(1, ratio));
            float inratio = mAnimInterpolator.getInterpolation(ratio);
            if (mAnimType == ANIM_TYPE_PRESSED) {//pressed的动画只能是弹动 0-1-0 的
                //inradio 是从0-1
                //offset 0-1-0
                float offsetRatio = (inratio > 0.5f) ? (2.0f - inratio * 2.0f) : (inratio * 2.0f);
                mCurRadiusInternal = mCurRadiusInternalFrom + (mCurRadiusInternalTo - mCurRadiusInternalFrom) * offsetRatio;
            } else {
                mCurRadiusInternal = mCurRadiusInternalFrom + (mCurRadiusInternalTo - mCurRadiusInternalFrom) * inratio;
            }
            // ratio is clamped to 1 once the duration has passed, where the interpolation reaches
            // 1 and the animation stops.
            if (inratio >= 1) { //动画结束
                mAnimType = ANIM_TYPE_NONE;
            }
        }

        Rect r = getBounds();
        float centerX = r.centerX();
        float centerY = r.centerY();

        //绘制外圆的路径
        canvas.drawCircle(centerX, centerY, mRadiusOut, mOutPaint);

        //绘制内部的小圆
        if (mIsPressedOrFocused) {
            mPaint.setColor(mPressColor);
        } else {
            mPaint.setColor(mNormalColor);
        }
        canvas.drawCircle(centerX, centerY, mCurRadiusInternal, mPaint);

        //cameratimer的需要绘制上去一个叉的样式
        if (mStatus == Status.CAMERA_TIMER) {
            // The cross takes half the bounds and is shifted by half the center; for 68x68 bounds
            // at the origin it spans 17 to 51 on each axis.
            mCloseDrawable.setBounds(0, 0, r.width() / 2, r.height() / 2);
            canvas.save();
            canvas.translate(centerX / 2, centerY / 2);
            mCloseDrawable.draw(canvas);
            canvas.restore();
        }

        //动画未结束时继续刷新
        if (mAnimType != ANIM_TYPE_NONE) {
            // Keeps frames coming until the animation ends.
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and color filter reach only the inner circle's paint.
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Outer diameter plus the stroke on both sides, with +0.5 then truncation rounding it;
        // radius 64 and stroke 4 give 136.5, so 136.
        return Float.valueOf(mRadiusOut * 2 + mRadiusOutStroke * 2 + 0.5f).intValue();
    }

    @Override
    public int getIntrinsicHeight() {
        return Float.valueOf(mRadiusOut * 2 + mRadiusOutStroke * 2 + 0.5f).intValue();
    }

    @Override
    public boolean isStateful() {
        // Without this, the framework would not pass view states to onStateChange.
        return true;
    }
}
