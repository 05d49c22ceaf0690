/*
 * Turns the EXIF orientation tag of an image file into a clockwise rotation and a horizontal flip,
 * returned in a new Info object. A file whose EXIF can't be read is treated as having normal
 * orientation.
 */
package us.renbenix.common.util;

import android.media.ExifInterface;

import java.io.IOException;

import us.renbenix.common.log.LogHelper;

/**
 * Reads the rotation and mirroring that a JPEG's EXIF orientation tag asks for.
 */
public final class ImageOrientation {

    /**
     * The fields start at 0 degrees and no flip, which is what an unread or normal picture gets
     * back.
     */
    public static class Info {
        public boolean horizontalFlip;
        /**
         * Clockwise rotation in degrees: 0, 90, 180 or 270.
         */
        public int orientation;
    }

    private ImageOrientation() {
    }

    public static Info read(String path) {
        Info info = new Info();
        // This default is kept when the file throws, so a read failure reads as an upright,
        // unmirrored picture.
        int tag = ExifInterface.ORIENTATION_NORMAL;
        try {
            tag = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            LogHelper.logWithTag("ImageOrientation", "read exif fail: " + e);
        }
        // Each mirrored tag is given as a rotation plus a horizontal flip: FLIP_VERTICAL gives 180
        // and a flip, TRANSPOSE gives 90 and a flip, TRANSVERSE gives 270 and a flip.
        switch (tag) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                info.horizontalFlip = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                info.orientation = 180;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                info.orientation = 180;
                info.horizontalFlip = true;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                info.orientation = 90;
                info.horizontalFlip = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                info.orientation = 90;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                info.orientation = 270;
                info.horizontalFlip = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                info.orientation = 270;
                break;
            // NORMAL, UNDEFINED and any value outside the eight tags fall through here and keep 0
            // degrees with no flip.
            default:
                break;
        }
        return info;
    }
}
