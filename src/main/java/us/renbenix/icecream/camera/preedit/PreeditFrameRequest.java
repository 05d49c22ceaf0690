package us.renbenix.icecream.camera.preedit;

import android.graphics.Bitmap;

/**
 * The last camera frame, shown on the preview screen before the full picture data arrives.
 */
public class PreeditFrameRequest {
    Bitmap snapFrameBitmap;
    boolean skinModeOn;
    boolean hasTopMask;
    /**
     * The effect keys let the preview show the same effect that was live when the frame was
     * taken.
     */
    String effectCategoryKey;
    String effectKey;

    /**
     * The bitmap is kept, not copied, so the caller must not recycle it while this request is in
     * use.
     */
    public PreeditFrameRequest(Bitmap snapFrameBitmap, boolean skinModeOn, boolean hasTopMask, String effectCategoryKey, String effectKey){
        this.snapFrameBitmap = snapFrameBitmap;
        this.skinModeOn = skinModeOn;
        this.hasTopMask = hasTopMask;
        this.effectCategoryKey = effectCategoryKey;
        this.effectKey = effectKey;
    }
}
