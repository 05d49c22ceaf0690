/*
 * Binds a CameraFragment's view fields to views found by resource id in a source view, and
 * connects seven clickable views to the fragment's handler methods through ButterKnife's
 * DebouncingOnClickListener. The constructor does every lookup at once. A required lookup throws
 * if its id is missing, and a typed lookup also throws if the view has the wrong class; the quoted
 * string names the field in that error. The seven clickable views are also kept in this object's
 * own fields. unbind nulls every fragment field, then uses those kept views to detach their
 * listeners, and it may run only once per binding.
 */
package us.renbenix.icecream.camera;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.camera.ui.AutoFitGLSurfaceView;
import us.renbenix.icecream.camera.ui.CameraFrameLayout;
import us.renbenix.icecream.camera.ui.CameraFunctionView;
import us.renbenix.icecream.ui.widget.RedPointImageView;
import us.renbenix.icecream.ui.widget.ZoomView;
import us.renbenix.pgtooltip.ToolTipRelativeLayout;

/**
 * One instance serves one fragment and one inflated view tree. It must be unbound before the
 * fragment's views are dropped, or the listeners keep referring to the fragment.
 */
public class CameraFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value here is how unbind detects a
     * second call.
     */
    private CameraFragment target;

    /**
     * These views received click listeners. They are held apart from the fragment's fields so the
     * listeners can still be removed in unbind after those fields are nulled.
     */
    private View guidePmsTipView;
    private View shutterButtonView;
    private View effectButtonView;
    private View galleryButtonView;
    private View randomButtonView;
    private View switchCameraView;
    private View cameraSettingView;

    /**
     * Lookups run in source order. If an id is missing, binding stops with an exception at that
     * point, and the fragment fields assigned before it stay set.
     */
    public CameraFragment_ViewBinding(final CameraFragment target, View source) {
        this.target = target;

        // Reused for each clickable lookup: the view is found once, cast into the typed fragment
        // field, stored for unbind, and then given its listener.
        View view;
        target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'mPreviewView'", AutoFitGLSurfaceView.class);
        // The description names both the field and the handler, so an error for a missing id
        // mentions both.
        view = Utils.findRequiredView(source, R.id.guide_pms_tip, "field 'mGuidePmsTip' and method 'onGuideTipClick'");
        target.mGuidePmsTip = Utils.castView(view, R.id.guide_pms_tip, "field 'mGuidePmsTip'", ImageView.class);
        guidePmsTipView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and turns it back on at the next main-thread pass. A second tap on this or any other
        // debounced button within that window is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGuideTipClick();
            }
        });
        target.mTopBarMask = Utils.findRequiredViewAsType(source, R.id.top_bar_mask, "field 'mTopBarMask'", CameraFrameLayout.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.camera_bottom_bar, "field 'mBottomBar'", CameraFrameLayout.class);
        target.mBottomBarMask = Utils.findRequiredViewAsType(source, R.id.camera_bottom_bar_mask, "field 'mBottomBarMask'", CameraFrameLayout.class);
        target.mCameraMainMask = Utils.findRequiredViewAsType(source, R.id.camera_main_mask, "field 'mCameraMainMask'", CameraFrameLayout.class);
        target.mCenterTip = Utils.findRequiredViewAsType(source, R.id.center_tip, "field 'mCenterTip'", TextView.class);
        // Bound as a plain View with no class check, unlike the typed lookups around it.
        target.mSnapCaptureMask = Utils.findRequiredView(source, R.id.snap_capture_mask, "field 'mSnapCaptureMask'");
        target.mTapCaptureView = Utils.findRequiredViewAsType(source, R.id.camera_tap_capture_mask, "field 'mTapCaptureView'", CameraFrameLayout.class);
        target.mFunctionView = Utils.findRequiredViewAsType(source, R.id.function_view, "field 'mFunctionView'", CameraFunctionView.class);
        target.mCameraTopBar = Utils.findRequiredViewAsType(source, R.id.camera_top_bar, "field 'mCameraTopBar'", ViewGroup.class);
        // The ViewStub itself is bound here, not the views it would inflate later.
        target.mSettingStub = Utils.findRequiredViewAsType(source, R.id.stub_camera_top_bar_settings, "field 'mSettingStub'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.shutter_button, "field 'mShutterButton' and method 'onShutterClick'");
        target.mShutterButton = Utils.castView(view, R.id.shutter_button, "field 'mShutterButton'", ImageView.class);
        shutterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShutterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.effect_button, "field 'mEffectButton' and method 'onEffectClick'");
        target.mEffectButton = Utils.castView(view, R.id.effect_button, "field 'mEffectButton'", ImageView.class);
        effectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEffectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_button, "field 'mGalleryButton' and method 'onGalleryClick'");
        target.mGalleryButton = Utils.castView(view, R.id.gallery_button, "field 'mGalleryButton'", ImageView.class);
        galleryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGalleryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.random_btn, "field 'mRandomButton' and method 'onRandomClick'");
        target.mRandomButton = Utils.castView(view, R.id.random_btn, "field 'mRandomButton'", ImageView.class);
        randomButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRandomClick();
            }
        });
        target.mNullPreviewMask = Utils.findRequiredView(source, R.id.null_preview_mask, "field 'mNullPreviewMask'");
        view = Utils.findRequiredView(source, R.id.switch_camera, "field 'mSwitchCameraButton' and method 'onSwitchCameraClick'");
        target.mSwitchCameraButton = Utils.castView(view, R.id.switch_camera, "field 'mSwitchCameraButton'", ImageView.class);
        switchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchCameraClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_setting, "field 'mCameraSettingButton' and method 'onCameraSettingClick'");
        // Cast to RedPointImageView, where the other buttons are plain ImageView. A layout whose
        // camera_setting view has a different class fails at this line.
        target.mCameraSettingButton = Utils.castView(view, R.id.camera_setting, "field 'mCameraSettingButton'", RedPointImageView.class);
        cameraSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCameraSettingClick();
            }
        });
        target.mCameraTips = Utils.findRequiredViewAsType(source, R.id.camera_tips, "field 'mCameraTips'", TextView.class);
        target.mEffectSelectViewStub = Utils.findRequiredViewAsType(source, R.id.stub_effect_select_view, "field 'mEffectSelectViewStub'", ViewStub.class);
        target.mNewEffectPoint = Utils.findRequiredView(source, R.id.new_effect_red_point, "field 'mNewEffectPoint'");
        target.mZoomView = Utils.findRequiredViewAsType(source, R.id.zoom_view, "field 'mZoomView'", ZoomView.class);
        target.mToolTipContainer = Utils.findRequiredViewAsType(source, R.id.camera_tooltip_container, "field 'mToolTipContainer'", ToolTipRelativeLayout.class);
    }

    /**
     * Fragment fields are cleared first, then listeners are detached from the stored views. A
     * second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        CameraFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a repeated call fails at the check above even if this
        // run throws later.
        this.target = null;

        target.mPreviewView = null;
        target.mGuidePmsTip = null;
        target.mTopBarMask = null;
        target.mBottomBar = null;
        target.mBottomBarMask = null;
        target.mCameraMainMask = null;
        target.mCenterTip = null;
        target.mSnapCaptureMask = null;
        target.mTapCaptureView = null;
        target.mFunctionView = null;
        target.mCameraTopBar = null;
        target.mSettingStub = null;
        target.mShutterButton = null;
        target.mEffectButton = null;
        target.mGalleryButton = null;
        target.mRandomButton = null;
        target.mNullPreviewMask = null;
        target.mSwitchCameraButton = null;
        target.mCameraSettingButton = null;
        target.mCameraTips = null;
        target.mEffectSelectViewStub = null;
        target.mNewEffectPoint = null;
        target.mZoomView = null;
        target.mToolTipContainer = null;

        // Each anonymous listener holds the fragment. Removing the listeners means these views no
        // longer keep the fragment reachable.
        guidePmsTipView.setOnClickListener(null);
        guidePmsTipView = null;
        shutterButtonView.setOnClickListener(null);
        shutterButtonView = null;
        effectButtonView.setOnClickListener(null);
        effectButtonView = null;
        galleryButtonView.setOnClickListener(null);
        galleryButtonView = null;
        randomButtonView.setOnClickListener(null);
        randomButtonView = null;
        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
        cameraSettingView.setOnClickListener(null);
        cameraSettingView = null;
    }
}
