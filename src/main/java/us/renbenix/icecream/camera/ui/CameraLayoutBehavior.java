/*
 * Lays out the camera screen's masks, bars and focus view around the GL preview each time the
 * preview changes size inside the CoordinatorLayout. For every frame supplied by the
 * CameraFrameController, it works out a top-bar height, a bottom-mask height and a bottom-bar
 * height. It stores a clip scaled to the preview back into the controller, and records a per-frame
 * state on five CameraFrameLayout views. It then switches those views to the controller's current
 * frame and tells the optional listener. Every view is found by a resource string tag, so each
 * must be present in the parent under that tag.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.renbenix.camera360lite.R;

import us.renbenix.common.image.Clip;
import us.renbenix.common.log.LogHelper;
import us.renbenix.icecream.camera.CameraFrameController;
import us.renbenix.icecream.camera.data.CameraFrame;

public class CameraLayoutBehavior extends CoordinatorLayout.Behavior {

    /**
     * Supplies the frames and the current frame and receives the computed clips; it is read again
     * on every layout pass.
     */
    private CameraFrameController frameSource;

    /**
     * Optional; when null, layout passes finish without any notification.
     */
    private OnFrameChangedListener frameListener;

    public CameraLayoutBehavior(CameraFrameController frameSource) {
        this.frameSource = frameSource;
    }

    public void setFrameListener(OnFrameChangedListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any AutoFitGLSurfaceView sibling counts as the dependency, so its size changes drive
        // onDependentViewChanged.
        return dependency instanceof AutoFitGLSurfaceView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        LogHelper.debug("onDependentViewChanged");
        boolean dependentChanged = false;
        // Returning true tells CoordinatorLayout that this behavior changed the layout.
        if (dependency instanceof AutoFitGLSurfaceView) {
            configFrameLayouts(parent, dependency);
            configFocusView(parent, dependency);
            dependentChanged = true;
        }
        return dependentChanged;
    }

    private void configFocusView(CoordinatorLayout parent, View dependency) {
        LogHelper.debug("configFocusView start");
        // The focus view is looked up by tag rather than being the child itself. Its height is
        // matched to the preview, and requestLayout is needed because only its LayoutParams were
        // changed.
        CameraFunctionView focusView = (CameraFunctionView) parent.findViewWithTag(parent.getContext().getString(R.string.tag_focus_view));
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) focusView.getLayoutParams();
        lp.height = dependency.getHeight();
        focusView.requestLayout();
    }

    private void configFrameLayouts(CoordinatorLayout parent, View dependency) {
        LogHelper.debug("configFrameLayout start");
        Context ctx = parent.getContext();
        CameraFrameLayout cameraTopBarMask = (CameraFrameLayout) parent.findViewWithTag(ctx.getResources().getString(R.string.tag_camera_top_bar_mask));
        CameraFrameLayout cameraBottomBar = (CameraFrameLayout) parent.findViewWithTag(ctx.getResources().getString(R.string.tag_camera_bottom_bar));
        CameraFrameLayout cameraBottomBarMask = (CameraFrameLayout) parent.findViewWithTag(ctx.getResources().getString(R.string.tag_camera_bottom_bar_mask));
        CameraFrameLayout cameraMainMask = (CameraFrameLayout) parent.findViewWithTag(ctx.getResources().getString(R.string.tag_camera_main_mask));
        CameraFrameLayout tapCaptureView = (CameraFrameLayout) parent.findViewWithTag(ctx.getResources().getString(R.string.tag_tap_capture_view));

        CameraFrame[] frames = frameSource.getFrames();
        int previewHeight = dependency.getHeight();
        int previewWidth = dependency.getWidth();

        // 配置理想的各部分尺寸
        int minTopBarMarginTop = ctx.getResources().getDimensionPixelOffset(R.dimen.camera_top_bar_height);
        int minBottomBarMarginTop = ctx.getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height) + ctx.getResources().getDimensionPixelOffset(R.dimen.extra_bottom_bar_height);
        // space left below the full preview
        int bottomSpace = parent.getHeight() - previewHeight;

        for (int i = 0; i < frames.length; i++) {
            CameraFrame frame = frames[i];
            int topHeight;
            int bottomHeight;
            int bottomBarHeight;
            // Frame 0 shows the full preview with no top bar. The bottom mask fills what is left
            // below it. If that leftover is under a third of the minimum bar height, the bar takes
            // the minimum and overlaps the preview: with a minimum of 300, a leftover of 90 gives
            // 300 and a leftover of 150 stays 150.
            if (i == 0) {
                topHeight = 0;
                bottomHeight = parent.getHeight() - previewHeight;
                int minBottomBarHeight = ctx.getResources().getDimensionPixelOffset(R.dimen.min_camera_bottom_bar_height);
                if (bottomHeight < minBottomBarHeight * 0.333F) {
                    bottomBarHeight = minBottomBarHeight;
                } else {
                    bottomBarHeight = bottomHeight;
                }
            } else {
                // The other frames show a preview of previewWidth * ratio. bottomHeight starts as
                // everything below that height, so a width of 1000 at ratio 1.0 in a parent of
                // 2000 leaves 1000.
                bottomHeight = parent.getHeight() - (int) (previewWidth * frame.getRatio());
                // Used when the space under the full preview fits the minimum bar, and the
                // remainder after a minimum top bar still covers bottomSpace. With top 100, bottom
                // minimum 300 and bottomSpace 400, a bottomHeight of 1000 gives a top of 100, a
                // mask of 900 and a bar of 400.
                if (bottomSpace >= minBottomBarMarginTop && bottomHeight - minTopBarMarginTop >= bottomSpace) {
                    topHeight = minTopBarMarginTop;
                    bottomHeight -= topHeight;
                    bottomBarHeight = bottomSpace;
                } else if (bottomHeight - minTopBarMarginTop >= minBottomBarMarginTop) {
                    topHeight = minTopBarMarginTop;
                    bottomHeight -= topHeight;
                    bottomBarHeight = minBottomBarMarginTop;
                } else {
                    topHeight = 0;
                    bottomBarHeight = bottomHeight;
                }
            }

            // The fractions of the preview height hidden at the top and at the bottom. Continuing
            // the example: 100 / 1600 = 0.0625 at the top, and (900 - 400) / 1600 = 0.3125 at the
            // bottom.
            Clip clip = new Clip((float) topHeight / previewHeight, (float) (bottomHeight - bottomSpace) / previewHeight);
            frameSource.putFrameClip(frame, clip);

            cameraTopBarMask.putState(frame, 0, topHeight);
            cameraBottomBarMask.putState(frame, 0, bottomHeight);
            cameraBottomBar.putState(frame, 0, bottomBarHeight);
            // The main mask and the tap-capture view both start at topHeight and span the band
            // between the top bar and the bottom mask: 2000 - 100 - 900 = 1000.
            cameraMainMask.putState(frame, topHeight, parent.getHeight() - topHeight - bottomHeight);
            tapCaptureView.putState(frame, topHeight, parent.getHeight() - topHeight - bottomHeight);
            LogHelper.debug("calculate camera frame, index:" + i + ", parentHeight:" + parent.getHeight() + ", previewHeight:" + previewHeight + ", topBarHeight:" + topHeight + ", bottomBarHeight:" + bottomBarHeight + ", bottomBarMaskHeight:" + bottomHeight);
        }

        // This runs after the loop, so every frame's state has been recorded before the views
        // switch to the current frame.
        CameraFrame currentFrame = frameSource.getCurrentFrame();
        cameraTopBarMask.setCurrentFrame(currentFrame);
        cameraBottomBar.setCurrentFrame(currentFrame);
        cameraBottomBarMask.setCurrentFrame(currentFrame);
        cameraMainMask.setCurrentFrame(currentFrame);
        tapCaptureView.setCurrentFrame(currentFrame);
        // The listener is called on every layout pass, even when the current frame has not
        // changed.
        if (frameListener != null) {
            frameListener.onFrameChanged(currentFrame);
        }
    }

    public interface OnFrameChangedListener {
        void onFrameChanged(CameraFrame frame);
    }
}
