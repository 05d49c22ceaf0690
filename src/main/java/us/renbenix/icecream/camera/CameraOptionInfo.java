package us.renbenix.icecream.camera;

/**
 * Immutable option data. Both constructors set order to 0.
 */
public class CameraOptionInfo {

    public final boolean selected;

    public final String label;

    public final String description;

    public final int order;

    /**
     * Label and description are null here, so readers must handle null.
     */
    public CameraOptionInfo() {
        this.selected = false;
        this.label = null;
        this.description = null;
        this.order = 0;
    }

    public CameraOptionInfo(boolean selected, String label, String description) {
        this.selected = selected;
        this.order = 0;
        this.label = label;
        this.description = description;
    }

}
