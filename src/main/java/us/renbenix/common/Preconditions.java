/*
 * Static checks that throw NullPointerException, IllegalArgumentException or IllegalStateException
 * when a condition fails; the private constructor blocks instances.
 */
package us.renbenix.common;

/**
 * Argument and state checks that fail fast.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than failing.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
