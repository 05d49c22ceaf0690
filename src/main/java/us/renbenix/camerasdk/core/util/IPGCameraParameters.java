package us.renbenix.camerasdk.core.util;

/**
 * Provide access to values of the camera Camera.Parameters
 */
public interface IPGCameraParameters {
    /**
     * Returns the raw string stored under key, or null when the key is absent.
     */
    String get(String key);
}
