/*
 * Maps a rotation in degrees plus a vertical-flip flag to a PGHelixEngine.Orientation, whose
 * toMatrix builds the 4x4 transform that PGHelixEngine.setOrientation sends to the native engine.
 * The two static methods differ in direction: the first returns the opposite turn for 90 and 270,
 * while the second keeps the angle as given. Angles other than 90, 180 and 270 fall through to a
 * default, and the two methods handle that default differently when the flag is set.
 */
package us.renbenix.pghelixengine;

public class OrientationHelper {
    /**
     * Returns the opposite turn: 90 maps to RightRotate270 and 270 maps to RightRotate90, while
     * 180 stays 180. Any other value, including 0, 360 or a negative angle, returns Normal even
     * when flipVertical is true, so a flip with no turn is dropped.
     */
    public static PGHelixEngine.Orientation getOrientationForRotation(int exifOrientation, boolean flipVertical) {
        if (flipVertical) {
            switch (exifOrientation) {
                case 90:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate270Mirrored;
                case 180:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate180Mirrored;
                case 270:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate90Mirrored;
                default:
                    return PGHelixEngine.Orientation.PG_OrientationNormal;
            }
        } else {
            switch (exifOrientation) {
                case 90:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate270;
                case 180:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate180;
                case 270:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate90;
                default:
                    return PGHelixEngine.Orientation.PG_OrientationNormal;
            }
        }
    }

    /**
     * Keeps the angle as given, so 90 maps to RightRotate90. An unmatched angle with flipVertical
     * set returns RightRotate0Mirrored, so the flip survives a zero turn; without the flag it
     * returns Normal.
     */
    public static PGHelixEngine.Orientation getOrientationForRotationWithFlip(int rotation, boolean flipVertical) {
        if (flipVertical) {
            switch (rotation) {
                case 90:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate90Mirrored;
                case 180:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate180Mirrored;
                case 270:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate270Mirrored;
                default:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate0Mirrored;
            }
        } else {
            switch (rotation) {
                case 90:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate90;
                case 180:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate180;
                case 270:
                    return PGHelixEngine.Orientation.PG_OrientationRightRotate270;
                default:
                    return PGHelixEngine.Orientation.PG_OrientationNormal;
            }
        }
    }
}
