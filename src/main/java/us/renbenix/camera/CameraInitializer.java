/*
 * Picks the starting preview size and JPEG picture size for a camera from the stream configuration
 * that CameraHelper has cached. For the preview it keeps only sizes matching the screen's aspect
 * ratio when one is given, sorts them, and takes the one whose short side is nearest the screen's
 * short side. For the picture it sorts the JPEG sizes and prefers a 4:3 size, ideally one whose
 * pixel count is a large enough share of the last size in sort order, as judged by tolerateSize
 * against TOLERATE_MAX. Failing that it takes a wider size that passes the test, and then that
 * last size itself. Every choice is logged under the CAMERA_SIZE tag.
 */
package us.renbenix.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.Preconditions;
import us.renbenix.common.log.L;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.common.util.RatioUtils;

/**
 * 相机组级别初始化类，由于多相机，因此可以负责各个相机可能存在的跨相机需求
 * 多个相机产品尺寸。
 */

public class CameraInitializer {

    private static final String CAMERA_SIZE = "CAMERA_SIZE";
    /**
     * Minimum share of the reference size's pixel count that a candidate picture size must exceed;
     * read once from ApiAdapter when the class loads.
     */
    private static final float TOLERATE_MAX = ApiAdapter.getPicSizeSelectTolerateMax();


    /**
     * 返回初始的预览尺寸：优先选择与目标宽高比一致、短边最接近屏幕短边的尺寸
     */
    public static PGSize getInitialPreviewSize(@NonNull String cameraId, float screenRate, int width, int height) {
        Preconditions.checkNotNull(cameraId);
        PGCameraCharacteristics characteristics = CameraHelper.getCharacteristics(cameraId);
        // Sizes the camera can stream to a SurfaceTexture, which are the preview candidates.
        PGSize[] previewSizes = characteristics.get(PGCameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                .getOutputSizes(SurfaceTexture.class);

        printSizes(previewSizes, "previewSizes:");

        List<PGSize> list = Arrays.asList(previewSizes);
        // A screenRate of 0 skips the ratio filter and keeps every size.
        if (screenRate != 0) {
            List<PGSize> tmp = new ArrayList<>();
            for (int index = 0; index < list.size(); ++index) {
                PGSize size = list.get(index);
                float ratio = (float) size.getWidth() / size.getHeight();
                if (RatioUtils.isSameRatio(ratio, screenRate)) {
                    tmp.add(size);
                }
            }
            // If no size matches the screen ratio, the unfiltered list is kept so there is still
            // something to choose from.
            if (tmp.size() != 0) list = tmp;
        }
        // When no filtering happened, sorting this Arrays.asList view also reorders the
        // previewSizes array itself.
        Collections.sort(list);
        // The screen's short side in pixels, compared against each size's short side.
        int targetShortSide = Math.min(width, height);

        PGSize result = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            PGSize candidate = list.get(i);
            int candidateShortSide = Math.min(candidate.getWidth(), candidate.getHeight());
            int resultShortSide = Math.min(result.getWidth(), result.getHeight());
            // The strict < keeps the earlier size in sort order on a tie; e.g. with a screen short
            // side of 1080, 1920x1080 (difference 0) replaces 1280x720 (difference 360).
            if (Math.abs(candidateShortSide - targetShortSide) < Math.abs(resultShortSide - targetShortSide)) {
                result = candidate;
            }
        }
        L.dt(CAMERA_SIZE, "selectPreviewSize:" + result + ", targetRate:" + screenRate
                + ", screenWidth" + width + ", screenHeight:" + height
                + ", screenRate:" + ((float) (height)) / width);
        return result;
    }

    /**
     * 初始的照片尺寸
     */
    public static PGSize getInitialPictureSize(@NonNull String cameraId) {
        Preconditions.checkNotNull(cameraId);
        PGCameraCharacteristics characteristics = CameraHelper.getCharacteristics(cameraId);
        PGSize[] pictureSizes = characteristics.get(PGCameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                .getOutputSizes(ImageFormat.JPEG);
        List<PGSize> pictureList = Arrays.asList(pictureSizes);
        // Sorts the pictureSizes array in place through the list view, so the later printSizes
        // call logs the sizes in sorted order.
        Collections.sort(pictureList);

        PGSize result = getTargetSize3(pictureList);


        printSizes(pictureSizes, "pictureSizes:");
        L.dt(CAMERA_SIZE, "selectPictureSize:" + result);
        return result;
    }


    private static PGSize getTargetSize2(@NonNull List<PGSize> list) {
        Preconditions.checkNotNull(list);
        Preconditions.checkState(list.size() > 0);
        // The last size in sort order is both the reference for tolerateSize and the final
        // fallback; the 4:3 and wider candidates are each taken by scanning back from the end.
        PGSize maxSize = list.get(list.size() - 1);
        PGSize ratio4b3Size = getMaxSizeOfTargetRatio(list, 1.33F);
        if (ratio4b3Size != null && tolerateSize(ratio4b3Size, maxSize)) {
            return ratio4b3Size;
        }
        PGSize maxThan4b3 = getMaxSizeMoreThanRatio(list, 1.33F);
        if (maxThan4b3 != null && tolerateSize(maxThan4b3, maxSize)) {
            return maxThan4b3;
        }
        return maxSize;
    }

    private static PGSize getTargetSize3(@NonNull List<PGSize> list) {
        Preconditions.checkNotNull(list);
        Preconditions.checkState(list.size() > 0);
        // The last size in sort order is the reference that tolerateSize compares against and the
        // final fallback.
        PGSize targetSize = list.get(list.size() - 1);

        PGSize fallback4b3Size = null;

        // Returns the first 4:3 size in sort order that passes tolerateSize; a 4:3 size that fails
        // is remembered, so after the loop fallback4b3Size holds the last 4:3 size seen.
        for (int index = 0; index < list.size(); index++) {
            PGSize size = list.get(index);
            float ratio = (float) size.getWidth() / size.getHeight();
            if (RatioUtils.isSameRatio(ratio, 1.33F)) {
                if (tolerateSize(size, targetSize)) {
                    return size;
                } else {
                    fallback4b3Size = size;
                }
            }
        }

        // Any 4:3 size, even one that failed tolerateSize, wins over sizes of other ratios.
        if (fallback4b3Size != null) {
            return fallback4b3Size;
        }

        // Reached only when no size is 4:3: take the first size in sort order that passes
        // tolerateSize and is wider than 1.33.
        for (int index = 0; index < list.size(); index++) {
            PGSize size = list.get(index);
            float ratio = (float) size.getWidth() / size.getHeight();
            if (tolerateSize(size, targetSize) && ratio > 1.33F) {
                return size;
            }
        }
        return targetSize;
    }

    /**
     * 看图像大小是否接受，和最大值比没有tolerate范围那么大的元素不应该被选中，加大
     * 照片整体像素过低
     */
    private static boolean tolerateSize(@NonNull PGSize other, @NonNull PGSize maxValue) {
        Preconditions.checkNotNull(other);
        Preconditions.checkNotNull(maxValue);
        float pixels = (float) (other.getWidth() * other.getHeight());
        float maxPixels = maxValue.getWidth() * maxValue.getHeight();
        // A strict ratio test; e.g. 3000x2000 against 4000x3000 is 6,000,000 / 12,000,000 = 0.5,
        // which is accepted only when TOLERATE_MAX is below 0.5.
        return (pixels / maxPixels) > TOLERATE_MAX;
    }

    /**
     * 获取宽高比大于给定比例的最大尺寸
     */
    private static PGSize getMaxSizeMoreThanRatio(@NonNull List<PGSize> list, float ratio) {
        Preconditions.checkNotNull(list);
        Preconditions.checkState(list.size() > 0);

        // Scanning from the end returns the match that comes latest in sort order, or null when no
        // size is wider than ratio.
        for (int index = list.size() - 1; index >= 0; index--) {
            PGSize size = list.get(index);
            float tmp = (float) size.getWidth() / size.getHeight();
            if (tmp > ratio) return size;
        }
        return null;
    }

    /**
     * 查找宽高比对应的尺寸
     */
    private static PGSize getMaxSizeOfTargetRatio(@NonNull List<PGSize> list, float ratio) {
        Preconditions.checkNotNull(list);
        Preconditions.checkState(list.size() > 0);

        // Scanning from the end returns the size latest in sort order that RatioUtils counts as
        // the same ratio, or null.
        for (int index = list.size() - 1; index >= 0; index--) {
            PGSize size = list.get(index);
            float tmp = (float) size.getWidth() / size.getHeight();
            if (RatioUtils.isSameRatio(tmp, ratio)) return size;
        }

        return null;
    }

    private static PGSize get16b9Size(int index, @NonNull List<PGSize> list) {

        // Walks back from index toward the start and returns the first 16:9 size it meets, or
        // null.
        for (int i = index; i >= 0; --i) {
            PGSize size = list.get(i);
            if (RatioUtils.is16b9((float) size.getWidth() / size.getHeight())) {
                return size;
            }
        }
        return null;
    }

    private static PGSize getTargetSize1(int index, @NonNull List<PGSize> list) {
        Preconditions.checkNotNull(list);
        Preconditions.checkState(list.size() > 0);

        L.d("start getTargetPictureSize:" + index + ", all:" + list.size());
        // Index 0 is never examined; reaching it, or starting at or below it, falls through to the
        // last size in the list.
        if (index > 0) {
            PGSize size = list.get(index);
            float ratio = (float) size.getWidth() / size.getHeight();
            if (RatioUtils.is4b3(ratio)) {//宽高比为4:3，直接返回
                L.d("getTarget 4:3 is " + size);
                return size;
            } else if (ratio < 1.33F) {//宽高比小于4:3，直接前探
                L.d("getTarget size smaller than 4:3, abandon and reselect");
                // Each call steps one position back, so the recursion is at most index calls deep.
                return getTargetSize1(index - 1, list);
            } else if (ratio > 1.33F) {//宽高比大于4:3，找到同样高度的4:3，否则返回自身
                // A wider size is swapped for a 4:3 size of the same height when the list has one.
                PGSize fit43 = findSpecifyHeight4b3Size(size.getHeight(), list);
                if (fit43 != null) {
                    L.d("getTarget size greater than 4:3, but has same 4:3 size is " + fit43);
                    return fit43;
                } else {
                    L.d("getTarget size greater than 4:3, and no same height 4:3, target is " + size);
                    return size;
                }
            }
        }
        PGSize size = list.get(list.size() - 1);
        L.d("getTarget size all smaller than 4:3, the biggest one is " + size);
        return size;
    }

    /**
     * 寻找指定高度的4:3尺寸
     */
    @Nullable
    private static PGSize findSpecifyHeight4b3Size(int height, @NonNull List<PGSize> list) {
        Preconditions.checkNotNull(list);
        // Returns the first size in list order with exactly this height that RatioUtils counts as
        // 4:3, or null.
        for (int index = 0; index < list.size(); ++index) {
            PGSize size = list.get(index);
            if (size.getHeight() == height) {
                if (RatioUtils.is4b3((float) size.getWidth() / size.getHeight())) {
                    return size;
                }
            }
        }
        return null;
    }

    private static void printSizes(PGSize[] sizes, String prefix) {

        StringBuffer buffer = new StringBuffer(prefix);

        // Each size is followed by "|", the last one included.
        for (PGSize size : sizes) {
            buffer.append(size);
            buffer.append("|");
        }
        L.dt(CAMERA_SIZE, buffer.toString());
    }

    public static String getInitialCameraId() {
        // This is the first id that CameraHelper's scan found, whatever its facing.
        return CameraHelper.getDefaultCameraId();
    }
}
