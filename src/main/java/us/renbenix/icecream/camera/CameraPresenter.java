/*
 * Declares the camera presenter contract. It covers opening and closing the camera and its preview
 * surface and session, choosing effect groups, effects and frames, taking and saving pictures, and
 * setting exposure, zoom, focus, flash and the capture timer. It also has queries on the current
 * camera, frame, effect and feature support. The interface itself holds no state and sets no call
 * order. CameraView is declared as a ValueConsumer of this type, so the two interfaces are paired.
 */
package us.renbenix.icecream.camera;

import android.content.Context;
import android.net.Uri;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.icecream.camera.data.CameraFrame;

public interface CameraPresenter {

    void openGuidePms(Context context);

    void setupSettingBar();

    void reloadMoreSettings();

    void close();

    void setupOutput();

    void render();

    void setEffectData();

    void takePicture();

    void saveImage(Context context, Uri uri, String groupKey, String effectKey);

    void setupFrameController();

    void initCameraControls();

    void selectEffectCategory(EffectGroup effectGroup);

    void selectEffectItem(Effect effect);

    void loadLastEffect();

    void setFromImageCaptureIntent(boolean fromImageCaptureIntent);

    void setExposure(float exposure);

    void setZoom(float zoom);

    void setPreviewSize(int width, int height);

    void changeFlashMode(CameraSettingItem item);

    void switchCamera(boolean changeEffect);

    void changeFrame();

    void createPreviewSurface();

    void focusAt(boolean auto, float x, float y);

    CameraFrame getCurrentFrame();

    EffectGroup getCurrentEffectGroup();

    Effect getCurrentEffect();

    String getFlashMode();

    boolean isFrontCamera();

    boolean isTouchTakePictureOn();

    boolean isSupportZoom();

    void saveLastEffect();

    boolean isSupportTouchFocus();

    void createCameraSession();

    void openCamera();

    void cancelTimerTakePicture();

    void gotoMoreSettings();

    void destroySurface();

    boolean isActive();

}
