package us.renbenix.camera.focus;

import us.renbenix.camerasdk.core.params.PGMeteringRectangle;

/**
 * afprocessor is a entry to action af/metering in camera
 * 封装了具体Camera处理focus的接口
 */
public interface IFocusProcessor {

    /**
     * Called by the manager; implementations report back through deliverFocusResult.
     */
    void autoFocus();

    void captureLockAutoFocus();

    void lockAutoFocus();

    void unlockAutoFocus();

    void cancelAutoFocus();

    void capture();

    /**
     * Either array may be null when that region type is not supported.
     */
    void setAutoFocusArea(PGMeteringRectangle[] afRegions, PGMeteringRectangle[] aeRegions);
}
