/*
 * Describes one selectable option of a setting group. Its name is what groups look up and persist,
 * value carries a numeric payload such as an exposure index as text, and the resource ids and tint
 * list are for display, with 0 and null meaning none. Only the name-and-value constructor sets
 * value; the others leave it null.
 */
package us.renbenix.camera.settings.business;

import androidx.annotation.NonNull;

import us.renbenix.common.Preconditions;

/**
 * 业务层设定项目的封装对象
 */
public class CameraSettingItem {
    @NonNull
    public final String name;
    /**
     * isOff compares against this, so an item counts as off only when its name is exactly "off".
     */
    public static final String COMMON_NAME_OFF = "off";
    public final int imgResId;
    public final int textResId;
    public final int[] tintColorRes;
    /**
     * Package-private and set only by the two-argument constructor;
     * ExposureCompensationSettingGroup parses it with Integer.valueOf.
     */
    String value;

    /**
     * 无图标无文字
     */
    public CameraSettingItem(@NonNull String name) {
        Preconditions.checkNotNull(name);
        this.name = name;
        imgResId = 0;
        textResId = 0;
        tintColorRes = null;
    }

    /**
     * 无图标有取值 如曝光值
     */
    public CameraSettingItem(@NonNull String name, @NonNull String value) {
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(value);
        this.name = name;
        this.value = value;
        imgResId = 0;
        textResId = 0;
        tintColorRes = null;
    }

    /**
     * 无文字(imgResId需使用不同颜色)
     */
    public CameraSettingItem(@NonNull String name, int imgResId, int[] tintColorRes) {
        Preconditions.checkNotNull(name);
        this.name = name;
        this.imgResId = imgResId;
        this.textResId = 0;
        this.tintColorRes = tintColorRes;
    }

    /**
     * 有图片和文字(需使用tintColorRes)
     */
    public CameraSettingItem(@NonNull String name, int imgResId, int textResId, int[] tintColorRes) {
        Preconditions.checkNotNull(name);
        this.name = name;
        this.imgResId = imgResId;
        this.textResId = textResId;
        this.tintColorRes = tintColorRes;
    }

    public boolean isOff() {
        return COMMON_NAME_OFF.equals(name);
    }
}
