package us.renbenix.icecream.camera;

import android.graphics.Bitmap;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.ValueConsumer;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * Screen-side contract the presenter drives. Extending ValueConsumer<CameraPresenter> means
 * implementations accept the presenter through that consumer.
 */
public interface CameraView extends ValueConsumer<CameraPresenter> {

    boolean isActive();

    void setFrame(CameraFrame frame);

    void setCaptureListener(CameraSettingGroup capListener);

    void setEffectListener(CameraSettingGroup effectListener);

    void setPhotoListener(CameraSettingGroup photoListener);

    void setSwitchListener(CameraSettingGroup switchListener);

    void setSettingListener(CameraSettingGroup settingListener);

    void setZoomListener(CameraSettingGroup zoomListener);

    void onCapturing();

    void showPhoto(Bitmap bitmap);

    void hideMask();

    void showProgress();

    void hideShutter();

    void setLoading(boolean bool);

    boolean isSwitching();

    void hideLoading();

    void resetCamera();

    void onPreviewSizeChanged(int width, int height);

    PGSize getBinding();

    void setSnapMode(boolean mode);

    /**
     * Callers use this to run a Runnable through the view rather than calling UI methods directly.
     */
    void queueOnGlThread(Runnable r);

    int getOrientation();

    void showTip(int str_idx);

    void showCameraTip(String tip);

    void hideCameraTip();

    void refreshEffects();

    void updateEffectList();

    void updateEffects(List<EffectGroup> effects, EffectGroup selectedGroup, Effect selectedItem);

    void showToast(String info);

    /**
     * The view gets the same controller instance whose frame list and index the presenter uses.
     */
    void setFrameController(CameraFrameController frameController);

    void showGuide();

    void setMaskVisible(boolean bool, boolean hideTopBar);

    void onTimerCapturing();

}
