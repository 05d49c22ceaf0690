/*
 * Groups a list of effects under a category key and lazily loads the category's icon, large
 * preview image and VIP description from app resources. The icon comes from iconResId, while the
 * large image and the description are found by building resource names from the key. Each bitmap
 * is decoded once and kept until recycle. Groups compare equal by key alone.
 */
package us.renbenix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.Preconditions;

public class EffectGroup {

    @NonNull
    public final String name;//分类key
    public final int nameRes;//分类名字资源Id
    public final int iconResId;//分类默认的缩略图
    /**
     * getEffects returns this same list, so changes made through it alter the group.
     */
    private final List<Effect> effectItems = new ArrayList<>();//特效列表
    private boolean isNew;

    private String coverImagePath;//分类更新时的缩略图路径
    private Bitmap imgBitmap;//分类默认的缩略图
    private Bitmap bigShowBitmap;//大图

    /**
     * 构造函数
     *
     * @param key       分类key
     * @param nameRes   分类名字资源Id
     * @param imgRes    分类默认的缩略图 (大图会自动获取raw资源<key>_big_show)
     * @param items     特效列表
     * @param isNewItem 分类下是否有新特效
     */
    public EffectGroup(@NonNull String key, int nameRes, int imgRes, List<Effect> items, boolean isNewItem) {
        Preconditions.checkNotNull(key);
        this.name = key;
        this.nameRes = nameRes;
        this.iconResId = imgRes;
        // addAll copies the element references, so later edits to the caller's list don't reach
        // the group; a null list throws NullPointerException.
        effectItems.addAll(items);
        isNew = isNewItem;
    }

    /**
     * 释放资源
     */
    public void recycle() {
        if (imgBitmap != null) {
            imgBitmap = null;
        }
        // After recycle, the next loadIcon or loadBigImage call decodes again.
        bigShowBitmap = null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EffectGroup) {
            return name.equals(((EffectGroup) o).name);
        }
        return false;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String path) {
        coverImagePath = path;
    }

    @NonNull
    public List<Effect> getEffects() {
        return effectItems;
    }

    public Bitmap loadIcon(Context context) {
        if (imgBitmap == null) {
            // iconResId must name a raw resource, otherwise openRawResource throws.
            imgBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(iconResId));
        }
        return imgBitmap;
    }

    public Bitmap loadBigImage(Context context) {
        if (bigShowBitmap == null) {
            // For example, key "film" looks up raw resource "film_big_show". When none exists the
            // id is 0, null is returned, and the lookup runs again on every call.
            int bigShowImaRes = context.getResources().getIdentifier(name + "_big_show", "raw", context.getPackageName());
            if (bigShowImaRes != 0) {
                bigShowBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(bigShowImaRes));
            }
        }
        return bigShowBitmap;
    }

    public String loadVipDescription(Context context) {
        // Looks up the string "vip_<key>_description" on each call with no caching, and returns an
        // empty string when it is absent.
        int descriptionRes = context.getResources().getIdentifier("vip_" + name + "_description", "string", context.getPackageName());
        if (descriptionRes != 0) {
            return context.getString(descriptionRes);
        }
        return "";
    }

    public boolean isVip() {
        // Returns the flag given as isNewItem, or the one last passed to setVip.
        return isNew;
    }

    public void setVip(boolean isNew) {
        this.isNew = isNew;
    }
}
