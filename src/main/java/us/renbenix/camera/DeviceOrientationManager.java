package us.renbenix.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's physical orientation through the orientation sensor. The last angle seen
 * (0-359, or ORIENTATION_UNKNOWN before the first reading) is kept and handed to the listener.
 */
public class DeviceOrientationManager {
    private final OrientationEventListener eventListener;
    private OrientationListener listener;
    private int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * @param rate a SensorManager.SENSOR_DELAY_* value
     */
    public DeviceOrientationManager(Context context, int rate) {
        eventListener = new OrientationEventListener(context, rate) {
            @Override
            public void onOrientationChanged(int degree) {
                // Unknown readings, e.g. when the device lies flat, neither replace the last angle
                // nor reach the listener.
                if (degree == ORIENTATION_UNKNOWN) {
                    return;
                }
                orientation = degree;
                // The listener is read once, so the null check and the call use the same listener.
                OrientationListener current = listener;
                if (current != null) {
                    current.onOrientation(degree);
                }
            }
        };
    }

    public void enable() {
        // Without an orientation sensor nothing is enabled, and getOrientation keeps its last
        // value.
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
        }
    }

    public void disable() {
        eventListener.disable();
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public int getOrientation() {
        return orientation;
    }

    public interface OrientationListener {
        void onOrientation(int degree);
    }
}
