package us.renbenix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height follows its width at a fixed rate (width / height), as an ad's
 * media area does.
 */
public class FixedRateRelativeLayout extends RelativeLayout {

    private static final float RATE = 1.91f;

    public FixedRateRelativeLayout(Context context) {
        super(context);
    }

    public FixedRateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 382 gives height 200; the cast truncates, so 383 gives 200 too.
        int height = (int) (width / RATE);
        // The height is forced EXACTLY whatever the parent offered, so a height set in the layout
        // is ignored; a width of 0 gives height 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
