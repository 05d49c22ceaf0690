/*
 * Static helpers turn a list of names into integer codes by position: a name's index in the
 * nameValues array picks the int at the same index in the parallel intValues array. mapNamesToInts
 * builds on mapNamesToIntList, which uses indexOfValue for each lookup.
 */
package camera.support;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.LogHelper;

public class ValueMapper {

    public static int[] mapNamesToInts(List<String> names,
                                       String[] nameValues, int[] intValues) {
        if (names == null)
            return null;
        List<Integer> values = mapNamesToIntList(names, nameValues, intValues);
        // Sized from the mapped list rather than from names, because unknown names were dropped.
        int[] result = new int[values.size()];
        for (int i = 0, n = result.length; i < n; i++)
            result[i] = values.get(i);
        return result;
    }

    public static List<Integer> mapNamesToIntList(List<String> names,
                                                  String[] nameValues, int[] intValues) {
        if (names == null)
            return null;
        List<Integer> values = new ArrayList<Integer>(names.size());
        for (String name : names) {
            int index = indexOfValue(nameValues, name);
            // Names absent from nameValues are logged and left out, so the result can be shorter
            // than names.
            if (index < 0) {
                LogHelper.warn("Ignoring invalid value " + name);
                continue;
            }
            // A match past the end of intValues is skipped without a log; e.g. nameValues {a,b,c}
            // with intValues {1,2} maps c to index 2 and drops it.
            if (index < intValues.length)
                values.add(intValues[index]);
        }
        return values;
    }

    /**
     * Linear search using Objects.equals, so a null value can match a null element; returns -1
     * when values is null or nothing matches.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static <T> int indexOfValue(T[] values, T value) {
        if (values == null)
            return -1;
        int index = 0;
        for (T element : values) {
            if (java.util.Objects.equals(element, value))
                return index;
            ++index;
        }
        return -1;
    }

    /**
     * Unboxes a list of Integers into an array of ints
     */
    public static int[] unboxToIntArray(List<Integer> list) {
        if (list == null)
            return null;
        int[] result = new int[list.size()];
        int i = 0;
        // Unboxing a null element throws NullPointerException.
        for (Integer integer : list)
            result[i++] = integer;
        return result;
    }

}
