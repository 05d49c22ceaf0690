/*
 * Measures the layout, then, if it came out shorter than the screen, sets the tip image's height
 * to fill the gap and measures again.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import us.renbenix.common.util.DisplayUtils;

public class SlideTipLayout extends LinearLayout {
    private ImageView tipImage = null;

    public SlideTipLayout(Context context) {
        super(context);
    }

    public SlideTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //get screen height
        int screenHeight = DisplayUtils.getScreenHeight();

        // This first pass supplies the measured height that the gap check below compares with the
        // screen height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (tipImage == null) return;

        //stretch the tip image when the layout is shorter than the screen
        if (getMeasuredHeight() > 0 && getMeasuredHeight() < screenHeight) {
            // Only a height of 0 is replaced, so the stretch happens once. Later passes see a
            // nonzero height and keep it. For example, a 1920 screen and 1500 measured give 420.
            if (((LayoutParams) tipImage.getLayoutParams()).height == 0) {
                ((LayoutParams) tipImage.getLayoutParams()).height = screenHeight - getMeasuredHeight();
                // Measures again so the layout and its children account for the image's new
                // height.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
