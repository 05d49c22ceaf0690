/*
 * Reads the type argument of an anonymous subclass's generic superclass at construction and
 * reduces it to a Class. Plain classes are kept as they are, parameterized types become their raw
 * class, and generic arrays become an array class of their reduced component. Type variables and
 * wildcards are rejected with IllegalArgumentException.
 */
package us.renbenix.camerasdk.core.util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type through an anonymous subclass, e.g.
 * {@code new PGTypeReference<PGRange<Integer>>(){}}; getRawType gives its erased class.
 */
public abstract class PGTypeReference<T> {
    private final Class<?> mRawType;

    protected PGTypeReference() {
        // getClass is the anonymous subclass, so its generic superclass carries the type argument;
        // a raw subclass yields a plain Class and fails the check below.
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("PGTypeReference must be created with a type argument");
        }
        mRawType = rawTypeOf(((ParameterizedType) superType).getActualTypeArguments()[0]);
    }

    public Class<?> getRawType() {
        return mRawType;
    }

    private static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Class<?> component = rawTypeOf(((GenericArrayType) type).getGenericComponentType());
            // An empty array is created only to obtain its class, e.g. PGRange<Integer>[] becomes
            // PGRange[].
            return Array.newInstance(component, 0).getClass();
        }
        throw new IllegalArgumentException("Unsupported type " + type);
    }
}
