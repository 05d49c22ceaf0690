package us.renbenix.icecream.camera;

import android.content.Context;
import android.net.Uri;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * Operations the camera screen calls to drive the camera. The CameraView receives this object
 * through ValueConsumer<CameraPresenter>.
 */
public interface CameraPresenter {

    void init(Context context);

    void openCamera();

    void closeCamera();

    void close();

    void destroy();

    void startRecording();

    void stopRecording();

    void takePicture();

    void saveImage(Context context, Uri uri, String path, String title);

    void hideTips();

    void showTips();

    void selectEffectCategory(EffectGroup effectGroup);

    void selectEffectItem(Effect effect);

    void nextEffect();

    void setFlashEnabled(boolean isOpen);

    void setExposure(float exposure);

    void setZoom(float zoom);

    void setPreviewSize(int width, int height);

    void setCameraDevice(CameraSettingItem item);

    void setGridVisible(boolean visible);

    void switchFlash();

    void switchCamera();

    void focusAt(boolean auto, float x, float y);

    CameraFrame getCurrentFrame();

    EffectGroup getCurrentEffect();

    Effect getEffectItem();

    String getCurrentCameraId();

    boolean isTakingPicture();

    boolean isRecording();

    boolean isCapturing();

    void lockAutoFocus();

    boolean hasFrontCamera();

    void stopPreview();

    void pause();

    void reset();

    void resume();

    void resetPreview();

    boolean isActive();

}
