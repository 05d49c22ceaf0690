/*
 * Declares the request-side key catalogue, with ids from 0 through 190 and gaps between them. An
 * abstract holder reads and writes values by these keys and adds or removes OutputSurface items.
 * MetadataKey has the same shape as ContentFields.ContentKey: an int id and a Class, either given
 * directly or erased from a TypeToken. MetadataQuery takes a MetadataFields as its request, and
 * MetadataBuffer.getItemHolder returns a MetadataHolder whose getFields yields one.
 */
package app.metadata;

import android.graphics.Rect;
import android.location.Location;

import app.metadata.params.ColorTransform;
import app.metadata.params.Filter;
import app.metadata.params.Folder;
import app.metadata.params.MeteringArea;
import app.metadata.output.OutputSurface;

import camera.support.IntPair;
import camera.support.Resolution;
import camera.support.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public interface MetadataFields {
    /**
     * As in ContentFields, a primitive literal stands in for the boxed type here. getValueClass
     * returns the primitive class for every int, boolean, byte, float and long key.
     */
    MetadataKey<Integer> intKey0 = new MetadataKey<>(0, int.class);
    MetadataKey<ColorTransform> spaceInfoKey1 = new MetadataKey<>(1, ColorTransform.class);
    MetadataKey<Folder> folderKey2 = new MetadataKey<>(2, Folder.class);
    MetadataKey<Integer> intKey3 = new MetadataKey<>(3, int.class);
    MetadataKey<Integer> intKey10 = new MetadataKey<>(10, int.class);
    MetadataKey<Integer> intKey11 = new MetadataKey<>(11, int.class);
    MetadataKey<Boolean> boolKey12 = new MetadataKey<>(12, boolean.class);
    MetadataKey<Integer> intKey13 = new MetadataKey<>(13, int.class);
    MetadataKey<MeteringArea[]> permissionArrayKey14 = new MetadataKey<>(14, MeteringArea[].class);
    MetadataKey<IntPair<Integer>> typedValueKey15 = new MetadataKey<>(15, new TypeToken<IntPair<Integer>>() {});
    MetadataKey<Integer> intKey16 = new MetadataKey<>(16, int.class);
    MetadataKey<Integer> intKey20 = new MetadataKey<>(20, int.class);
    MetadataKey<MeteringArea[]> permissionArrayKey21 = new MetadataKey<>(21, MeteringArea[].class);
    MetadataKey<Integer> intKey22 = new MetadataKey<>(22, int.class);
    MetadataKey<Boolean> boolKey30 = new MetadataKey<>(30, boolean.class);
    MetadataKey<Integer> intKey31 = new MetadataKey<>(31, int.class);
    MetadataKey<MeteringArea[]> permissionArrayKey32 = new MetadataKey<>(32, MeteringArea[].class);
    MetadataKey<Integer> intKey40 = new MetadataKey<>(40, int.class);

    /**
     * This key is declared out of id order, between 40 and 50. No initializer here reads another
     * field, so declaration order does not change any value, and no two keys share an id.
     */
    MetadataKey<Integer> intKey190 = new MetadataKey<>(190, int.class);
    MetadataKey<Integer> intKey50 = new MetadataKey<>(50, int.class);
    MetadataKey<Integer> intKey60 = new MetadataKey<>(60, int.class);
    MetadataKey<Integer> intKey70 = new MetadataKey<>(70, int.class);
    MetadataKey<Integer> intKey80 = new MetadataKey<>(80, int.class);
    MetadataKey<Integer> intKey90 = new MetadataKey<>(90, int.class);
    MetadataKey<Integer> intKey100 = new MetadataKey<>(100, int.class);
    MetadataKey<Location> locationKey110 = new MetadataKey<>(110, Location.class);
    MetadataKey<Integer> intKey111 = new MetadataKey<>(111, int.class);
    MetadataKey<Byte> byteKey112 = new MetadataKey<>(112, byte.class);
    MetadataKey<Byte> byteKey113 = new MetadataKey<>(113, byte.class);
    MetadataKey<Resolution> sortOrderKey114 = new MetadataKey<>(114, Resolution.class);
    MetadataKey<Float> floatKey120 = new MetadataKey<>(120, float.class);
    MetadataKey<Float> floatKey121 = new MetadataKey<>(121, float.class);
    MetadataKey<Float> floatKey122 = new MetadataKey<>(122, float.class);

    MetadataKey<Float> floatKey123 = new MetadataKey<>(123, float.class);
    MetadataKey<Integer> intKey124 = new MetadataKey<>(124, int.class);
    MetadataKey<Rect> rectKey130 = createRectKey();
    /**
     * Called from the rectKey130 initializer while the interface is initialised. It reads no other
     * field, so its result does not depend on initialisation order. It returns a key with id 130
     * and value class Rect.
     */
    static MetadataKey<Rect> createRectKey() {
        Class<Integer> squooshers = int.class;
        return new MetadataKey<>(130, Rect.class);
    }

    MetadataKey<Long> longKey140 = new MetadataKey<>(140, long.class);

    MetadataKey<Long> longKey141 = new MetadataKey<>(141, long.class);

    MetadataKey<Integer> intKey142 = new MetadataKey<>(142, int.class);
    MetadataKey<int[]> intArrayKey143 = new MetadataKey<>(143, int[].class);
    MetadataKey<Integer> intKey144 = new MetadataKey<>(144, int.class);
    MetadataKey<Integer> intKey150 = new MetadataKey<>(150, int.class);

    MetadataKey<Integer> intKey160 = new MetadataKey<>(160, int.class);
    MetadataKey<Boolean> boolKey161 = new MetadataKey<>(161, boolean.class);
    MetadataKey<Integer> intKey162 = new MetadataKey<>(162, int.class);

    MetadataKey<Filter> filterKey170 = new MetadataKey<>(170, Filter.class);

    MetadataKey<Integer> intKey171 = new MetadataKey<>(171, int.class);

    MetadataKey<Boolean> boolKey180 = new MetadataKey<>(180, boolean.class);

    /**
     * Returns a Collection of OutputSurface, the same type that MetadataHolder.addItem and
     * removeItem take.
     */
    Collection<OutputSurface> getItems();

    /**
     * Subclasses supply the storage. The generic signatures make the compiler match each value's
     * static type to its key's type parameter, but a raw or unchecked key skips that check.
     */
    abstract class MetadataHolder {
        public abstract <T> T getValue(MetadataKey<T> key);
        public abstract <T> void putValue(MetadataKey<T> key, T value);

        public abstract MetadataFields getFields();
        public abstract void addItem(OutputSurface item);
        public abstract void removeItem(OutputSurface item);
    }

    /**
     * Same shape as ContentKey, and likewise without equals or hashCode, so keys compare by
     * identity.
     */
    final class MetadataKey<T> {
        private int fieldId;
        private Class<T> valueClass;

        public MetadataKey(int fieldId,
                           Class<T> valueClass) {
            this.fieldId = fieldId;
            this.valueClass = valueClass;
        }
        public int getFieldId() { return fieldId; }
        public Class<T> getValueClass() { return valueClass; }

        /**
         * Precondition: the token's type must be a Class or a ParameterizedType. Only one level is
         * unwrapped, unlike ContentKey. A generic array type such as Pair<Double, Double>[] is
         * therefore not reduced, and it fails the cast below with ClassCastException. Example:
         * typedValueKey15's IntPair<Integer> becomes IntPair.class.
         */
        public MetadataKey(int fieldId, TypeToken<T> typeToken) {
            this.fieldId = fieldId;
            // Unchecked cast: for a parameterized token, getType does not return a Class, so its
            // raw type is stored instead.
            Type type = typeToken.getType();
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            this.valueClass = (Class<T>) type;
        }
    }
}
