/*
 * Places a child of the CoordinatorLayout against the bottom-bar mask, found by its tag. Under
 * frame f1b1 the child's top lines up with the mask's top. For every other frame the child sits
 * just above the mask.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.renbenix.camera360lite.R;

import us.renbenix.common.log.LogHelper;
import us.renbenix.icecream.camera.data.CameraFrame;

public class EffectViewBehavior extends CoordinatorLayout.Behavior {
    public EffectViewBehavior() {
    }

    public EffectViewBehavior(Context context, AttributeSet attributeSet) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // A view with no tag never matches.
        boolean flag = dependency.getTag() != null && dependency.getTag().equals(parent.getContext().getString(R.string.tag_camera_bottom_bar_mask));
        LogHelper.debug("layoutDependsOn:%s", flag);
        return flag;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CameraFrameLayout bottomBarMask = (CameraFrameLayout) dependency;
        if (bottomBarMask.getCurrentFrame() == CameraFrame.f1b1) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.topMargin = dependency.getTop();
        } else {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // The child's bottom edge meets the mask's top: a mask top of 1400 and a child height
            // of 200 give a top margin of 1200.
            lp.topMargin = dependency.getTop() - child.getHeight();
        }
        // Always reports a change, so the new margin is applied on every dependency update.
        return true;
    }
}
