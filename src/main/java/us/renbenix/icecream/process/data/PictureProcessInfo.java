/*
 * Flat row for the picture database table, with public fields, built from a PictureInfo plus a
 * process state. The no-argument constructor leaves every field at its default, with _id at -1 and
 * processState at 0, which is the editing state.
 */
package us.renbenix.icecream.process.data;

/**
 * represent model data for db
 */
public class PictureProcessInfo {

    /**
     * Values stored in processState. The save step writes editing for pictures with an effect and
     * finished for those without.
     */
    public static final int ITEM_STATE_EDITING = 0;
    public static final int ITEM_STATE_FINISHED = 1;
    public static final int ITEM_STATE_BROKEN = 2;

    public int _id = -1;
    public long takenTime;
    public String savePath;
    public int orientation;
    public String effectKey;
    public int width;
    public int height;
    public float topClip;
    public float bottomClip;
    public boolean isHorizontalFlip;
    public int sensorOrientation;
    public int effectFilterStrength;
    public int processState = 0;
    public String mimeType;

    public int processDuration;

    public PictureProcessInfo() {

    }

    /**
     * Copies only the fields the table stores. Of the clip, only the top and bottom fractions are
     * kept, and watermark, blur and insta settings are dropped. flag becomes processState, and
     * processDuration stays 0.
     */
    public PictureProcessInfo(PictureInfo info, int flag) {
        takenTime = info.getTakenTime();
        savePath = info.getSavePath();
        orientation = info.getOrientation();
        effectKey = info.getEffectKey();
        width = info.getPictureSize().getWidth();
        height = info.getPictureSize().getHeight();
        topClip = info.getClip().getTopClip();
        bottomClip = info.getClip().getBottomClip();
        isHorizontalFlip = info.isHorizontalFlip();
        sensorOrientation = info.getSensorOrientation();
        effectFilterStrength = info.getEffectFilterStrength();
        mimeType = info.getMimeType();
        processState = flag;
    }
}
