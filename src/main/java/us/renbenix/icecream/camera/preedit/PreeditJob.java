/*
 * Pairs a submitted picture processing task with the picture settings it was built from, rejecting
 * null for either; the fields are package-private and have no accessors.
 */
package us.renbenix.icecream.camera.preedit;

import us.renbenix.common.Preconditions;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.data.PictureInfo;

public class PreeditJob {

    PictureProcessTask task;

    PictureInfo pictureInfo;

    public PreeditJob(PictureProcessTask task, PictureInfo pictureInfo) {
        Preconditions.checkNotNull(task);
        this.task = task;
        Preconditions.checkNotNull(pictureInfo);
        this.pictureInfo = pictureInfo;
    }
}
