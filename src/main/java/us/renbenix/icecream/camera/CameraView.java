/*
 * Declares the camera screen's side of the pair. Setting groups are applied to the top-bar
 * controls. The view shows frames, tips, timer counts, masks and capture animation, and it
 * receives effect lists with the selected group and item as well as the frame controller. It
 * reports preview size and orientation. queueOnGlThread accepts a Runnable for the GL thread and
 * requestRender asks for a redraw, so rendering work can be routed through the view. By extending
 * ValueConsumer<CameraPresenter>, the view can also be handed its presenter.
 */
package us.renbenix.icecream.camera;

import android.graphics.Bitmap;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.ValueConsumer;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.icecream.camera.data.CameraFrame;

public interface CameraView extends ValueConsumer<CameraPresenter> {

    boolean isActive();

    void setFrame(CameraFrame frame);

    void setFlashModeSetting(CameraSettingGroup settingGroup);

    void setFrameSetting(CameraSettingGroup settingGroup);

    void setSnapModeSetting(CameraSettingGroup settingGroup);

    void setTouchTakePicSetting(CameraSettingGroup settingGroup);

    void setMoreSetting(CameraSettingGroup settingGroup);

    void setTimerSetting(CameraSettingGroup settingGroup);

    void onCapturing();

    void showSnapPreview(Bitmap bitmap);

    void hideSwitchCamera();

    void hide();

    void showNullPreviewMask();

    void setRandomButtonVisible(boolean visible);

    boolean hasTopMask();

    void hideNullPreviewMask();

    void hideTopSettings();

    void onPreviewSizeChanged(int width, int height);

    PGSize getPreviewSize();

    void hideTimerCount(boolean restoreTopBar);

    void queueOnGlThread(Runnable r);

    int getOrientation();

    void showTip(int str_idx);

    void applyEffect(String effectKey);

    void hideSettingPanel();

    void requestRender();

    void doCaptureAnim();

    void setEffectData(List<EffectGroup> effects, EffectGroup selectedGroup, Effect selectedItem);

    void showTimerCount(String count);

    void setFrameController(CameraFrameController frameController);

    void hideEffectPanelOnCameraSwitch();

    void setShowFocusExposureUi(boolean isTouchExposure, boolean isAlwaysShowFixedUi);

    void onTimerCapturing();

}
