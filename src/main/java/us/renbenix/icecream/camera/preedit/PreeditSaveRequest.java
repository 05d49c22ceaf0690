/*
 * Holds what is needed to save a pre-edited picture: the picture info plus the image given either
 * as raw bytes or as a Uri, with flags for automatic saving and keeping the original. Each
 * constructor fills one image source and leaves the other null. The fields are package-private, so
 * code in the same package reads them directly.
 */
package us.renbenix.icecream.camera.preedit;

import android.net.Uri;

import androidx.annotation.NonNull;

import us.renbenix.common.Preconditions;
import us.renbenix.icecream.process.data.PictureInfo;

public class PreeditSaveRequest {
    PictureInfo pictureInfo;
    byte[] imageData;
    Uri imageUri;
    String sourceName;
    /**
     * Both constructors overwrite this default with their argument.
     */
    boolean autoSave = true;
    boolean keepOriginal;

    /**
     * Byte-array form: imageUri and sourceName stay null.
     */
    public PreeditSaveRequest(@NonNull PictureInfo pictureInfo, boolean autoSave, @NonNull byte[] imageData, boolean keepOriginal) {
        Preconditions.checkNotNull(pictureInfo);
        this.pictureInfo = pictureInfo;
        this.autoSave = autoSave;
        Preconditions.checkNotNull(imageData);
        this.imageData = imageData;
        this.keepOriginal = keepOriginal;
    }

    /**
     * Uri form: imageData stays null and keepOriginal is false; sourceName is not checked and may
     * be null.
     */
    public PreeditSaveRequest(@NonNull PictureInfo pictureInfo, boolean autoSave, @NonNull Uri imageUri, String sourceName) {
        Preconditions.checkNotNull(pictureInfo);
        this.pictureInfo = pictureInfo;
        this.autoSave = autoSave;
        Preconditions.checkNotNull(imageUri);
        this.imageUri = imageUri;
        this.sourceName = sourceName;
    }
}
