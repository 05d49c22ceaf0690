package us.renbenix.camerasdk.core.util;

/**
 * Argument checks of the camera SDK.
 */
public final class PGPreconditions {

    /**
     * The argument is returned so the check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
