package us.renbenix.camerasdk.core.params.sheme;

import us.renbenix.camerasdk.core.util.IPGCameraParameters;

/**
 * The scheme of a parameter the device doesn't offer: no values, not supported.
 */
public class NotSupportScheme<T> extends AbsScheme<T> {

    public NotSupportScheme(String parameterName, String valuesName) {
        super(parameterName, valuesName);
    }

    @Override
    public void analyse(IPGCameraParameters parameters) {
    }

    @Override
    public boolean isSupport() {
        // This is false even if a subclass fills mValues.
        return false;
    }
}
