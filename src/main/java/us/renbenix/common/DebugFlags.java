package us.renbenix.common;

/**
 * Switch for debug-only behaviour; the application sets it at start.
 */
public final class DebugFlags {

    /**
     * This is a plain static field; set it at start, before other threads read it.
     */
    public static boolean enabled = false;

    private DebugFlags() {
    }
}
