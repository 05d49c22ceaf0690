package us.renbenix.icecream.camera;

/**
 * Immutable option data. Both constructors set cameraType to 0.
 */
public class CameraOptionInfo {

    public final boolean jumpGallery;

    public final String effectCategory;

    public final String effectItem;

    public final int cameraType;

    /**
     * The effect category and item are null here, so readers must handle null.
     */
    public CameraOptionInfo() {
        this.jumpGallery = false;
        this.effectCategory = null;
        this.effectItem = null;
        this.cameraType = 0;
    }

    public CameraOptionInfo(boolean jumpGallery, String effectCategory, String effectItem) {
        this.jumpGallery = jumpGallery;
        this.cameraType = 0;
        this.effectCategory = effectCategory;
        this.effectItem = effectItem;
    }

}
