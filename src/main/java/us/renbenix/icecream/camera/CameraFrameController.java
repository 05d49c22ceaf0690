package us.renbenix.icecream.camera;

import java.util.HashMap;

import us.renbenix.common.Preconditions;
import us.renbenix.common.image.Clip;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * Holds the frames offered for the current preview ratio and the Clip chosen for each one.
 */
public class CameraFrameController {

    private CameraFrame[] frames;

    private HashMap<CameraFrame, Clip> frameClips;

    private int frameIndex;

    private float ratio;

    public CameraFrame getCurrentFrame() {
        // Falls back to fother when no ratio has been set or the index is past the end. Example:
        // index 2 on the 16:9 list, then the ratio changes to 4:3, leaving 2 frames.
        if (frames == null || frameIndex > frames.length - 1) {
            return CameraFrame.fother;
        }
        return frames[frameIndex];
    }

    public CameraFrame[] getFrames() {
        return frames;
    }

    /**
     * Throws if no ratio or no clip has been set. The index is not bounds-checked here, and the
     * result is null for a frame with no clip stored.
     */
    public Clip getCurrentClip() {
        Preconditions.checkNotNull(frames);
        Preconditions.checkNotNull(frameClips);

        return frameClips.get(frames[frameIndex]);
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    // the wider the preview, the more frames can be offered
    public void setPreviewRatio(float ratio) {
        this.ratio = ratio;
        // Example: 1.78 gives three frames, 1.5 gives two, 1.2 gives only 1:1, and 1.0 or less
        // (when not 1:1) gives fother alone. frameIndex is not reset here.
        if (RatioUtils.is16b9(ratio) || this.ratio > 1.78F) {
            frames = new CameraFrame[3];
            frames[0] = CameraFrame.f16b9;
            frames[1] = CameraFrame.f4b3;
            frames[2] = CameraFrame.f1b1;
        } else if (RatioUtils.is4b3(ratio) || this.ratio > 1.33F) {
            frames = new CameraFrame[2];
            frames[0] = CameraFrame.f4b3;
            frames[1] = CameraFrame.f1b1;
        } else if (RatioUtils.is1b1(ratio) || this.ratio > 1.0F) {
            frames = new CameraFrame[1];
            frames[0] = CameraFrame.f1b1;
        } else {
            frames = new CameraFrame[1];
            frames[0] = CameraFrame.fother;
        }
    }

    public CameraFrame nextFrame() {
        // With a stale index the frame is not advanced, and fother is returned.
        if (frames == null || frameIndex > frames.length - 1) {
            return CameraFrame.fother;
        }
        // This cycles through the frames; with three frames the index goes 0, 1, 2, 0.
        frameIndex = (++frameIndex) % frames.length;
        return frames[frameIndex];
    }

    public void putFrameClip(CameraFrame frame, Clip clip) {
        // The map is created on first use, and a later put for the same frame replaces the earlier
        // config.
        if (frameClips == null) {
            frameClips = new HashMap<>();
        }
        frameClips.put(frame, clip);
    }

    /**
     * The index is stored unchecked. The getters guard only the upper bound, so a negative value
     * makes them throw.
     */
    public void setFrameIndex(int index) {
        frameIndex = index;
    }

}
