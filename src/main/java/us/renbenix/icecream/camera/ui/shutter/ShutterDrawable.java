/*
 * Draws a circular shutter button: an accent ring, a filled inner disc that darkens while pressed
 * or focused, and, in timer mode, a white close icon over the centre. Pressed state arrives
 * through onStateChange, and a short release there starts a shrink-and-return pulse of the disc.
 * draw advances that pulse from the elapsed time and keeps invalidating itself until the pulse
 * ends. setMode switches between the plain camera look and the timer look, and changing the mode
 * during a press suppresses the pulse for that release.
 */
package us.renbenix.icecream.camera.ui.shutter;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.content.Context;
import android.graphics.Canvas;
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

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.renbenix.camera360lite.R;

import us.renbenix.common.util.DisplayUtils;

public class ShutterDrawable extends Drawable {

    /**
     * Only these two states are ever assigned: idle, or running the shrink pulse.
     */
    private static final int ANIM_STATE_NONE = 0;
    private static final int ANIM_STATE_SHRINK = 2;

    public enum ShutterMode {
        CAMERA, CAMERA_TIMER
    }

    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private Interpolator interpolator;

    private int accentColor;
    private int accentDarkColor;

    private float outerRadius;
    private float innerRadius;
    private float strokeWidth;

    private boolean pressed;
    private long pressStartTime;
    /**
     * Mode captured when the press began; a release starts the pulse only if the mode still
     * matches.
     */
    private ShutterMode pendingMode;

    /**
     * Radius of the filled disc as drawn. It starts equal to innerRadius and is rewritten on each
     * frame while animating.
     */
    private float currentRadius;
    private long animStartTime;
    private int animState = ANIM_STATE_NONE;
    private float animFrom;
    private float animTo;
    private float animDuration;

    private Drawable closeIcon;

    private ShutterMode mode = ShutterMode.CAMERA;

    public ShutterDrawable(Context context, ShutterMode mode) {
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setAntiAlias(true);

        interpolator = new FastOutSlowInInterpolator();

        initResources(context);
        setMode(mode);
    }

    private void initResources(Context context) {
        accentColor = context.getResources().getColor(R.color.colorAccent);
        accentDarkColor = context.getResources().getColor(R.color.colorAccentDark);

        outerRadius = DisplayUtils.dpToPx(32.0F);
        strokeWidth = DisplayUtils.dpToPx(2.0F);
        // Sizes in dp before conversion are ring radius 32, ring stroke 2 and disc radius 29. The
        // stroke reaches 1dp inside the ring radius, so the disc leaves a 2dp gap to the ring's
        // inner edge.
        currentRadius = innerRadius = DisplayUtils.dpToPx(29.0F);

        strokePaint.setColor(accentColor);
        strokePaint.setStrokeWidth(strokeWidth);

        closeIcon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_close, null);

        // SRC_ATOP with opaque white recolors every drawn pixel of the icon white while keeping
        // its shape.
        PorterDuffColorFilter cf = new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        closeIcon.setColorFilter(cf);
    }

    /**
     * Requests made while a pulse is running are dropped, so rapid taps do not restart it midway.
     * The pulse runs from the current radius toward 60% of innerRadius over 325 ms; with
     * innerRadius 29dp the target is 17.4dp.
     */
    private void startAnimation() {
        if (animState != ANIM_STATE_NONE) {
            return;
        }

        animStartTime = SystemClock.uptimeMillis();
        animState = ANIM_STATE_SHRINK;
        animFrom = currentRadius;
        animTo = innerRadius * 0.6F;
        animDuration = 325; // ms

        invalidateSelf();
    }

    /**
     * When the mode is already set, this returns early and no redraw is requested.
     */
    public void setMode(ShutterMode mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (animState != ANIM_STATE_NONE && animStartTime >= 0) {
            // t is elapsed milliseconds divided by the duration, clamped to 0..1. For example, 162
            // ms into a 325 ms pulse gives t of about 0.5.
            float t = Math.max(0, Math.min(1, (SystemClock.uptimeMillis() - animStartTime) / animDuration));
            float v = interpolator.getInterpolation(t);

            if (animState == ANIM_STATE_SHRINK) {
                // f rises from 0 to 1 over the first half of the eased value and falls back to 0
                // over the second half, so the disc shrinks to animTo and returns to animFrom.
                // With animFrom 29dp and animTo 17.4dp, v of 0.5 gives 17.4dp and v of 1 gives
                // 29dp again.
                float f = v <= 0.5F ? 2 * v : 2 - 2 * v;
                currentRadius = (animTo - animFrom) * f + animFrom;
            } else {
                currentRadius = (animTo - animFrom) * v + animFrom;
            }

            // Once the eased value reaches 1 the state returns to idle, which also stops the
            // self-invalidation below.
            if (v >= 1) {
                animState = ANIM_STATE_NONE;
            }
        }

        Rect bounds = getBounds();
        float x = bounds.centerX();
        float y = bounds.centerY();
        canvas.drawCircle(x, y, outerRadius, strokePaint);
        if (pressed) {
            fillPaint.setColor(accentDarkColor);
        } else {
            fillPaint.setColor(accentColor);
        }
        canvas.drawCircle(x, y, currentRadius, fillPaint);
        if (mode == ShutterMode.CAMERA_TIMER) {
            // The icon gets half the width and height of the bounds and is shifted by half the
            // centre coordinates. For bounds starting at the origin this centres it: a 68px square
            // draws a 34px icon from 17 to 51.
            closeIcon.setBounds(0, 0, bounds.width() / 2, bounds.height() / 2);
            canvas.save();
            canvas.translate(x / 2, y / 2);
            closeIcon.draw(canvas);
            canvas.restore();
        }

        // Requesting another frame from within draw keeps the pulse moving without any external
        // timer.
        if (animState != ANIM_STATE_NONE) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Width and height cover the ring radius plus one stroke width, doubled: with 32dp and 2dp
        // that is (2+32)*2 = 68dp, rounded to the nearest pixel.
        float f = strokeWidth + outerRadius;
        return (int) (f * 2 + 0.5F);
    }

    @Override
    public int getIntrinsicWidth() {
        float f = strokeWidth + outerRadius;
        return (int) (f * 2 + 0.5F);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Either state_pressed or state_focused counts as pressed.
        boolean pressed = false;
        for (int stateBit : state) {
            if (stateBit == android.R.attr.state_pressed
                    || stateBit == android.R.attr.state_focused) {
                pressed = true;
                break;
            }
        }
        if (this.pressed && !pressed) {
            long now = System.nanoTime() / 1000000;
            // A release counts as a tap when no start time was recorded or the press lasted less
            // than the long-press timeout. Only then, outside timer mode and with the mode
            // unchanged since the press began, does the pulse start.
            if (pressStartTime == 0 || (now - pressStartTime) < ViewConfiguration.getLongPressTimeout()) {
                if (mode != ShutterMode.CAMERA_TIMER && mode == pendingMode) {
                    startAnimation();
                }
            }
            invalidateSelf();
        } else if (pressed && !this.pressed) {
            invalidateSelf();
        }
        this.pressed = pressed;
        // Start time and mode are recorded on every call that reports pressed, so a further state
        // change while still pressed restarts the timing. Both are cleared on release.
        if (pressed) {
            this.pendingMode = mode;
            this.pressStartTime = System.nanoTime() / 1000000;
        } else {
            this.pendingMode = null;
            this.pressStartTime = 0;
        }
        // Always returns true, reporting a change for every state update.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter apply only to the filled disc; the ring and the close icon keep
        // their own paints.
        this.fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.fillPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
