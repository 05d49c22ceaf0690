/*
 * Keeps one shared registry of image effects (filters) grouped into categories, and tracks which
 * bundled assets have been copied to storage. loadCategories() fills the key-to-effect map from a
 * category map. initialize() then loads every registered effect and sets a volatile flag, waking
 * threads blocked in isLoadedBlocked(). Because initialize() loads whatever the map holds at that
 * moment, loadCategories() or loadDiskEffect() has to run first. The static methods compare the
 * asset versions stored in SettingsStore against the constants here, copy the asset folders that
 * are out of date, and map effect keys to a LUT mode.
 */
package us.renbenix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.common.Preconditions;
import us.renbenix.common.log.L;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.utils.FileUtils;
import us.renbenix.common.util.StorageUtils;

/**
 * There is one eagerly built instance, and its effect map is created once and only cleared and
 * refilled, never replaced.
 */
public class EffectManager {
    /**
     * Soften strength given to every effect that loadDiskEffect() builds.
     */
    public static final int DEF_SOFTEN_STRENGTH = 30;
    private static final int DEF_EFFECT_STRENGTH = 70;
    /**
     * Created during class initialization, so getInstance() never returns null and needs no
     * locking.
     */
    private static final EffectManager INSTANCE = new EffectManager();
    /**
     * Keys listed here get LUT mode 1 from getLutMode(). Any other key gets mode 0.
     */
    private static final String[] LUT_MODE_1_KEY_ARRAY = new String[]{
            "vsco1", "vsco2", "vsco3", "vsco4", "vsco5", "vsco6", "vsco7",
            "vsco8", "vsco9", "foodz_bq1", "foodz_bq2", "foodz_bq3", "foodz_ch1",
            "foodz_ch2", "foodz_ch3", "foodz_ch4", "foodz_cr1", "foodz_cr2", "foodz_fe1",
            "foodz_fr2", "foodz_fr3", "foodz_fr4", "foodz_ro1", "foodz_ro2", "foodz_ro4",
            "foodz_ro5", "foodz_sw1", "foodz_sw2", "foodz_sw3", "foodz_sw4", "foodz_tr1",
            "foodz_tr2", "foodz_tr3", "foodz_tr4", "foodz_yu1", "foodz_yu2", "foodz_yu3",
            "foodz_yu4", "foodz_yu5"
    };
    /**
     * SettingsStore flag that needsInit() reports on and setAppendEffectImg() writes.
     */
    public static final String KEY_APPEND_EFFECT_IMG = "KEY_APPEND_EFFECT_IMG";
    /**
     * Each *_VERSION constant is compared with the value stored under its KEY_PREPARE_* key, and a
     * missing key reads as 0. Raising a constant makes the next needsInit() return true and makes
     * prepareResources() copy that folder again.
     */
    public static final int TEXTURE_VERSION = 2;
    public static final int SHADER_VERSION = 1;
    public static final String KEY_PREPARE_EFFECT_IMG_VERSION = "KEY_PREPARE_EFFECT_IMG_VERSION";
    public static final String KEY_PREPARE_RESOURCES_VERSION = "KEY_PREPARE_RESOURCE_VERSION";
    public static final String KEY_PREPARE_SHADER_VERSION = "KEY_PREPARE_SHADER_VERSION";
    public static final String KEY_PREPARE_WATER_MARK_VERSION = "KEY_PREPARE_WATER_MARK_VERSION";
    static final int EFFECT_IMG_VERSION = 2;
    static final int WATER_MARK_VERSION = 7;
    /**
     * Filled once by the static block below and only read after that.
     */
    private static Set<String> sMode1KeySet;
    /**
     * Static and shared by reference. It stays null until setModifiedEffectImgCategoryKeyList() is
     * called.
     */
    private static List<String> sModifiedEffectImgCategoryKeyList;
    /**
     * Insertion-ordered, so effects load and list in the order they were added. Putting an
     * existing key again replaces the value but keeps the key's first position.
     */
    private Map<String, Effect> mEffectMap;
    private List<EffectGroup> mEffectCategoryList;
    private Map<String, EffectGroup> mEffectCategoryMap;
    /**
     * Volatile so the unlocked fast-path reads in initialize() and isLoadedBlocked() see the write
     * made under the lock.
     */
    private volatile boolean mIsLoaded;

    static {
        sMode1KeySet = new HashSet<>();
        for (String key : LUT_MODE_1_KEY_ARRAY) {
            sMode1KeySet.add(key);
        }
    }


    private EffectManager() {
        mEffectMap = new LinkedHashMap<>();
    }

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a null or empty id, and for any id before loadCategories() has set the map.
     */
    public EffectGroup getCategoryByName(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        if (mEffectCategoryMap != null) {
            return mEffectCategoryMap.get(id);
        }

        return null;
    }

    /**
     * Scans the categories in list order using contains(), which relies on Effect equality. If an
     * effect sits in two categories, the first one is returned.
     */
    public EffectGroup getCategoryOf(Effect effectItem) {
        if (effectItem == null) {
            return null;
        }

        if (mEffectCategoryList != null) {
            for (EffectGroup category : mEffectCategoryList) {
                if (category.getEffects().contains(effectItem)) {
                    return category;
                }
            }
        }
        return null;
    }

    public Effect getEffect(String key) {
        return mEffectMap.get(key);
    }

    /**
     * Returns a copy, so callers may change it without touching the registry. Category list and
     * map getters return the live objects, and they are null before loadCategories().
     */
    public List<Effect> getEffects() {
        return new ArrayList<>(mEffectMap.values());
    }

    public List<EffectGroup> getCategories() {
        return mEffectCategoryList;
    }

    public Map<String, EffectGroup> getEffectCategoryMap() {
        return mEffectCategoryMap;
    }

    /**
     * The caller's map is stored by reference, so later changes to it show through
     * getEffectCategoryMap(). The category list is a snapshot taken here.
     */
    public void loadCategories(@NonNull Map<String, EffectGroup> categoryMap, Effect effectNoFilter) {
        Preconditions.checkNotNull(categoryMap);
        long begin = System.currentTimeMillis();
        // Clearing first makes this call replace any earlier registry instead of merging into it.
        mEffectMap.clear();

        mEffectCategoryList = new ArrayList<>();
        mEffectCategoryMap = categoryMap;
        for (EffectGroup effectCategory : categoryMap.values()) {
            mEffectCategoryList.add(effectCategory);
        }

        for (int i = 0; i < mEffectCategoryList.size(); i++) {
            // When two categories hold the same key, the later category's effect wins.
            for (Effect effect : mEffectCategoryList.get(i).getEffects()) {
                mEffectMap.put(effect.key, effect);
            }
        }

        // 将不加滤镜的虚拟滤镜放入
        if (effectNoFilter != null) {
            // This is put last, so it overrides any category effect that shares its key.
            mEffectMap.put(effectNoFilter.key, effectNoFilter);
        }

        L.d("loadInternalEffectByCategory consume:" + (System.currentTimeMillis() - begin));
    }

    /**
     * Blocks until initialize() finishes and then returns true. If the waiting thread is interrupted, it
     * returns the current flag, which can be false.
     */
    public boolean isLoadedBlocked() {
        // Once initialize() has finished, this returns without taking the lock.
        if (mIsLoaded) {
            return true;
        }
        // The flag is read again under the lock because initialize() may have set it after the
        // unsynchronized check above.
        synchronized (this) {
            if (!mIsLoaded) {
                try {
                    // notifyAll() in initialize() wakes this. The flag is then returned as read
                    // after waking.
                    wait();
                } catch (InterruptedException e) {
                    return mIsLoaded;
                }
            }
        }
        return mIsLoaded;
    }


    /**
     * Returns at once if loading already finished. With an empty map it still marks the manager
     * loaded.
     */
    public void initialize(Context context) {
        if (mIsLoaded) return;

        // Effects are loaded before the flag is set, so threads released from isLoadedBlocked()
        // see fully loaded effects.
        loadInternalEffect(context);

        synchronized (this) {
            // Setting the flag and notifying inside the same lock that waiters hold stops a waiter
            // from missing the notification between its check and wait().
            mIsLoaded = true;
            notifyAll();
        }
    }

    /**
     * Each item loads on the calling thread in map insertion order, which follows the category
     * map's iteration order from loadCategories().
     */
    private void loadInternalEffect(Context context) {
        long begin = System.currentTimeMillis();
        for (Effect effect : mEffectMap.values()) {
            effect.load(context);
        }
        L.d("loadInternalEffect consume:" + (System.currentTimeMillis() - begin));
    }

    /**
     * Drops every effect from loadCategories() and builds one "normal" item per PNG file in the folder,
     * keyed by file name with the extension kept, using the default strengths 70 and 30.
     */
    public void loadDiskEffect(File effectDir) {
        // Cleared before the listing, so a missing or empty folder leaves the registry empty.
        mEffectMap.clear();

        File[] lutFiles = effectDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The match is case-sensitive. For example, "warm.png" is accepted and "warm.PNG"
                // is skipped.
                return filename.endsWith(".png");
            }
        });

        // listFiles() returns null when the path is not a directory or cannot be read.
        if (lutFiles == null || lutFiles.length == 0) {
            L.e("No lut files found in " + effectDir);
            return;
        }

        // Starts at 0 because the map was just cleared. It only numbers the log lines.
        int cnt = mEffectMap.size();
        Effect effect = null;
        for (int i = 0; i < lutFiles.length; i++) {
            InputStream is = null;
            try {
                File file = lutFiles[i];
                String filename = file.getName();
                is = new FileInputStream(file);
                // BitmapFactory returns null for data it cannot decode, and such a file is still
                // registered with that null bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                effect = new Effect(filename, "normal",
                        filename, bitmap, DEF_EFFECT_STRENGTH, DEF_SOFTEN_STRENGTH);
                // The key keeps the extension. For example, file "warm.png" is stored and looked
                // up as "warm.png".
                mEffectMap.put(filename, effect);
                L.d("Start lut:[" + cnt++ + "]" + filename);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if any of the four stored versions is below its constant or the append flag is
     * set. For example, a fresh install reads 0 for the shader version, and 0 < 1 gives true.
     */
    public static boolean needsInit() {
        if (SettingsStore.getInstance().getInt(KEY_PREPARE_EFFECT_IMG_VERSION, 0) < EFFECT_IMG_VERSION) {
            return true;
        }

        if (SettingsStore.getInstance().getInt(KEY_PREPARE_RESOURCES_VERSION, 0) < TEXTURE_VERSION) {
            return true;
        }


        if (SettingsStore.getInstance().getInt(KEY_PREPARE_SHADER_VERSION, 0) < SHADER_VERSION) {
            return true;
        }


        if (SettingsStore.getInstance().getInt(KEY_PREPARE_WATER_MARK_VERSION, 0) < WATER_MARK_VERSION) {
            return true;
        }

        if (SettingsStore.getInstance().getBoolean(KEY_APPEND_EFFECT_IMG)) {
            return true;
        }

        return false;
    }

    public static boolean needPrepareEffectImg() {
        int currentVersion = SettingsStore.getInstance().getInt(KEY_PREPARE_EFFECT_IMG_VERSION, 0);
        return currentVersion < EFFECT_IMG_VERSION;
    }


    /**
     * An unset flag reads as false.
     */
    public static boolean needAppendOrModifyEffectImg() {
        return SettingsStore.getInstance().getBooleanWithDefault(KEY_APPEND_EFFECT_IMG, false);
    }

    public static void setAppendEffectImg(boolean needAppendEffectImg) {
        SettingsStore.getInstance().putBoolean(KEY_APPEND_EFFECT_IMG, needAppendEffectImg);
    }

    public static void setModifiedEffectImgCategoryKeyList(List<String> categoryKeyList) {
        sModifiedEffectImgCategoryKeyList = categoryKeyList;
    }

    public static List<String> getModifiedEffectImgCategoryKeyList() {
        return sModifiedEffectImgCategoryKeyList;
    }

    /**
     * Only the effect-image version is recorded here. prepareResources() records the other three
     * itself after each successful copy.
     */
    public static void setPrepareEffectImgVersion() {
        SettingsStore.getInstance().putInt(KEY_PREPARE_EFFECT_IMG_VERSION, EFFECT_IMG_VERSION);
    }

    /**
     * Each of the three folders is checked and copied on its own. A failed copy leaves its stored
     * version unchanged, so the next call tries that folder again while the folders that succeeded
     * stay marked done.
     */
    public static void prepareResources(Context context) {
        if (SettingsStore.getInstance().getInt(KEY_PREPARE_RESOURCES_VERSION, 0) < TEXTURE_VERSION) {
            long begin = System.currentTimeMillis();
            boolean success = FileUtils.copyAssetsIfNotExists(context, "texture", StorageUtils.getInstance().getTextureDir(context));
            long end = System.currentTimeMillis();

            if (success) {
                SettingsStore.getInstance().putInt(KEY_PREPARE_RESOURCES_VERSION, TEXTURE_VERSION);
            }
            L.d("prepareResources, resourceSuccess:" + success + ", consume:" + (end - begin));
        }


        if (SettingsStore.getInstance().getInt(KEY_PREPARE_SHADER_VERSION, 0) < SHADER_VERSION) {
            long begin = System.currentTimeMillis();
            boolean shaderSuccess = FileUtils.copyAssetsIfNotExists(context, "shader", StorageUtils.getInstance().getShaderDir(context));
            long end = System.currentTimeMillis();
            if (shaderSuccess) {
                SettingsStore.getInstance().putInt(KEY_PREPARE_SHADER_VERSION, SHADER_VERSION);
            }
            L.d("prepareResources, shaderSuccess:" + shaderSuccess + ", consume:" + (end - begin));

        }


        if (SettingsStore.getInstance().getInt(KEY_PREPARE_WATER_MARK_VERSION, 0) < WATER_MARK_VERSION) {
            long begin = System.currentTimeMillis();
            boolean watermarkSuccess = FileUtils.copyAssets(context, "watermark", StorageUtils.getInstance().getWatermarkDir(context));
            long end = System.currentTimeMillis();
            if (watermarkSuccess) {
                SettingsStore.getInstance().putInt(KEY_PREPARE_WATER_MARK_VERSION, WATER_MARK_VERSION);
            }
            L.d("prepareResources, watermarkSuccess:" + watermarkSuccess + ", consume:" + (end - begin));
        }

    }

    /**
     * Set lookup, so "vsco3" or "foodz_sw2" gives 1. Any other key, including null (HashSet
     * accepts null lookups), gives 0.
     */
    public static int getLutMode(String key) {
        if (sMode1KeySet.contains(key)) {
            return 1;
        } else {
            return 0;
        }
    }

}
