package us.renbenix.camerasdk.core.params.sheme;

import us.renbenix.camerasdk.core.util.IPGCameraParameters;

/**
 * A parameter whose supported values are the integers from a minimum (0 when the device names
 * none) up to a maximum, e.g. "sharpness" with "max-sharpness".
 */
class RangeScheme extends AbsScheme<String> {
    private final String mMinName;

    RangeScheme(String parameterName, String minName, String maxName) {
        super(parameterName, maxName);
        mMinName = minName;
    }

    @Override
    public void analyse(IPGCameraParameters parameters) {
        mDefValue = parameters.get(getParameterName());
        String max = parameters.get(mValuesName);
        // Without the max key this scheme does not apply to the device, so the values are cleared;
        // the default read above is kept either way.
        if (max == null) {
            mValues = null;
            return;
        }
        String min = mMinName == null ? null : parameters.get(mMinName);
        int from = min == null ? 0 : Integer.parseInt(min.trim());
        int to = Integer.parseInt(max.trim());
        // The count is inclusive, e.g. min 0 and max 6 give the seven values "0" to "6"; a max
        // below the min gives an empty array instead of a negative size.
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        mValues = values;
    }
}
