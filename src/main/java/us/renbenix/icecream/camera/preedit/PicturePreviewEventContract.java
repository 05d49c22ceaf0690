/*
 * Declares the events that show or hide the picture preview and request a snapshot of the last
 * frame, plus the payload classes. The show event comes in two forms. One holds an image URI with
 * an optional file path. The other holds raw picture bytes with a front-camera flag. Fields that
 * the chosen constructor does not set keep their Java defaults.
 */
package us.renbenix.icecream.camera.preedit;

import android.net.Uri;

import androidx.annotation.NonNull;

import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventContract;
import us.renbenix.icecream.process.data.PictureInfo;

public interface PicturePreviewEventContract extends IEventContract {

    void onEvent(ShowPicturePreviewEvent showPicturePreviewEvent);

    void onEvent(HidePicturePreviewEvent hidePicturePreviewEvent);

    void onEvent(PreeditFrameRequest snapLastFrameEvent);

    class ShowPicturePreviewEvent {
        //数据都已通过构造器参数传递
        @NonNull
        PictureInfo pictureInfo;

        /**
         * The default of true is always overwritten, since both constructors assign it.
         */
        boolean skinModeOn = true;

        Uri uri;

        String filePathFromUri;

        byte[] data;

        boolean isFrontCamera;

        /**
         * URI form: pictureInfo and uri are passed through Preconditions.checkNotNull, while
         * filePath may be null. data stays null and isFrontCamera stays false.
         */
        public ShowPicturePreviewEvent(@NonNull PictureInfo pictureInfo, boolean skinModeOn, @NonNull Uri uri, String filePath) {
            this.pictureInfo = Preconditions.checkNotNull(pictureInfo);
            this.skinModeOn = skinModeOn;
            this.uri = Preconditions.checkNotNull(uri);
            this.filePathFromUri = filePath;
        }

        /**
         * Byte form: pictureInfo and data are checked through Preconditions.checkNotNull. uri and
         * filePathFromUri stay null.
         */
        public ShowPicturePreviewEvent(@NonNull PictureInfo pictureInfo, boolean skinModeOn, @NonNull byte[] data, boolean isFrontCamera) {
            this.pictureInfo = Preconditions.checkNotNull(pictureInfo);
            this.skinModeOn = skinModeOn;
            this.data = Preconditions.checkNotNull(data);
            this.isFrontCamera = isFrontCamera;
        }
    }


    /**
     * Carries no data; the event type alone is the signal.
     */
    class HidePicturePreviewEvent {

    }
}
