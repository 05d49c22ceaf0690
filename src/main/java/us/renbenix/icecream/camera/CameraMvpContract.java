/*
 * Pairs the camera screen's view and presenter in an MVP contract. The view exposes display
 * operations, such as settings groups, timer text, tips, masks, the effect panel, rendering and a
 * GL task queue. The presenter exposes user actions, such as focus, capture, zoom, flash and
 * effect changes, and the camera lifecycle: session, surface, output, settings and saved effect.
 */
package us.renbenix.icecream.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.StringRes;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.MvpPresenter;
import us.renbenix.common.MvpView;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.icecream.camera.data.CameraFrame;

public interface CameraMvpContract {
    /**
     * Operations the presenter calls on the camera screen; each setSetting* call receives one
     * CameraSettingGroup to display.
     */
    interface View extends MvpView<Presenter> {

        /**
         * Camera View是否是激活的(没有被Dialog覆盖)
         */
        boolean isActive();

        void hide();

        int getRotation();

        void setSettingFlashMode(CameraSettingGroup group);

        void setSettingCameraFrame(CameraSettingGroup group);

        void setSettingTimerTakePic(CameraSettingGroup group);

        void setSettingSnapMode(CameraSettingGroup group);


        void setMoreSettingItem(CameraSettingGroup group);

        void requestRender();

        void setSettingTouchTakePic(CameraSettingGroup group);

        /**
         * 设置预览比例
         *
         * @param width
         * @param height
         */
        void setPreviewRadio(int width, int height);

        PGSize getPreviewSize();
        /**
         * Hands the view the CameraFrameManager that holds the available frames and the current
         * index.
         */
        void setupFrameManager(CameraFrameManager cameraFrameManager);

        void setCurrentFrame(CameraFrame currentFrame);

        boolean hasTopMask();

        void hideTopSetting();

        void hideAllSettingView();

        void showTips(@StringRes int text);

        void showTimerCount(String text);

        void beginShowTimer();

        void endShowTimer();

        void changeEffectWhenSwitchToFrontCamera(String effectName);

        void showNullPreviewMask();

        void hideNullPreviewMask();

        void showSnapPreview(Bitmap previewBitmap);

        void switchCameraHideEffectSelectView();

        void hideEffectSelectView();

        void doCaptureAnim();

        void showOrHideRandomEffect(boolean isShow);

        void hideTimerCount(boolean isChanging);

        void hideSwitchCamera();

        /**
         * Takes a Runnable to be queued for the preview's GL work instead of being run by the
         * caller.
         */
        void queuePreviewGLEvent(Runnable task);

        //显示曝光和对焦ui
        void setShowFocusExposureUi(boolean showExposure, boolean showFocus);

        /**
         * Passes the effect lists together with the current category and item, so the selector can
         * mark the selection.
         */
        void setEffectData(List<EffectCategory> effectGroups, EffectCategory currentEffectGroup, EffectItem currentEffect);
    }

    /**
     * Actions the view forwards from the user, plus lifecycle steps for the camera session,
     * preview surface, output and settings.
     */
    interface Presenter extends MvpPresenter {

        /**
         * x and y are the touch position on the view.
         */
        void touchFocus(float x, float y);

        void takePicture();

        void cancelTimerTakePicture();

        void createCameraSession();

        void changeFrame();

        void switchCamera(boolean isFront);

        void setZoom(float scale);

        void changeSurfaceSize(int width, int height);

        void changeFlashMode(CameraSettingItem item);

        void changeEffectCategory(EffectCategory category);

        void changeEffectItem(EffectItem effectItem);

        /**
         * Flags whether the screen was opened by an image capture intent.
         */
        void setFromImageCaptureIntent(boolean isFromImageCaptureIntent);

        void gotoMoreSettings();

        /**
         * Takes a gallery image by Uri, along with source labels, into pre-editing.
         */
        void pickPictureFromGalleryToPreEdit(Context context, Uri uri, String source, String sourceType);

        void openGuidePms(Context context);

        EffectItem getCurrentEffect();

        void changeExposureCompensation(float value);

        void close();

        boolean isSnapMode();

        EffectCategory getLivePreviewEffectCategory();

        void setupSettingTop();

        /**
         * Paired with destroySurface.
         */
        void createPreviewSurface();

        void destroySurface();

        void setupFrameManager();

        void openCamera();

        boolean isFrontCamera();

        void render();

        void setEffectData();

        boolean isSupportTouchFocus();

        boolean isSupportZoom();

        void setupOutput();

        void setupSetting();

        boolean isShutterSoundEnable();

        void reloadMoreSettings();

        /**
         * loadLastEffect and saveLastEffect restore and store the effect chosen last.
         */
        void loadLastEffect();

        void saveLastEffect();
    }

}
