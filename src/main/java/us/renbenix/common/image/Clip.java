package us.renbenix.common.image;

/**
 * The parts of a picture cut off at its top and bottom (frame masks), as fractions of its height.
 */
public class Clip {
    public static final Clip DEFAULT = new Clip(0f, 0f);

    private final float topClip;
    private final float bottomClip;

    public Clip(float topClip, float bottomClip) {
        this.topClip = topClip;
        this.bottomClip = bottomClip;
    }

    public float getTopClip() {
        return topClip;
    }

    public float getBottomClip() {
        return bottomClip;
    }

    /**
     * The part that remains after the clip.
     */
    public float getRatio() {
        // Example: top 0.1 and bottom 0.15 keep 0.75 of the height.
        return 1f - topClip - bottomClip;
    }

    /**
     * Start of the kept part in the sensor's orientation.
     */
    public float getOffset() {
        return bottomClip;
    }

    /**
     * Start of the kept part when the picture is turned the other way.
     */
    public float getReverseOffset() {
        return topClip;
    }

    /**
     * Mirrored starts after the top clip too, the same as the reverse offset.
     */
    public float getMirroredOffset() {
        return topClip;
    }

    public boolean isClipped() {
        // Zero or negative clips both count as unclipped.
        return topClip > 0 || bottomClip > 0;
    }
}
