package us.renbenix.camerasdk.core.params.sheme;

import android.text.TextUtils;

import us.renbenix.camerasdk.core.util.IPGCameraParameters;

/**
 * A parameter whose supported values are a comma separated list, e.g. "iso" with "iso-values".
 */
class ListScheme extends AbsScheme<String> {

    ListScheme(String parameterName, String valuesName) {
        super(parameterName, valuesName);
    }

    @Override
    public void analyse(IPGCameraParameters parameters) {
        // The current value of the parameter becomes the default.
        mDefValue = parameters.get(getParameterName());
        String values = parameters.get(mValuesName);
        // The split does not trim, so "auto, 100" gives "auto" and " 100". An empty or missing
        // list gives null, and isSupport is then false.
        mValues = TextUtils.isEmpty(values) ? null : values.split(",");
    }
}
