/*
 * Holds one watermark choice with a name, a main and an alternate image path, and two drawable
 * resources, plus a mutable flag that picks which path getActivePath returns.
 */
package us.renbenix.icecream.camera.preedit;

import android.text.TextUtils;

public class WatermarkItem {
    public final String name;
    private final String path;
    private final String alternatePath;
    public final int thumbRes;
    public final int iconRes;
    public boolean useAlternate;

    public WatermarkItem(String name, String path, String alternatePath, int thumbRes, int iconRes) {
        this.name = name;
        this.path = path;
        this.alternatePath = alternatePath;
        this.thumbRes = thumbRes;
        this.iconRes = iconRes;
    }

    public String getActivePath() {
        // Falls back to path when the alternate is empty, so the flag alone never yields an empty
        // alternate.
        return (useAlternate && !TextUtils.isEmpty(alternatePath))
                ? alternatePath : path;
    }

    /**
     * Switches only if the target path is non-empty and returns whether it switched. For example,
     * with alternatePath "" a first call returns false and leaves useAlternate false.
     */
    public boolean toggleAlternate() {
        if (!useAlternate) {
            if (!TextUtils.isEmpty(alternatePath)) {
                useAlternate = true;
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(path)) {
                useAlternate = false;
                return true;
            }
        }

        return false;
    }
}
