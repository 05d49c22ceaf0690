/*
 * Keeps a list of candidate items built once at construction, narrows it in init to the ones the
 * current camera supports, and tracks which one is current. Every accessor checks mEnabled, which
 * init sets only when at least one item survives filtering. Before init, or for an unsupported
 * setting, the getters return empty, null or default results and the setters return false.
 * Stepping and percent selection all end in setCurItem, which subclasses can override to react to
 * changes.
 */
package us.renbenix.camera.settings.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置项封装类，这里会维护当前的设定值，通过 Group 提供对 Camera 的设置。
 */
public abstract class CameraSettingGroup {
    @NonNull
    protected CameraSettingItem mCurSettingItem;
    private List<CameraSettingItem> mRealSettingItems;
    String mCameraId;
    /**
     * 构造时由子类的 buildPreSettingItems 创建的全部设置项
     */
    private final List<CameraSettingItem> mPreSettingItems = buildPreSettingItems();
    boolean mEnabled;

    /**
     * Note：使用前需先执行 init。
     */
    CameraSettingGroup() {
    }

    /**
     * @param cameraId 当前打开的相机id
     */
    public void init(String cameraId) {
        mCameraId = cameraId;
        // Any exception during filtering disables the group instead of reaching the caller.
        try {
            // init can run again for another camera; it refilters the same prebuilt items and,
            // when any survive, resets the current item to the first one.
            mRealSettingItems = filteringUnsupported(mPreSettingItems);
        } catch (Exception e) {
            mRealSettingItems = new ArrayList<>(); // 出现异常时mRealSettingItems置空表示无效
        }
        if (mRealSettingItems == null || mRealSettingItems.isEmpty()) {
            mEnabled = false;
        } else {
            mEnabled = true;
            // 初始值设置为第一个可用项目
            mCurSettingItem = mRealSettingItems.get(0);
        }
    }

    /**
     * 返回设置是否可用
     * @return true表示可用
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * 获取可用的设置项
     * @return 一定不为null
     */
    public List<CameraSettingItem> getItems() {
        if (!mEnabled) {
            return new ArrayList<>();
        }
        return mRealSettingItems;
    }

    /**
     * 获取当前设置项
     * @return 可能为null（不可用时）
     */
    public @Nullable CameraSettingItem getCurItem() {
        if (!mEnabled) {
            return null;
        }
        return mCurSettingItem;
    }

    /**
     * 获取当前设置项是否为“关闭”状态
     * @return 即使不可用也会返回true
     */
    public boolean isCurItemOff() {
        if (!mEnabled) {
            return true;
        }
        return mCurSettingItem.isOff();
    }

    /**
     * 获取下一个设置项
     * @return 不可用时为null
     */
    public CameraSettingItem getNextItem() {
        if (!mEnabled) {
            return null;
        }
        // Wraps around: with 3 items and the current one at index 2, (2 + 1) % 3 = 0 returns the
        // first item.
        return mRealSettingItems.get((mRealSettingItems.indexOf(mCurSettingItem) + 1) % mRealSettingItems.size());
    }


    public int getCurItemIndex() {
        if (!mEnabled) {
            return 0;
        }
        return mRealSettingItems.indexOf(mCurSettingItem);
    }

    /**
     * 按照百分比进行设置，需要在外部处理好自定义的判断逻辑
     * @param percent 进度百分比
     * @return 返回值即是否有实际的设置发生
     */
    public boolean setCurByPercent(float percent) {
        if (!mEnabled) {
            return false;
        }
        // Scales percent over the last index and truncates: with 5 items, 0.6 gives (int) 2.4 = 2
        // and 1.0 gives 4; out-of-range input such as 1.5 (6) or -0.5 (-2) is clamped to 4 or 0.
        int index = (int) ((mRealSettingItems.size() - 1) * percent);
        index = Math.max(0, index);
        index = Math.min(mRealSettingItems.size() - 1, index);
        return setCurToIndex(index);
    }

    /**
     * 设置当前的设置项为下一个设置项
     * @return true表示有实际的设置发生
     */
    public boolean setCurToNext() {
        if (!mEnabled) {
            return false;
        }
        // Same wrap-around as getNextItem; with a single item the next item is the current one, so
        // this returns false.
        return setCurItem(mRealSettingItems.get(
                (mRealSettingItems.indexOf(mCurSettingItem) + 1) % mRealSettingItems.size()));
    }

    /**
     * 设置设置当前的设置项为指定索引的设置项
     * @param index 索引
     * @return true表示有实际的设置发生
     */
    public boolean setCurToIndex(int index) {
        if (!mEnabled) {
            return false;
        }
        if (index >= mRealSettingItems.size() || index < 0) {
            return false;
        }
        return setCurItem(mRealSettingItems.get(index));
    }

    /**
     * 设置获取当前的设置项
     * @param cameraSettingItem 需要设置的设置项
     * @return true表示有实际的设置发生
     */
    public boolean setCurItem(@Nullable CameraSettingItem cameraSettingItem) {
        // 不可用时，返回false，不进行任何处理
        if (!mEnabled) {
            return false;
        }
        // null 不进行设置
        if (cameraSettingItem == null) {
            return false;
        }
        // 相同项，不进行处理
        if (cameraSettingItem == mCurSettingItem) {
            return false;
        }
        // 指定项无效，不进行处理
        int index = mRealSettingItems.indexOf(cameraSettingItem);
        if (index < 0) {
            return false;
        }
        mCurSettingItem = cameraSettingItem;
        return true;

    }

    /**
     * 根据{@link CameraSettingItem#name} 获取{@link CameraSettingItem}实例
     * @param name 设置值
     * @return 可用时一般不为null，不可用时为null
     * @see CameraSettingItem#name
     */
    protected @Nullable CameraSettingItem getCurItemByName(String name) {
        if (!mEnabled) {
            return null;
        }
        // Returns the first available item with that name; a name filtered out in init gives null.
        for (CameraSettingItem cameraSettingItem : mRealSettingItems) {
            if (cameraSettingItem.name.equals(name)) {
                return cameraSettingItem;
            }
        }
        return null;
    }

    /**
     * 构造此设置的所有设置项实例
     * @return 是不会返回null的
     */
    protected abstract @NonNull List<CameraSettingItem> buildPreSettingItems();


    /**
     * 将传入的{@link CameraSettingItem}进行筛选，并过滤掉不支持的项
     *
     * @param items 源设置项集
     * @return 最终筛选之后的设置项集合，可能为null
     */
    protected abstract List<CameraSettingItem> filteringUnsupported(@NonNull List<CameraSettingItem> items);
}
