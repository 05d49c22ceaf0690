package us.renbenix.icecream.camera.data;

/**
 * The crop frames of the camera screen. The ratio is height over width in portrait; the name is
 * the stored setting value.
 */
public enum CameraFrame {
    /**
     * The constant names are stored settings, so renaming one breaks saved values. fother's 0 is
     * no real ratio.
     */
    f16b9(16f / 9f),
    f4b3(4f / 3f),
    f1b1(1f),
    fother(0f);

    private final float ratio;

    CameraFrame(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}
