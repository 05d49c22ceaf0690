/*
 * Offers a fixed set of ISO choices, trims them to the camera's sensitivity range and writes the
 * selected one into a capture setting. filteringUnsupported keeps the "auto" entry plus in-range
 * presets, in list order, until seven are kept. It then sorts them with auto first and the rest
 * ascending. writeCurToCameraSettingInternal sends SENSOR_SENSITIVITY only for a non-negative
 * value, and setCurByPercent maps a slider fraction onto the sorted list from its second slot on.
 */
package us.renbenix.camera.settings.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.common.debug.PerfTracer;

public class IsoSettingGroup extends CameraRelateSettingGroup {

    @Override
    protected void readCurFromCameraSettingInternal(ICameraSetting setting) {

    }

    @Override
    protected void writeCurToCameraSettingInternal(ICameraSetting setting) {
        // With no selected item nothing is written; the value string is parsed as an int, so each
        // item's value has to be numeric text.
        if (getCurItem() != null) {
            int iso = Integer.valueOf(getCurItem().value);
            // Auto carries -1, so selecting it writes no SENSOR_SENSITIVITY value at all.
            if (iso >= 0) {
                setting.set(PGCaptureRequest.SENSOR_SENSITIVITY, iso);
            }
        }
    }

    @Override
    public boolean setCurByPercent(float percent) {
        // When the group is disabled the call returns false and the selection stays as it was.
        if (!mEnabled) {
            return false;
        }
        // Spreads percent over indices 1 to size-1, so index 0 (auto after sorting) is left out of
        // the slider range. With 7 items, 0.0 gives 1, 0.5 gives (int)3.5 = 3 and 1.0 gives 6. The
        // max and min clamps keep percents outside 0..1 within 0 to size-1.
        int index = Math.max(0, (int) ((getItems().size() - 2) * percent + 1));
        index = Math.min(getItems().size() - 1, index);
        return setCurToIndex(index);
    }

    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        // The -1 value marks auto: filteringUnsupported keeps it whatever the range, and the
        // comparator puts it first.
        list.add(new CameraSettingItem("auto", "-1"));
        list.add(new CameraSettingItem("100", "100"));
        list.add(new CameraSettingItem("200", "200"));
        list.add(new CameraSettingItem("400", "400"));
        list.add(new CameraSettingItem("800", "800"));
        list.add(new CameraSettingItem("1600", "1600"));
        list.add(new CameraSettingItem("3200", "3200"));
        list.add(new CameraSettingItem("6400", "6400"));
        // These later values are reached only if fewer than seven items were kept before them. For
        // a range of 100 to 1600, the scan keeps auto and 100 through 1600, skips 3200, 6400 and
        // 2000, and stops at 1200 as the seventh.
        list.add(new CameraSettingItem("2000", "2000"));
        list.add(new CameraSettingItem("1200", "1200"));
        list.add(new CameraSettingItem("640", "640"));
        list.add(new CameraSettingItem("320", "320"));
        return list;
    }

    @Override
    protected List<CameraSettingItem> filteringUnsupported(List<CameraSettingItem> list) {
        PerfTracer debugHelper = new PerfTracer("IsoSettingGroup-init");
        debugHelper.start();
        // no ISO support when the sensitivity range is unavailable
        PGCameraCharacteristics characteristics = CameraHelper.getCharacteristics(mCameraId);
        // Returns a null list, not an empty one, when the camera reports no sensitivity range.
        List<CameraSettingItem> supportList = characteristics.get(PGCameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE) == null ? null : new ArrayList<CameraSettingItem>();
        if (null == supportList) {
            return null;
        }

        PGRange<Integer> range = characteristics.get(PGCameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        for (CameraSettingItem item : list) {
            int iso = Integer.parseInt(item.value);
            // Auto passes without a range check; numeric presets need lower <= iso <= upper, both
            // ends inclusive.
            if (iso == -1) {
                supportList.add(item);
            } else if (iso <= range.getUpper() && iso >= range.getLower()) {
                supportList.add(item);
            }
            // Stops scanning once seven items are kept, so later presets are never examined.
            if (supportList.size() >= 7) {
                break;
            }
        }
        // Sorting comes after the cap, so which items survive depends on preset order, not on
        // numeric order.
        Collections.sort(supportList, new IsoItemComparator());
        debugHelper.end();
        return supportList;
    }

    /**
     * Orders auto before every numeric item and the rest by ascending integer value.
     */
    private final static class IsoItemComparator implements Comparator<CameraSettingItem> {
        @Override
        public int compare(CameraSettingItem item, CameraSettingItem other) {
            if (item.equals(other)) {
                return 0;
            }
            if (item.name.equals("auto")) {
                return -1;
            }
            if (other.name.equals("auto")) {
                return 1;
            }
            return Integer.valueOf(item.value) - Integer.valueOf(other.value);
        }
    }
}
