package camera.support;

/**
 * Provide access to values of the camera Camera.Parameters
 */
public interface ParamSource {
    /**
     * Returns the raw string stored under key, or null when the key is absent.
     */
    String get(String key);
}
