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
 * effect strings, or a filter that already holds a LUT bitmap. isPgEffect tells the first two
 * apart. Fields a constructor does not use are set to null or 0.
 */
public class EffectItem {

    @NonNull
    public final String key;//特效的key
    public final String packageKey;//特效下载的包名
    public final int nameRes;//名字资源Id
    public final String nameStr;//名字
    public final int filterStrength;//特效强度
    public final int skinSoftenStrength;//美肤强度
    public final int rawRes;//特效资源Id
    public final int sharpness;//锐化强度
    private BlendInfo blendInfo; // 纹理混合
    private VignetteInfo vignetteInfo;
    public final boolean isPgEffect;
    public final String pgEffectPreviewStr;
    public final String pgEffectStr;
    public final PGBlendInfo pgBlendInfo;
    public final PGBlendInfo pgBlendInfo2;
    public final boolean liveSupport;

    public static final String BLUR_EFFECT =
            "Effect=DynamicGaussBlur;" +
                    "guassFrame=" +
                    "<StandLength>500</StandLength>" +
                    "<BlurRadius>0</BlurRadius>" +
                    "<Sigma>6.0</Sigma>;";

    private Bitmap lutBitmap;//特效的资源
    private int defImgRes = 0;// 特效封面默认图

    /**
     * Becomes true only after a non-null LUT bitmap is held; release sets it back to false.
     */
    private AtomicBoolean mLoaded = new AtomicBoolean(false);
    //普通滤镜
    public EffectItem(
            @NonNull String key,
            @NonNull String packageKey,
            int nameRes,
            boolean liveSupport,
            int filterStrength,
            int resId,
            int skinSoftenStrength,
            int sharpness,
            VignetteInfo vignetteInfo,
            BlendInfo blendInfo
    ) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(packageKey);
        isPgEffect = false;
        this.key = key;
        this.packageKey = packageKey;
        this.nameRes = nameRes;
        this.nameStr = null;
        this.liveSupport = liveSupport;

        this.skinSoftenStrength = skinSoftenStrength;
        this.filterStrength = filterStrength;
        this.sharpness = sharpness;

        this.rawRes = resId;
        this.vignetteInfo = vignetteInfo;
        this.blendInfo = blendInfo;
        pgEffectPreviewStr = null;
        pgEffectStr = null;
        pgBlendInfo = null;
        pgBlendInfo2 = null;
    }

    //PG滤镜
    public EffectItem(
            @NonNull String key,
            @NonNull String packageKey,
            int nameRes,
            boolean liveSupport,
            int filterStrength,
            String pgEffectPreviewStr,
            String pgEffectStr,
            PGBlendInfo pgBlendInfo,
            PGBlendInfo pgBlendInfo2
    ) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(packageKey);
        isPgEffect = true;
        this.key = key;
        this.packageKey = packageKey;
        this.nameRes = nameRes;
        this.nameStr = null;
        this.liveSupport = liveSupport;
        this.filterStrength = filterStrength;
        this.pgEffectPreviewStr = pgEffectPreviewStr;
        this.pgEffectStr = pgEffectStr;
        this.pgBlendInfo = pgBlendInfo;
        this.pgBlendInfo2 = pgBlendInfo2;

        this.rawRes = 0;
        this.skinSoftenStrength = 0;
        this.sharpness = 0;

        this.vignetteInfo = null;
        this.blendInfo = null;
    }

    /**
     * @param key              特效的key
     * @param packageKey       包名
     * @param strName          名字
     * @param filterStrength   特效强度
     * @param skinSoftenStrength 美肤强度
     * @param lutBitmap        特效的资源Bitmap
     */
    public EffectItem(
            @NonNull String key,
            @NonNull String packageKey,
            String strName,
            Bitmap lutBitmap,
            int filterStrength,
            int skinSoftenStrength
    ) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(packageKey);
        isPgEffect = false;
        this.pgEffectPreviewStr = null;
        this.pgEffectStr = null;
        this.pgBlendInfo = null;
        this.pgBlendInfo2 = null;
        this.key = key;
        this.packageKey = packageKey;
        this.nameRes = 0;
        this.nameStr = strName;
        this.lutBitmap = lutBitmap;
        this.skinSoftenStrength = skinSoftenStrength;
        this.filterStrength = filterStrength;
        this.sharpness = 0;
        this.rawRes = 0;
        // The vignette and blend info stay null in this constructor, and rawRes is 0, so load
        // never decodes and the given bitmap is the only source.
        this.liveSupport = true;  //默认支持动态相机
    }

    public static class BlendInfo {
        public final PGHelixEngine.PG_BlendMode mode;
        public final String texturePath;
        private String realPath;
        public final int strength;
        private int width;
        private int height;

        public BlendInfo(String texturePath, PGHelixEngine.PG_BlendMode mode, int strength) {
            this.texturePath = texturePath;
            this.mode = mode;
            this.strength = strength;
        }

        public String getPath(Context context) {
            if (TextUtils.isEmpty(realPath)) {
                // Double-checked fill of realPath. realPath is not volatile, so another thread may
                // still compute it again; the value is the same either way.
                synchronized (this) {
                    if (TextUtils.isEmpty(realPath)) {
                        // The texture path is joined directly to the texture directory, with no
                        // separator added, so texturePath must carry any leading separator itself.
                        realPath = StorageUtils.getInstance().getTextureDir(context) + texturePath;
                    }
                }
            }
            return realPath;
        }

        public int[] getWidthHeight(Context context) {
            int[] ret = new int[2];
            // A size is cached only when both sides are positive. If the file is missing or cannot
            // be decoded, outWidth and outHeight are -1, so the bounds are decoded again on each
            // call and -1 values are returned.
            if (width > 0 && height > 0) {
                ret[0] = width;
                ret[1] = height;
            } else {
                String texturePath = getPath(context);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header for the size; no pixel memory is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(texturePath, options);
                width = options.outWidth;
                height = options.outHeight;
                ret[0] = width;
                ret[1] = height;
            }
            return ret;
        }

        public PGHelixEngine.PG_BlendMode getMode() {
            return mode;
        }
    }

    public static class PGBlendInfo {
        private final String texturePath;
        private final int textureIndex;
        private String realPath;
        private int width;
        private int height;

        public PGBlendInfo(String texturePath, int textureIndex) {
            this.texturePath = texturePath;
            this.textureIndex = textureIndex;
        }

        public String getPath(Context context) {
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
            if (width > 0 && height > 0) {
                ret[0] = width;
                ret[1] = height;
            } else {
                String texturePath = getPath(context);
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

        public int getTextureIndex() {
            return textureIndex;
        }

    }

    public static class VignetteInfo {
        public final int strength;
        public final int r;
        public final int g;
        public final int b;
        public final float radius;
        public final float blurRadius;

        /**
         * Default vignette: black, strength 90, radius 0.3 and blur radius 0.8. The second
         * constructor changes only the colour.
         */
        public VignetteInfo() {
            strength = 90;
            r = 0;
            g = 0;
            b = 0;
            radius = 0.3f;
            blurRadius = 0.8f;
        }

        public VignetteInfo(int r, int g, int b) {
            strength = 90;
            this.r = r;
            this.g = g;
            this.b = b;
            radius = 0.3f;
            blurRadius = 0.8f;
        }
    }


    public void load(Context context) {
        // A bitmap passed to the constructor is kept and nothing is decoded. After release, an
        // item without rawRes cannot be loaded again, so getLutBitmapLoadedIfNeed returns null.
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
        // The bitmap is not recycled, only dereferenced, since it may have come from the caller.
        if (lutBitmap != null) {
            lutBitmap = null;
        }
        mLoaded.set(false);
    }

    /**
     * 普通滤镜封面图路径
     */
    public String getImgPath(Context context) {
        // For example, key "abc" gives "<cover dir>2_eff_abc.jpg"; the cover directory must end
        // with a separator.
        return StorageUtils.getInstance().getEffectCoverPath(context) + "2_eff_" + key + ".jpg";
    }

    public String getVipBigImgPath(Context context) {
        return StorageUtils.getInstance().getEffectCoverPath(context) + "2_vip_big_eff_" + key + ".jpg";
    }

    public int getDefImgRes() {
        return defImgRes;
    }

    public void setDefImgRes(int defImgRes) {
        this.defImgRes = defImgRes;
    }

    public Bitmap getLutBitmapLoadedIfNeed(Context context) {
        // Checking and loading are two separate steps, so two threads calling at the same time may
        // both decode.
        if (!mLoaded.get()) {
            load(context);
        }
        return lutBitmap;
    }
    public Bitmap getLutBitmap() {
        return lutBitmap;
    }

    public BlendInfo getBlendInfo() {
        return blendInfo;
    }

    public VignetteInfo getVignetteInfo() {
        return vignetteInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EffectItem) {
            return key.equals(((EffectItem) o).key);
        }
        return false;
    }

}
