/*
 * Shows a one-time style guide overlay: a tinted layer added over the whole activity window, with
 * a tap area over a target view, an instruction image centred on that target and a tip text placed
 * beside, above or below it. Callers get an instance from create, set options through the chained
 * setters, then call showOn. showOn may refuse based on a per-key show count kept in
 * SharedPreferences. Otherwise it waits until the target is attached, and startView inflates,
 * fills and positions the overlay. Any click on the overlay calls dismiss, which removes it from
 * its parent.
 */
package us.renbenix.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.List;

import us.renbenix.camera.common.R;
import us.renbenix.common.util.DisplayUtils;

public class GuideHandler {

    /**
     * Horizontal placement of the tip, turned into an x position by getXForTip; CENTER_IN_VIEW is
     * centred like CENTER, and startView also pulls it down toward the instruction image.
     */
    public enum Gravity {
        LEFT,//在控件左侧
        CENTER,//水平居中
        RIGHT,//在控件右侧
        CENTER_IN_VIEW,//水平居中，并放在指示图标上方
        ALIGN_RIGHT //和目标控件右对齐
    }

    /**
     * Vertical placement of the tip relative to the target, turned into a y position by
     * getYForTip.
     */
    public enum VerticalGravity {
        TOP,//在控件上面
        BOTTOM//在控件下方
    }

    /**
     * Overlay color.
     */
    private int mOverlayColor = Color.parseColor("#55000000");

    private int mTipTextColor = Color.parseColor("#ffffffff");

    /**
     * Tip text.
     */
    private String mTipText;
    /**
     * Zero keeps whatever background the inflated layout gives the tip view.
     */
    private int mTipBackgroundResId;
    /**
     * When still null at showOn, the default tap animation drawable is loaded.
     */
    private Drawable mInstructionDrawable;
    /**
     * ui show tip layout gravity
     */
    private Gravity mTipGravity = Gravity.CENTER;
    /**
     * tip view relative anchor view
     */
    private VerticalGravity mTipVerticalGravity = VerticalGravity.TOP;

    /**
     * instruction adjustment
     */
    private int mYAdjustmentInstructionInSp = 0;
    /**
     * tip adjustment
     */
    private int mXAdjustmentInSp = 10;
    /**
     * These offsets are multiplied by the display density before use; with density 2 the default
     * 10 becomes 20 pixels.
     */
    private int mYAdjustmentInSp = 10;

    /**
     * dispatch click event to target view or not, default false
     */
    private boolean mIsDispatchClickToTargetView;

    /**
     * Set by showOn even while the overlay is still waiting for the target to be attached.
     */
    private boolean mIsShowing;

    private Activity mActivity;

    private View mTargetView;
    /**
     * Null until startView runs and again after dismiss.
     */
    protected FrameLayout mOverlayLayout;

    private GuideHandler(Activity activity) {
        mActivity = activity;
    }

    public static GuideHandler create(Activity activity) {
        return new GuideHandler(activity);
    }

    /**
     * 显示次数控制
     */
    private String mControlKey;
    /**
     * A value of zero or less, or an empty key, turns the show limit off in showOn.
     */
    private int mControlShowTime;

    /**
     * mark the key for the control count
     */
    public static void markControl(Context context, List<String> controlKeys, int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : controlKeys) {
            editor.putInt(key, count);
        }
        editor.apply();
    }

    /**
     * whether control is show or not
     */
    public static boolean isControlShow(Context context, String controlKey, int controlCount) {
        if (context == null)
            return false;
        if (TextUtils.isEmpty(controlKey) || controlCount <= 0) {
            return false;
        }
        int count = getInt(context, controlKey);
        // With stored count 2 and controlCount 3, 2 + 1 > 3 is false, so the guide would still
        // show; unlike showOn this only reads and never increments.
        if (count + 1 > controlCount) {
            return false;
        }
        return true;
    }

    public GuideHandler withControl(String controlKey, final int controlCount) {
        mControlKey = controlKey;
        mControlShowTime = controlCount;
        return this;
    }

    public GuideHandler instructionDrawable(Drawable drawable) {
        mInstructionDrawable = drawable;
        return this;
    }

    public GuideHandler instructionAdjustment(int adjustment) {
        mYAdjustmentInstructionInSp = adjustment;
        return this;
    }

    /**
     * Set tip text
     */
    public GuideHandler tipText(String tip) {
        mTipText = tip;
        return this;
    }

    public GuideHandler tipBackgroundResId(int resId) {
        mTipBackgroundResId = resId;
        return this;
    }

    /**
     * Tip offset, scaled by the display density
     */
    public GuideHandler tipAdjustment(int xAdjustment, int yAdjustment) {
        mXAdjustmentInSp = xAdjustment;
        mYAdjustmentInSp = yAdjustment;
        return this;
    }

    public GuideHandler tipTextColor(int color) {
        mTipTextColor = color;
        return this;
    }

    public GuideHandler tipGravity(Gravity gravity) {
        mTipGravity = gravity;
        return this;
    }

    public GuideHandler tipVerticalGravity(VerticalGravity verticalGravity) {
        mTipVerticalGravity = verticalGravity;
        return this;
    }

    /**
     * Set the target view click event dispatch or not
     */
    public GuideHandler setDispatchClickToTargetView(boolean isDispatchClickToTargetView) {
        mIsDispatchClickToTargetView = isDispatchClickToTargetView;
        return this;
    }

    /**
     * Set the color of overlay
     */
    public GuideHandler overlayColor(int color) {
        mOverlayColor = color;
        return this;
    }

    /**
     * show control
     */
    public boolean showOn(View targetView) {
        // The count is read, incremented and stored before anything is shown; with a limit of 2
        // and a stored 2 the new count 3 exceeds it, so nothing is written and false is returned.
        if (!TextUtils.isEmpty(mControlKey) && mControlShowTime > 0) {
            int count = getInt(mActivity, mControlKey);
            count++;
            if (count > mControlShowTime)
                return false;
            putInt(mActivity, mControlKey, count);
        }
        mTargetView = targetView;
        if(mInstructionDrawable == null) {
            mInstructionDrawable = mActivity.getResources().getDrawable(R.drawable.anim_instruction_guide_tap);
        }
        setupView();
        mIsShowing = true;
        return true;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void dismiss() {
        mIsShowing = false;
        if (mOverlayLayout != null && mOverlayLayout.getParent() != null) {
            ((ViewGroup) mOverlayLayout.getParent()).removeView(mOverlayLayout);
        }
        mOverlayLayout = null;
    }

    /**
     * Positions come from getLocationOnScreen, which is only meaningful once the target is
     * attached, so layout is deferred until then.
     */
    private void setupView() {
        if (ViewCompat.isAttachedToWindow(mTargetView)) {
            startView();
        } else {
            mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself first so startView runs only once, even
                        // though global layout fires repeatedly.
                        mTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mTargetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    startView();
                }
            });
        }
    }

    private void startView() {

        float density = mActivity.getResources().getDisplayMetrics().density;

        final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();

        // Inflated without attaching so the layout's own child params are kept; it is added to the
        // decor view at full size below.
        mOverlayLayout = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.vw_guide_layout, decorView, false);
        mOverlayLayout.setBackgroundColor(mOverlayColor);

        mOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final View view = mOverlayLayout.findViewById(R.id.target_view_area);
        // The tap area sits over the target, so a tap there can be forwarded to the real target
        // before the overlay closes.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsDispatchClickToTargetView && mTargetView != null) {
                    mTargetView.performClick();
                }
                dismiss();
            }
        });

        ImageView instructionView = (ImageView) mOverlayLayout.findViewById(R.id.instruction);
        TextView tipTv = (TextView) mOverlayLayout.findViewById(R.id.tip);

        instructionView.setBackgroundDrawable(mInstructionDrawable);

        if(mTipBackgroundResId != 0){
            tipTv.setBackgroundResource(mTipBackgroundResId);
        }

        tipTv.setTextColor(mTipTextColor);
        tipTv.setText(mTipText);

        decorView.addView(mOverlayLayout, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));

        int[] location = new int[2];
        // Screen coordinates are used directly as margins inside the decor view.
        mTargetView.getLocationOnScreen(location);
        final int targetViewX = location[0];
        final int targetViewY = location[1];
        final int targetViewHeight = mTargetView.getHeight();

        final Point resultPointInstruction = new Point();

        instructionView.measure(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        final int instructionWidth = instructionView.getMeasuredWidth();
        final int instructionHeight = instructionView.getMeasuredHeight();
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) instructionView.getLayoutParams();

        // Centres the image on the target: a target at x 100 with width 200 and an image 60 wide
        // gives 100 + 100 - 30 = 170.
        resultPointInstruction.x = targetViewX + mTargetView.getWidth() / 2 - instructionWidth / 2;
        resultPointInstruction.y = targetViewY + mTargetView.getHeight() / 2 - instructionHeight / 2 + (int) (mYAdjustmentInstructionInSp * density);

        if (resultPointInstruction.x < 0) {
            resultPointInstruction.x = 0;
        }
        // Keeps the image inside the window width after the left clamp above.
        if (resultPointInstruction.x + instructionWidth > decorView.getWidth()) {
            resultPointInstruction.x = decorView.getWidth() - instructionWidth;
        }
        if (DisplayUtils.isRtl()) {
            // In right-to-left layouts the same spot is expressed as a right margin: with a decor
            // width of 1080, x 170 and width 60 this gives 850.
            layoutParams.setMargins(0, resultPointInstruction.y, decorView.getWidth() - resultPointInstruction.x - instructionWidth, 0);
        } else {
            layoutParams.setMargins(resultPointInstruction.x, resultPointInstruction.y, 0, 0);
        }

        FrameLayout.LayoutParams targetLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Sizes and places the tap area to match the target's measured bounds.
        targetLayoutParams.width = mTargetView.getMeasuredWidth();
        targetLayoutParams.height = mTargetView.getMeasuredHeight();
        if (DisplayUtils.isRtl()) {
            targetLayoutParams.setMargins(0, targetViewY, decorView.getWidth() - targetViewX - targetLayoutParams.width, 0);
        } else {
            targetLayoutParams.setMargins(targetViewX, targetViewY, 0, 0);
        }

        final Point resultPointTip = new Point();

        tipTv.measure(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int tipTvWidth = tipTv.getMeasuredWidth();
        int tipTvHeight = tipTv.getMeasuredHeight();

        // A tip wider than the window is positioned as if it were exactly window-wide.
        if (tipTvWidth > decorView.getWidth()) {
            resultPointTip.x = getXForTip(mTipGravity, decorView.getWidth(), targetViewX, mXAdjustmentInSp * density);
        } else {
            resultPointTip.x = getXForTip(mTipGravity, tipTvWidth, targetViewX, mXAdjustmentInSp * density);
        }
        resultPointTip.y = getYForTip(mTipVerticalGravity, tipTvHeight, targetViewY, targetViewHeight, mYAdjustmentInSp * density);

        if(mTipGravity == Gravity.CENTER_IN_VIEW){
            int space = Float.valueOf(15*density).intValue();
            // With density 2 the gap is 30; for an image at y 500 and a tip at y 300 of height 50,
            // 470 > 350, so the tip moves to 420 and ends 30 above the image.
            if(resultPointInstruction.y-space > resultPointTip.y+tipTvHeight){
                resultPointTip.y = resultPointInstruction.y-space-tipTvHeight;
            }
        }

        final FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) tipTv.getLayoutParams();
        if (tipTvWidth > decorView.getWidth()) {
            tipLayoutParams.width = decorView.getWidth();
            tipTvWidth = decorView.getWidth();
        }
        if (resultPointTip.x < 0) {
            // A tip starting off the left edge is cut to its visible part: x -40 and width 300
            // give width 260 at x 0.
            tipLayoutParams.width = resultPointTip.x + tipTvWidth;
            resultPointTip.x = 0;
        }
        if (resultPointTip.x + tipTvWidth > decorView.getWidth()) {
            tipLayoutParams.width = decorView.getWidth() - resultPointTip.x;
        }
        // The measured height can differ from the laid-out one, for example when the width was
        // narrowed above and the text wraps, so the y position is computed again from the real
        // height after layout.
        tipTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    tipTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    tipTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int tipTvHeight = tipTv.getHeight();
                int tipTvY = getYForTip(mTipVerticalGravity, tipTvHeight, targetViewY, targetViewHeight, mYAdjustmentInSp * density);
                if(mTipGravity == Gravity.CENTER_IN_VIEW){
                    // This pass uses a 20 density-scaled gap, not the 15 used before layout.
                    int space = Float.valueOf(20*density).intValue();
                    if(resultPointInstruction.y-space > tipTvY+tipTvHeight){
                        tipTvY = resultPointInstruction.y-space-tipTvHeight;
                    }
                }
                tipLayoutParams.topMargin = tipTvY;
            }
        });
        if (DisplayUtils.isRtl()) {
            // In right-to-left layouts the computed x is ignored and the tip spans the full width
            // with centred text.
            tipLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            tipTv.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            tipLayoutParams.setMargins(0, resultPointTip.y, 0, 0);
        } else {
            tipLayoutParams.setMargins(resultPointTip.x, resultPointTip.y, 0, 0);
        }
    }

    /**
     * LEFT ends the tip at the target's left edge and RIGHT starts it at the right edge, each
     * shifted by the adjustment. ALIGN_RIGHT lines up right edges in left-to-right layouts, and
     * anything else centres the tip on the target.
     */
    private int getXForTip(Gravity gravity, int tipTvWidth, int targetViewX, float adjustment) {
        int x;
        if (gravity == Gravity.LEFT) {
            x = targetViewX - tipTvWidth + (int) adjustment;
        } else if (gravity == Gravity.RIGHT) {
            x = targetViewX + mTargetView.getWidth() - (int) adjustment;
        } else if (gravity == Gravity.ALIGN_RIGHT) {
            if (DisplayUtils.isRtl()) {
                x = targetViewX + (int) adjustment + tipTvWidth;
            } else {
                x = targetViewX + mTargetView.getWidth() - (int) adjustment - tipTvWidth;
            }
        } else {
            x = targetViewX + mTargetView.getWidth() / 2 - tipTvWidth / 2;
        }
        return x;
    }

    /**
     * BOTTOM starts the tip the adjustment below the target's bottom, and TOP ends the tip the
     * adjustment above the target's top.
     */
    private int getYForTip(VerticalGravity verticalGravity, int tipTvHeight, int targetViewY, int targetViewHeight, float adjustment) {
        int y;
        if (VerticalGravity.BOTTOM == verticalGravity) {
            y = targetViewY + targetViewHeight + (int) adjustment;
        } else {
            y = targetViewY - tipTvHeight - (int) adjustment;
        }
        return y;
    }

    /**
     * One private preferences file holds all show counts, each under its control key.
     */
    private static final String PREF_FILE = "guide_handler_count";

    private static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes in the background, so the new count is not on disk when showOn returns.
        editor.putInt(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // Keys never stored read as 0, so a first show sees a count of 0.
        return sharedPreferences.getInt(key, 0);
    }
}
