/*
 * Static null guards that throw NullPointerException with this class's own frames trimmed from the
 * stack trace, plus a null-tolerant equality test.
 */
package util.guard;

import java.util.Arrays;

public class NullChecks {
    private NullChecks() {
    }

    public static boolean objectsEqual(Object lhs, Object rhs) {
        // Two nulls are equal; a non-null lhs decides through its own equals.
        if (lhs == null) return rhs == null;
        return lhs.equals(rhs);
    }

    public static void checkNotNull(Object ref, String msg) {
        if (ref == null) {
            throw prepareException(new NullPointerException(msg + " must not be null"));
        }
    }

    public static void checkParameterNotNull(Object ref, String paramName) {
        if (ref == null) {
            throwParameterNpe(paramName);
        }
    }

    public static String concatMessage(String msg, Object val) {
        return msg + val;
    }

    private static String buildParameterMessage(String paramName) {
        // Index 4 is a fixed depth above this method, through throwParameterNpe and
        // checkParameterNotNull, so adding or removing a call level between them changes which
        // frame's class and method the message names.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + paramName;
    }

    private static <T extends Throwable> T prepareException(T throwable) {
        return trimStackTrace(throwable, NullChecks.class.getName());
    }

    static <T extends Throwable> T trimStackTrace(T throwable, String caller) {
        StackTraceElement[] traceElements = throwable.getStackTrace();
        int max = traceElements.length;
        int beginAtIndex = -1;
        // Keeps the last frame from caller, so the trace starts just below it: [throwParameterNpe,
        // checkParameterNotNull, Caller.run] trims to [Caller.run]; with no match, -1 keeps the
        // whole trace.
        for (int i = 0; i < max; ++i) {
            if (caller.equals(traceElements[i].getClassName())) {
                beginAtIndex = i;
            }
        }

        StackTraceElement[] cloned = Arrays.copyOfRange(traceElements, 1 + beginAtIndex, max);
        throwable.setStackTrace(cloned);
        return throwable;
    }

    private static void throwParameterNpe(String paramName) {
        throw prepareException(new NullPointerException(buildParameterMessage(paramName)));
    }

}
