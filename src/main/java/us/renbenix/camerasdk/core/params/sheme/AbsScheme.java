package us.renbenix.camerasdk.core.params.sheme;

import us.renbenix.camerasdk.core.util.IPGCameraParameters;

/**
 * One way a device may expose a vendor parameter of the legacy Camera API: the name of the
 * parameter that holds the current value, and where its supported values come from. analyse reads
 * them from the camera's parameters.
 */
public abstract class AbsScheme<T> {
    private final String mParameterName;
    protected final String mValuesName;
    protected T[] mValues;
    /**
     * This is null until analyse sets it.
     */
    protected String mDefValue;

    public AbsScheme(String parameterName, String valuesName) {
        mParameterName = parameterName;
        mValuesName = valuesName;
    }

    public abstract void analyse(IPGCameraParameters parameters);

    public T[] getValues() {
        return mValues;
    }

    public String getParameterName() {
        return mParameterName;
    }

    public String getDefValue() {
        return mDefValue;
    }

    /**
     * A single value reports unsupported, for example a list holding only "auto".
     */
    public boolean isSupport() {
        return mValues != null && mValues.length > 1;
    }
}
