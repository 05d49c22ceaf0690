/*
 * Offers listOf, which returns whatever ArrayUtils.asList makes of the varargs array.
 */
package util.collections;

import java.util.List;

public final class Lists extends BaseUtils {

    public static <T> List<T> listOf(T... elements) {
        return ArrayUtils.asList(elements);
    }
}
