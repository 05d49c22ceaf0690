/*
 * Works out which frame ratios the camera can offer from its raw ratio, and keeps a cursor into
 * that list for cycling. It also maps each frame to its clip info. initAvailableFrames must run
 * before current and next return real frames; until then they return fother, and getCurrentClip
 * fails its null checks. The index is set from outside and is not reset when the frames are
 * rebuilt.
 */
package us.renbenix.icecream.camera;

import java.util.HashMap;

import us.renbenix.common.Preconditions;
import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.icecream.camera.data.CameraFrame;

public class CameraFrameManager {

    private CameraFrame[] mAvailableFrames;
    /**
     * Created on the first putClipInfo; a frame with no entry yields null from getCurrentClip.
     */
    private HashMap<CameraFrame, ClipInfo> mClipInfos;

    private int mCurrentFrameIndex;
    private float mCameraRawRatio;

    public void putClipInfo(CameraFrame frame, ClipInfo clipInfo) {
        if (mClipInfos == null) {
            mClipInfos = new HashMap<>();
        }
        mClipInfos.put(frame, clipInfo);
    }

    public ClipInfo getCurrentClip() {
        Preconditions.checkNotNull(mAvailableFrames);
        Preconditions.checkNotNull(mClipInfos);
        return mClipInfos.get(mAvailableFrames[mCurrentFrameIndex]);
    }

    public void initAvailableFrames(float rawRatio) {
        mCameraRawRatio = rawRatio;
        // Checks run from the widest ratio down, so a value matched by no helper lands in the
        // first branch it exceeds: 1.5 is above 1.33 but not 1.78, giving 4:3 and 1:1 if is16b9
        // rejects it.
        if (RatioUtils.is16b9(mCameraRawRatio) || mCameraRawRatio > 1.78f) {
            //16:9
            mAvailableFrames = new CameraFrame[3];
            mAvailableFrames[0] = CameraFrame.f16b9;
            mAvailableFrames[1] = CameraFrame.f4b3;
            mAvailableFrames[2] = CameraFrame.f1b1;
        } else if (RatioUtils.is4b3(mCameraRawRatio) || mCameraRawRatio > 1.33f) {
            //4:3
            mAvailableFrames = new CameraFrame[2];
            mAvailableFrames[0] = CameraFrame.f4b3;
            mAvailableFrames[1] = CameraFrame.f1b1;
        } else if (RatioUtils.is1b1(mCameraRawRatio) || mCameraRawRatio > 1.0f) {
            //1:1
            mAvailableFrames = new CameraFrame[1];
            mAvailableFrames[0] = CameraFrame.f1b1;
        } else {
            // A ratio of 1.0 or less that is not recognised as 1:1 offers only fother.
            mAvailableFrames = new CameraFrame[1];
            mAvailableFrames[0] = CameraFrame.fother;
        }
    }

    public CameraFrame[] getAvailableFrames() {
        return mAvailableFrames;
    }

    public CameraFrame current() {
        // An unset list, or an index past the end, falls back to fother.
        if (mAvailableFrames == null || mCurrentFrameIndex > mAvailableFrames.length - 1) {
            return CameraFrame.fother;
        }
        return mAvailableFrames[mCurrentFrameIndex];
    }

    public CameraFrame next() {
        // In the same fallback cases the index is left as it is rather than advanced.
        if (mAvailableFrames == null || mCurrentFrameIndex > mAvailableFrames.length - 1) {
            return CameraFrame.fother;
        }
        // Wraps round: with three frames, index 2 advances to 0.
        mCurrentFrameIndex = (mCurrentFrameIndex + 1) % mAvailableFrames.length;
        return mAvailableFrames[mCurrentFrameIndex];
    }

    public void setCurrentFrameIndex(int currentFrameIndex) {
        // Not range-checked; a value past the end makes current and next return fother.
        mCurrentFrameIndex = currentFrameIndex;
    }

    public int getCurrentFrameIndex() {
        return mCurrentFrameIndex;
    }

}
