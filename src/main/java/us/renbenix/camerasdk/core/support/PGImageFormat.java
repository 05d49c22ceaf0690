/*
 * Integer format codes used by PGImage and PGImageReader; YUV_420_888 takes the platform constant
 * when AFTER_KITKAT holds and a fixed literal otherwise.
 */
package us.renbenix.camerasdk.core.support;

import android.graphics.ImageFormat;

import us.renbenix.camerasdk.util.BuildTools;

public class PGImageFormat {

    public static final int NV21 = ImageFormat.NV21;

    public static final int JPEG = ImageFormat.JPEG;

    private static final boolean AFTER_KITKAT = BuildTools.AFTER_KITKAT;

    public static final int YUV_420_888 = AFTER_KITKAT ? ImageFormat.YUV_420_888 : 0x23;
}
