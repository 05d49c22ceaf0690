/*
 * Describes a single filter effect and owns its lazily loaded lookup bitmap. A raw-resource effect
 * decodes its bitmap from rawRes on the first load or getLutBitmapLoadedIfNeed call and keeps it
 * until release. A bitmap-backed effect holds its bitmap from construction. A dynamic effect
 * carries engine strings and TextureSource entries instead of a bitmap. ImageAsset and
 * TextureSource find texture files under the storage texture directory and cache their path and
 * pixel size. Effects compare equal by key alone, and the cover file paths are built from the key.
 */
package us.renbenix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.common.Preconditions;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.pghelixengine.PGHelixEngine;

/**
 * One effect, built by one of three constructors: a raw-resource filter, a PG engine filter with
 * effect strings, or a filter that already holds a LUT bitmap. dynamic tells the first two
 * apart. Fields a constructor does not use are set to null or 0.
 */
public class Effect {

    /**
     * Identity of the effect: equals compares only this field, and both cover file names embed it.
     */
    @NonNull
    public final String key;//特效的key
    public final String label;//特效下载的包名
    public final int nameRes;//名字资源Id
    public final String nameStr;//名字
    public final int intensity;//特效强度
    public final int skinSoftenStrength;//美肤强度
    public final int rawRes;//特效资源Id
    public final int sharpnessStrength;//锐化强度
    private ImageAsset blendInfo; // 纹理混合
    private EffectParams vignetteInfo;
    public final boolean dynamic;
    public final String pgEffectPreviewStr;
    public final String alternateParams;
    public final TextureSource primaryTexture;
    public final TextureSource secondaryTexture;
    /**
     * The bitmap constructor always sets this to true; the other two take it from the caller.
     */
    public final boolean animated;

    /**
     * Constant engine effect string for a dynamic Gaussian blur, with each parameter given as a
     * tagged value.
     */
    public static final String BLUR_EFFECT =
            "Effect=DynamicGaussBlur;" +
                    "guassFrame=" +
                    "<StandLength>500</StandLength>" +
                    "<BlurRadius>0</BlurRadius>" +
                    "<Sigma>6.0</Sigma>;";

    /**
     * Either given by the bitmap constructor or decoded by load from rawRes; release sets it back
     * to null.
     */
    private Bitmap lutBitmap;//特效的资源
    private int defImgRes = 0;// 特效封面默认图

    /**
     * Set only when load ends up holding a bitmap; while it is false, getLutBitmapLoadedIfNeed
     * calls load again. The bitmap constructor leaves it false, so for those effects every call
     * passes through load, which does nothing because the bitmap is already set.
     */
    private AtomicBoolean mLoaded = new AtomicBoolean(false);
    //普通滤镜
    public Effect(
            @NonNull String key,
            @NonNull String label,
            int nameRes,
            boolean animated,
            int intensity,
            int resId,
            int skinSoftenStrength,
            int sharpnessStrength,
            EffectParams vignetteInfo,
            ImageAsset blendInfo
    ) {
        // Each constructor rejects a null key or label before it assigns any field.
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(label);
        dynamic = false;
        this.key = key;
        this.label = label;
        this.nameRes = nameRes;
        this.nameStr = null;
        this.animated = animated;

        this.skinSoftenStrength = skinSoftenStrength;
        this.intensity = intensity;
        this.sharpnessStrength = sharpnessStrength;

        // A non-zero resId is the only way load can decode a bitmap later; 0 leaves the effect
        // without one.
        this.rawRes = resId;
        this.vignetteInfo = vignetteInfo;
        this.blendInfo = blendInfo;
        pgEffectPreviewStr = null;
        alternateParams = null;
        primaryTexture = null;
        secondaryTexture = null;
    }

    //PG滤镜
    public Effect(
            @NonNull String key,
            @NonNull String label,
            int nameRes,
            boolean animated,
            int intensity,
            String pgEffectPreviewStr,
            String alternateParams,
            TextureSource primaryTexture,
            TextureSource secondaryTexture
    ) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(label);
        dynamic = true;
        this.key = key;
        this.label = label;
        this.nameRes = nameRes;
        this.nameStr = null;
        this.animated = animated;
        this.intensity = intensity;
        this.pgEffectPreviewStr = pgEffectPreviewStr;
        this.alternateParams = alternateParams;
        this.primaryTexture = primaryTexture;
        this.secondaryTexture = secondaryTexture;

        // Engine filters have no raw resource, so load never decodes anything for them and
        // getLutBitmapLoadedIfNeed returns null.
        this.rawRes = 0;
        this.skinSoftenStrength = 0;
        this.sharpnessStrength = 0;

        this.vignetteInfo = null;
        this.blendInfo = null;
    }

    /**
     * @param key              特效的key
     * @param label       包名
     * @param strName          名字
     * @param intensity   特效强度
     * @param skinSoftenStrength 美肤强度
     * @param lutBitmap        特效的资源Bitmap
     */
    public Effect(
            @NonNull String key,
            @NonNull String label,
            String strName,
            Bitmap lutBitmap,
            int intensity,
            int skinSoftenStrength
    ) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(label);
        dynamic = false;
        this.pgEffectPreviewStr = null;
        this.alternateParams = null;
        this.primaryTexture = null;
        this.secondaryTexture = null;
        this.key = key;
        this.label = label;
        this.nameRes = 0;
        this.nameStr = strName;
        // The given bitmap is used as it is. Because rawRes is 0, once release clears it, later
        // calls get null, since there is nothing to decode it from again.
        this.lutBitmap = lutBitmap;
        this.skinSoftenStrength = skinSoftenStrength;
        this.intensity = intensity;
        this.sharpnessStrength = 0;
        this.rawRes = 0;
        this.animated = true;  //默认支持动态相机
    }

    /**
     * Blend texture with a blend mode and strength; its resolved path and pixel size are computed
     * on demand and cached in the instance.
     */
    public static class ImageAsset {
        public final PGHelixEngine.BlendMode mode;
        public final String texturePath;
        private String realPath;
        public final int strength;
        private int width;
        private int height;

        public ImageAsset(String texturePath, PGHelixEngine.BlendMode mode, int strength) {
            this.texturePath = texturePath;
            this.mode = mode;
            this.strength = strength;
        }

        public String getCachedPath(Context context) {
            // Double-checked lazy setup builds the path only once: the texture directory followed
            // directly by texturePath, with no separator added. For example, texturePath "a.png"
            // gives the directory string plus "a.png".
            if (TextUtils.isEmpty(realPath)) {
                synchronized (this) {
                    if (TextUtils.isEmpty(realPath)) {
                        realPath = StorageUtils.getInstance().getTextureDir(context) + texturePath;
                    }
                }
            }
            return realPath;
        }

        public int[] getWidthHeight(Context context) {
            int[] ret = new int[2];
            // The cached size is reused only when both sides are positive.
            if (width > 0 && height > 0) {
                ret[0] = width;
                ret[1] = height;
            } else {
                String texturePath = getCachedPath(context);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the image header, so no pixel memory is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(texturePath, options);
                // If the file is missing or can't be decoded, these values are not positive, so
                // the same header read runs again on the next call.
                width = options.outWidth;
                height = options.outHeight;
                ret[0] = width;
                ret[1] = height;
            }
            return ret;
        }

        public PGHelixEngine.BlendMode getBlendMode() {
            return mode;
        }
    }

    /**
     * Engine texture given by a file path and an index; it resolves and caches its path and size
     * the same way ImageAsset does.
     */
    public static class TextureSource {
        private final String texturePath;
        private final int textureIndex;
        private String realPath;
        private int width;
        private int height;

        public TextureSource(String texturePath, int textureIndex) {
            this.texturePath = texturePath;
            this.textureIndex = textureIndex;
        }

        public String resolvePath(Context context) {
            if (TextUtils.isEmpty(realPath)) {
                synchronized (this) {
                    if (TextUtils.isEmpty(realPath)) {
                        realPath = StorageUtils.getInstance().getTextureDir(context) + texturePath;
                    }
                }
            }
            return realPath;
        }

        /**
         * Returns a new two-element array {width, height} on every call, so callers can't change
         * the cached values through it.
         */
        public int[] getWidthHeight(Context context) {
            int[] ret = new int[2];
            if (width > 0 && height > 0) {
                ret[0] = width;
                ret[1] = height;
            } else {
                String texturePath = resolvePath(context);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(texturePath, options);
                width = options.outWidth;
                height = options.outHeight;
                ret[0] = width;
                ret[1] = height;
            }
            return ret;
        }

        public int getIndex() {
            return textureIndex;
        }

    }

    /**
     * Immutable parameter set. Every instance has angle 90, softness 0.3f and strength 0.8f; only
     * the three integer fields differ.
     */
    public static class EffectParams {
        public final int angle;
        public final int offsetX;
        public final int offsetY;
        public final int radius;
        public final float softness;
        public final float strength;

        /**
         * Default vignette: black (offsetX, offsetY, radius hold the colour's r, g, b), angle
         * (strength) 90, softness (radius) 0.3 and strength (blur radius) 0.8. The second
         * constructor changes only the colour.
         */
        public EffectParams() {
            angle = 90;
            offsetX = 0;
            offsetY = 0;
            radius = 0;
            softness = 0.3f;
            strength = 0.8f;
        }

        public EffectParams(int offsetX, int offsetY, int radius) {
            angle = 90;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.radius = radius;
            softness = 0.3f;
            strength = 0.8f;
        }
    }


    /**
     * Decodes rawRes only when no bitmap is held and rawRes is non-zero. If decoding throws, the
     * exception is printed and swallowed, which leaves the bitmap null and mLoaded false, so a
     * later call tries again.
     */
    public void load(Context context) {
        if (lutBitmap == null) {
            if (rawRes != 0) {
                try {
                    lutBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(rawRes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null!=lutBitmap){
                mLoaded.set(true);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only drops the reference and resets mLoaded; the bitmap is not recycled. A raw-resource
        // effect decodes its bitmap again on next access.
        if (lutBitmap != null) {
            lutBitmap = null;
        }
        mLoaded.set(false);
    }

    /**
     * 普通滤镜封面图路径
     */
    public String getCacheFilePath(Context context) {
        // For example, key "warm" gives the cover directory string plus "2_eff_warm.jpg"; no
        // separator is added between them.
        return StorageUtils.getInstance().getCoverDir(context) + "2_eff_" + key + ".jpg";
    }

    public String getVipBigPath(Context context) {
        // Same naming scheme, with the prefix "2_vip_big_eff_".
        return StorageUtils.getInstance().getCoverDir(context) + "2_vip_big_eff_" + key + ".jpg";
    }

    public int getDefaultImageRes() {
        // Stays 0 until setDefaultImageRes is called.
        return defImgRes;
    }

    public void setDefaultImageRes(int defImgRes) {
        this.defImgRes = defImgRes;
    }

    public Bitmap getLutBitmapLoadedIfNeed(Context context) {
        // Loads on first use; returns null when there is no bitmap and no rawRes to decode from.
        if (!mLoaded.get()) {
            load(context);
        }
        return lutBitmap;
    }
    public Bitmap getBitmap() {
        // Returns the current bitmap without starting a load, so for a raw-resource effect it is
        // null until load has run.
        return lutBitmap;
    }

    /**
     * Null for effects built by the engine or bitmap constructors.
     */
    public ImageAsset getImageAsset() {
        return blendInfo;
    }

    public EffectParams getParams() {
        return vignetteInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Effect) {
            // Labels, names and strengths are ignored; any two effects with the same key are
            // equal.
            return key.equals(((Effect) o).key);
        }
        return false;
    }

}
