/*
 * Declares a catalogue of typed keys and one lookup, getContentValue, whose return type follows
 * the key's type parameter. The ids run from 1000 through 1064, with none skipped or repeated.
 * Each key pairs an int field id with the Class of its value. Keys built from a TypeToken keep
 * only the erased class, so the Pair<Float, Float> key records Pair.class. QueryCallback hands a
 * ContentFields to onSuccess and onProgress, so query results are read through these keys.
 */
package app.metadata;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;

import app.metadata.params.ColorTransform;
import app.metadata.params.Filter;
import app.metadata.params.Folder;
import app.metadata.params.MeteringArea;
import app.metadata.params.Revision;
import app.metadata.params.Thumbnail;

import camera.support.Bounds;
import camera.support.IntPair;
import camera.support.Pair;
import camera.support.Resolution;
import camera.support.TypeToken;

public interface ContentFields {
    /**
     * A primitive class literal is accepted for a boxed type argument because int.class is a
     * Class<Integer>. getValueClass therefore returns the primitive class, and Class.isInstance is
     * false for every value against a primitive class. A type check on these keys must compare
     * classes rather than test instances.
     */
    ContentKey<Integer> intKey1000 = new ContentKey<>(1000, int.class);
    ContentKey<ColorTransform> spaceInfoKey1001 = new ContentKey<>(1001, ColorTransform.class);
    ContentKey<Folder> folderKey1002 = new ContentKey<>(1002, Folder.class);
    ContentKey<Integer> intKey1003 = new ContentKey<>(1003, int.class);
    ContentKey<Integer> intKey1004 = new ContentKey<>(1004, int.class);
    ContentKey<Integer> intKey1005 = new ContentKey<>(1005, int.class);
    ContentKey<Boolean> boolKey1006 = new ContentKey<>(1006, boolean.class);
    ContentKey<Integer> intKey1007 = new ContentKey<>(1007, int.class);
    ContentKey<MeteringArea[]> permissionArrayKey1008 = new ContentKey<>(1008, MeteringArea[].class);
    /**
     * The anonymous TypeToken subclass carries the generic type, but the key keeps only IntPair's
     * raw class, so the Integer argument is not available from the key at run time.
     */
    ContentKey<IntPair<Integer>> typedValueKey1009 = new ContentKey<>(1009, new TypeToken<IntPair<Integer>>() {});
    ContentKey<Integer> intKey1010 = new ContentKey<>(1010, int.class);
    ContentKey<Integer> intKey1011 = new ContentKey<>(1011, int.class);
    ContentKey<Integer> intKey1012 = new ContentKey<>(1012, int.class);
    ContentKey<MeteringArea[]> permissionArrayKey1013 = new ContentKey<>(1013, MeteringArea[].class);
    ContentKey<Integer> intKey1014 = new ContentKey<>(1014, int.class);
    ContentKey<Integer> intKey1015 = new ContentKey<>(1015, int.class);
    ContentKey<Boolean> boolKey1016 = new ContentKey<>(1016, boolean.class);
    ContentKey<Integer> intKey1017 = new ContentKey<>(1017, int.class);
    ContentKey<MeteringArea[]> permissionArrayKey1018 = new ContentKey<>(1018, MeteringArea[].class);
    ContentKey<Integer> intKey1019 = new ContentKey<>(1019, int.class);
    ContentKey<Integer> intKey1020 = new ContentKey<>(1020, int.class);
    ContentKey<Integer> intKey1021 = new ContentKey<>(1021, int.class);
    ContentKey<Integer> intKey1022 = new ContentKey<>(1022, int.class);
    ContentKey<Integer> intKey1023 = new ContentKey<>(1023, int.class);
    ContentKey<Integer> intKey1024 = new ContentKey<>(1024, int.class);
    ContentKey<Integer> intKey1025 = new ContentKey<>(1025, int.class);
    ContentKey<Integer> intKey1026 = new ContentKey<>(1026, int.class);
    ContentKey<Integer> intKey1027 = new ContentKey<>(1027, int.class);
    ContentKey<Integer> intKey1028 = new ContentKey<>(1028, int.class);
    ContentKey<Location> locationKey1029 = new ContentKey<>(1029, Location.class);
    ContentKey<Integer> intKey1030 = new ContentKey<>(1030, int.class);
    ContentKey<Byte> byteKey1031 = new ContentKey<>(1031, byte.class);
    ContentKey<Byte> byteKey1032 = new ContentKey<>(1032, byte.class);
    ContentKey<Resolution> sortOrderKey1033 = new ContentKey<>(1033, Resolution.class);
    ContentKey<Float> floatKey1034 = new ContentKey<>(1034, float.class);
    ContentKey<Float> floatKey1035 = new ContentKey<>(1035, float.class);
    ContentKey<Float> floatKey1036 = new ContentKey<>(1036, float.class);
    ContentKey<Float> floatKey1037 = new ContentKey<>(1037, float.class);
    ContentKey<Pair<Float, Float>> pairKey1038 = new ContentKey<>(1038, new TypeToken<Pair<Float, Float>>() {});
    ContentKey<Integer> intKey1039 = new ContentKey<>(1039, int.class);
    ContentKey<Integer> intKey1040 = new ContentKey<>(1040, int.class);
    ContentKey<Integer> intKey1041 = new ContentKey<>(1041, int.class);
    ContentKey<Byte> byteKey1042 = new ContentKey<>(1042, byte.class);
    ContentKey<Rect> rectKey1043 = new ContentKey<>(1043, Rect.class);
    ContentKey<Long> longKey1044 = new ContentKey<>(1044, long.class);
    ContentKey<Long> longKey1045 = new ContentKey<>(1045, long.class);
    ContentKey<Integer> intKey1046 = new ContentKey<>(1046, int.class);

    ContentKey<Long> longKey1047 = new ContentKey<>(1047, long.class);

    ContentKey<Bounds[]> boundsArrayKey1048 = new ContentKey<>(1048, Bounds[].class);
    /**
     * rawClass unwraps this generic array and then the Pair parameterization, and rebuilds the
     * array class, giving Pair[].class.
     */
    ContentKey<Pair<Double, Double>[]> pairArrayKey1049 = new ContentKey<>(1049, new TypeToken<Pair<Double, Double>[]>() {});
    ContentKey<Float> floatKey1050 = new ContentKey<>(1050, float.class);
    ContentKey<int[]> intArrayKey1051 = new ContentKey<>(1051, int[].class);
    ContentKey<Integer> intKey1052 = new ContentKey<>(1052, int.class);

    ContentKey<Long> longKey1053 = new ContentKey<>(1053, long.class);

    ContentKey<Integer> intKey1054 = new ContentKey<>(1054, int.class);
    ContentKey<Integer> intKey1055 = new ContentKey<>(1055, int.class);
    ContentKey<Thumbnail[]> thumbnailArrayKey1056 = new ContentKey<>(1056, Thumbnail[].class);

    ContentKey<Revision> revisionKey1057 = new ContentKey<>(1057, Revision.class);

    ContentKey<Integer> intKey1058 = new ContentKey<>(1058, int.class);

    ContentKey<Boolean> boolKey1059 = new ContentKey<>(1059, boolean.class);

    ContentKey<Point[]> pointArrayKey1060 = new ContentKey<>(1060, Point[].class);

    ContentKey<Integer> intKey1061 = new ContentKey<>(1061, int.class);
    ContentKey<Filter> filterKey1062 = new ContentKey<>(1062, Filter.class);
    ContentKey<Integer> intKey1063 = new ContentKey<>(1063, int.class);

    ContentKey<Boolean> boolKey1064 = new ContentKey<>(1064, boolean.class);

    <T> T getContentValue(ContentKey<T> key);

    /**
     * No equals or hashCode is defined, so keys compare by identity. A separately constructed key
     * with the same id and class is not equal to the shared constant.
     */
    final class ContentKey<T> {
        /**
         * Set only in the constructors; no method of this class changes either field afterwards.
         */
        private int fieldId;
        private Class<T> valueClass;

        public ContentKey(int fieldId, Class<T> valueClass) {
            this.fieldId = fieldId;
            this.valueClass = valueClass;
        }
        public int getFieldId() { return fieldId; }
        public Class<T> getValueClass() { return valueClass; }
        /**
         * Used for types a class literal cannot express, such as IntPair<Integer>; rawClass
         * reduces the token's type to a Class.
         */
        public ContentKey(int fieldId, TypeToken<T> typeToken) {
            this.fieldId = fieldId;
            // Unchecked cast of the raw class behind the token's type.
            this.valueClass = (Class<T>) rawClass(typeToken.getType());
        }

        /**
         * Recursively erases a reflected type to its Class. Example: IntPair<Integer>[] is a
         * GenericArrayType whose component IntPair<Integer> is a ParameterizedType. That
         * component's raw type, IntPair.class, ends the recursion, and the array step then yields
         * IntPair[].class.
         */
        private static Class<?> rawClass(Object type) {
            if (type instanceof ParameterizedType) {
                return rawClass(((ParameterizedType) type).getRawType());
            }
            if (type instanceof GenericArrayType) {
                Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
                // The zero-length array is created only to obtain its runtime class, the array
                // class whose component type is component.
                return Array.newInstance(component, 0).getClass();
            }
            // Any other Type, such as a type variable or a wildcard, is not a Class and fails this
            // cast with ClassCastException.
            return (Class<?>) type;
        }
    }
}
