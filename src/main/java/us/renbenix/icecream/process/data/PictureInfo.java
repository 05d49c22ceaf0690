/*
 * Holds the per-picture settings used during processing: taken time, size, clip, save path,
 * orientation, flip, mime type, and effect and watermark options. Instances come from the static
 * factories. create derives the save path from the taken time. Both createFakeForEffect overloads
 * build a zero-size placeholder with taken time 0 and the default clip. Every setter returns the
 * same instance, so calls can be chained, and clone copies the settings into a new object.
 */
package us.renbenix.icecream.process.data;

import android.text.TextUtils;

import us.renbenix.common.Preconditions;
import us.renbenix.common.image.Clip;
import us.renbenix.common.util.StorageUtils;

/**
 * representing picture model data. basic model object
 */
public class PictureInfo {

    /**
     * water mark properties
     */
    public static final float WATER_MARK_RATE = 0.165f;
    public static final float WATER_MARK_BORDER = 0.020f;
    private long takenTime;
    private PictureSize pictureSize;
    private Clip clip;
    private String savePath;
    private int orientation;
    private int sensorOrientation;
    private boolean isFromAlbum;
    private boolean isHorizontalFlip;
    private String effectCategoryKey;
    private String effectKey;
    private String mimeType;
    private int effectFilterStrength;
    private boolean isTakenFromFrontCamera;
    private String waterMarkPath;
    private boolean instaSize;
    private boolean isBlur;
    private int instaColor;
    private int effectSkinSoftenStrength;

    /**
     * The save path comes from the storage helper for this taken time and must not be null, or the
     * constructor's check fails.
     */
    public static PictureInfo create(long taken, PictureSize pictureSize, Clip clip, boolean isFromAlbum) {
        String savePath = StorageUtils.getInstance().getIcePath(taken);
        return new PictureInfo(taken, pictureSize, savePath, clip, isFromAlbum);
    }

    /**
     * Size, save path and clip must be non-null. The mime type starts as JPEG, and every other
     * field keeps its default until a setter changes it.
     */
    private PictureInfo(long taken, PictureSize pictureSize, String savePath, Clip clip, boolean isFromAlbum) {
        this.takenTime = taken;
        this.pictureSize = Preconditions.checkNotNull(pictureSize);
        this.savePath = Preconditions.checkNotNull(savePath);
        this.clip = Preconditions.checkNotNull(clip);
        this.mimeType = "image/jpeg";
        this.isFromAlbum = isFromAlbum;
    }

    public static PictureInfo createFakeForEffect(String effectCategoryKey) {
        // The given key is stored as the effect key, and the category is left empty. hasEffect is
        // therefore true whenever the given key is non-empty. The empty save path still passes the
        // non-null check.
        return new PictureInfo(0, new PictureSize(0, 0), "", Clip.DEFAULT, false).setEffectKey("", effectCategoryKey);
    }

    public Clip getClip() {
        return clip;
    }

    public String getEffectCategoryKey() {
        return effectCategoryKey;
    }

    public int getEffectFilterStrength() {
        return effectFilterStrength;
    }

    public String getEffectKey() {
        return effectKey;
    }

    public int getInstaColor() {
        return instaColor;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getOrientation() {
        return orientation;
    }

    public PictureSize getPictureSize() {
        return pictureSize;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public boolean hasEffect() {
        // False for both null and "", so a picture with an empty effect key is saved as final by
        // the save step.
        return !TextUtils.isEmpty(effectKey);
    }

    public boolean isBlur() {
        return isBlur;
    }

    public boolean isFromAlbum() {
        return isFromAlbum;
    }

    public boolean isHorizontalFlip() {
        return isHorizontalFlip;
    }

    public boolean isInstaSize() {
        return instaSize;
    }

    public boolean isPngType() {
        // The comparison ignores case: "IMAGE/PNG" counts as PNG, and a null mime type gives
        // false.
        return mimeType != null && mimeType.toLowerCase().equals("image/png");
    }

    public boolean isTakenFromFrontCamera() {
        return isTakenFromFrontCamera;
    }

    public PictureInfo setHorizontalFlip(boolean flip) {
        isHorizontalFlip = flip;
        return this;
    }

    /**
     * The first argument is the category and the second is the effect key. hasEffect depends only
     * on the second.
     */
    public PictureInfo setEffectKey(String mainCategory, String effect) {
        this.effectCategoryKey = mainCategory;
        this.effectKey = effect;
        return this;
    }

    public PictureInfo setEffectFilterStrength(int effectFilterAlpha) {
        this.effectFilterStrength = effectFilterAlpha;
        return this;
    }

    public PictureInfo setMimeType(String pictureFormat) {
        this.mimeType = pictureFormat;
        return this;
    }

    public PictureInfo setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public PictureInfo setSensorOrientation(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
        return this;
    }

    public PictureInfo setTakenFromFrontCamera(boolean takenFromFrontCamera) {
        this.isTakenFromFrontCamera = takenFromFrontCamera;
        return this;
    }

    public PictureInfo setWaterMarkPath(String waterMarkPath) {
        this.waterMarkPath = waterMarkPath;
        return this;
    }

    public String getWaterMarkPath() {
        return this.waterMarkPath;
    }

    public PictureInfo setInstaSize(boolean instaSize) {
        this.instaSize = instaSize;
        return this;
    }

    public PictureInfo setIsFromAlbum(boolean fromAlbum) {
        this.isFromAlbum = fromAlbum;
        return this;
    }

    public PictureInfo setIsBlur(boolean isBlur) {
        this.isBlur = isBlur;
        return this;
    }

    public PictureInfo setInstaColor(int instaColor) {
        this.instaColor = instaColor;
        return this;
    }

    /**
     * Replaces the path chosen at creation. The value is not checked here.
     */
    public PictureInfo setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public static PictureInfo createFakeForEffect(String categoryKey, String saveFilePath, boolean isFromAlbum) {
        // Works like the one-argument overload but keeps the caller's save path, which must be
        // non-null, and the album flag.
        return new PictureInfo(0, new PictureSize(0, 0), saveFilePath, Clip.DEFAULT, isFromAlbum).setEffectKey("", categoryKey);
    }

    @Override
    public PictureInfo clone(){
        // The size is copied but clip is shared.
        PictureInfo clone = new PictureInfo(takenTime, new PictureSize(pictureSize.getWidth(), pictureSize.getHeight()), savePath,clip,isFromAlbum)
                .setOrientation(orientation)
                .setSensorOrientation(sensorOrientation)
                .setHorizontalFlip(isHorizontalFlip)
                .setEffectFilterStrength(effectFilterStrength)
                .setMimeType(mimeType)
                .setTakenFromFrontCamera(isTakenFromFrontCamera)
                .setWaterMarkPath(waterMarkPath)
                .setInstaSize(instaSize)
                .setInstaColor(instaColor)
                .setEffectKey(effectCategoryKey, effectKey)
                .setIsBlur(isBlur)
                ;
        return clone;
    }
}
