/*
 * Holds one watermark's key, its resources and two image paths, with isBlack choosing which path
 * is used.
 */
package us.renbenix.icecream.camera.preedit;

import android.text.TextUtils;

public class WaterMark {
    public boolean isBlack;
    public final String key;
    private final String imagePath;
    private final String imageBlackPath;
    public final int imageResource;
    public final int imageViewResource;

    public WaterMark(String key, String imagePath, String imageBlackPath, int imageResource, int imageViewResource) {
        this.key = key;
        this.imagePath = imagePath;
        this.imageBlackPath = imageBlackPath;
        this.imageResource = imageResource;
        this.imageViewResource = imageViewResource;
    }

    /**
     * Flips isBlack only when the path for the other variant is non-empty, and returns whether it
     * flipped. For example, with no black path, isBlack stays false and false is returned.
     */
    public boolean switchImagePath() {
        if (!isBlack) {
            if (!TextUtils.isEmpty(imageBlackPath)) {
                isBlack = true;
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(imagePath)) {
                isBlack = false;
                return true;
            }
        }
        return false;
    }

    public String getRealImagePath() {
        String path;
        // The black path is used only when it is set; otherwise imagePath is returned, even if
        // isBlack was set directly.
        if (isBlack && !TextUtils.isEmpty(imageBlackPath)) {
            path = imageBlackPath;
        } else {
            path = imagePath;
        }
        return path;
    }
}
