/*
 * Pairs the picture-preview view with its presenter. The view interface takes bitmaps, sizes,
 * effect lists, watermarks, ads and strength controls to display, and reports its state. The
 * presenter interface takes user actions such as changing effect, strength, skin softening or
 * watermark, and saving or discarding. It also receives the picture to show.
 */
package us.renbenix.icecream.camera.preedit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import us.renbenix.common.MvpPresenter;
import us.renbenix.common.MvpView;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.lite.adv.data.IAdvData;

public interface PicturePreviewMvpContract {

    /**
     * Bound to its presenter through the MvpView type parameter.
     */
    interface View extends MvpView<Presenter> {
        void show(Bitmap previewBm, boolean isEffectApplying);

        void hide();

        boolean isShowing();

        void setOrgBm(Bitmap orgBm);

        void setPreviewBm(Bitmap previewBm);

        void setWaterMarkList(List<WaterMark> waterMarks);

        void setUserVisible(boolean visible);

        void setEffectList(List<EffectCategory> categories, EffectCategory curCategory, EffectItem curEffectItem);

        void setPreviewSize(boolean isSquare, int previewWidth, int previewHeight);

        void setInstaSize(boolean isSquare, int orgHeight);

        void setBlurImage(Bitmap bmp);

        void setWaterMark(WaterMark waterMark);

        void fadeOutMask();

        Context getActivityContext();

        void showAdv(IAdvData advData);

        void toggleWaterMark();

        void setIntentResult(Intent data);

        void statisticsFrom(boolean isFromCamera, boolean isFromAlbum);

        void showEffectStrengthSeekBar();

        void hideEffectStrengthSeekBar();

        void setEffectStrengthSeekBarProgress(int effectStrength);

        void setEffectViewStrength(float strength);
    }

    /**
     * Driven by the view; it pushes display state back through the View methods.
     */
    interface Presenter extends MvpPresenter {

        /**
         * Accepts both show-event forms in one call: either raw bytes with the front-camera flag,
         * or a URI with its file path. The unused pair is expected to be empty.
         */
        void showWithData(PictureInfo pictureInfo, boolean isEffectApplying, byte[] data, boolean isFromFrontCamera, Uri uri, String filePathFromUri);

        void release();

        /**
         * Each change method returns a boolean outcome for the caller to act on.
         */
        boolean changeEffect(EffectCategory category, EffectItem effectItem);

        boolean changeEffectStrength(EffectItem item, int newEffectStrength);

        boolean changeSkinSoftenStrength(int newSkinSoftenStrength);

        void discard();

        void save();

        void changeWaterMark(WaterMark waterMark);

        /**
         * Takes the content resolver together with the capture intent.
         */
        void handleCaptureIntent(ContentResolver cr, Intent captureIntent);

        void setInstaSize(boolean isInstaHeight, int orgHeight);

        /**
         * Passes a snapshot frame together with the current effect's category and item keys.
         */
        void setLastSnapFrameBitmap(Bitmap snapFrame, boolean isEffectApplying, boolean isFromFrontCamera, String effectCategoryKey, String effectKey);
    }
}
