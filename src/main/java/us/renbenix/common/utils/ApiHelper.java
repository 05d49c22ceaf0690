/*
 * Exposes whether the device's API level is at or above each level from 8 through 19, as constants
 * fixed when the class is initialized. It also offers reflection probes that return a default or
 * false instead of throwing when a class, field or method is absent. The flags compare
 * Build.VERSION.SDK_INT against the numbers in VERSION_CODES; the reflection helpers share no
 * state with them.
 */
package us.renbenix.common.utils;

import android.os.Build;

import java.lang.reflect.Field;

public class ApiHelper
{
    /**
     * Each flag is true at or above its level, not only after it: on an API 16 device
     * AFTER_JELLY_BEAN is true while AFTER_JELLY_BEAN_MR1 is false.
     */
    public static final boolean AFTER_FROYO = Build.VERSION.SDK_INT >= VERSION_CODES.FROYO;
    public static final boolean AFTER_GINGERBREAD = Build.VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD;
    public static final boolean AFTER_GINGERBREAD_MR1 = Build.VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1;
    public static final boolean AFTER_HONEYCOMB = Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB;
    public static final boolean AFTER_HONEYCOMB_MR1 = Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR1;
    public static final boolean AFTER_HONEYCOMB_MR2 = Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR2;
    public static final boolean AFTER_ICE_CREAM_SANDWICH = Build.VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean AFTER_ICE_CREAM_SANDWICH_MR1 =
            Build.VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean AFTER_JELLY_BEAN = Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN;
    public static final boolean AFTER_JELLY_BEAN_MR1 = Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean AFTER_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean AFTER_KITKAT = Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT;

    /**
     * Interface fields are implicitly public, static and final, so the flag initializers above
     * read them as compile-time constants.
     */
    public interface VERSION_CODES
    {
        public static final int FROYO = 8;
        public static final int GINGERBREAD = 9;
        public static final int GINGERBREAD_MR1 = 10;
        public static final int HONEYCOMB = 11;
        public static final int HONEYCOMB_MR1 = 12;
        public static final int HONEYCOMB_MR2 = 13;
        public static final int ICE_CREAM_SANDWICH = 14;
        public static final int ICE_CREAM_SANDWICH_MR1 = 15; 
        public static final int JELLY_BEAN = 16; 
        public static final int JELLY_BEAN_MR1 = 17;
        public static final int JELLY_BEAN_MR2 = 18;
        public static final int KITKAT = 19;
    }

    /**
     * Only fields declared by klass itself are searched, not inherited ones. obj is the instance
     * Field.getInt reads from and is ignored for a static field. Any failure, such as a missing,
     * inaccessible or non-integer field, yields defaultVal.
     */
    public static int getIntFieldIfExists(Class<?> klass, String fieldName, Class<?> obj, int defaultVal)
    {
        try
        {
            Field f = klass.getDeclaredField(fieldName);
            return f.getInt(obj);
        }
        catch (Exception e)
        {
            return defaultVal;
        }
    }

    /**
     * Only NoSuchFieldException maps to false; other reflection errors propagate.
     */
    private static boolean hasField(Class<?> klass, String fieldStr)
    {
        try
        {
            klass.getDeclaredField(fieldStr);
        }
        catch (NoSuchFieldException e)
        {
            return false;
        }
        return true;
    }

    /**
     * Catches Throwable, so a class that cannot be found or loaded also gives false, not just a
     * missing method.
     */
    private static boolean hasMethod(String klassStr, String methodStr, Class<?>... paramTypes)
    {
        try
        {
            Class<?> klass = Class.forName(klassStr);
            klass.getDeclaredMethod(methodStr, paramTypes);
        }
        catch (Throwable th)
        {
            return false;
        }
        return true;
    }

    /**
     * Unlike the String overload, only NoSuchMethodException becomes false; any other exception
     * propagates.
     */
    private static boolean hasMethod(Class<?> klass, String methodStr, Class<?>... paramTypes)
    {
        try
        {
            klass.getDeclaredMethod(methodStr, paramTypes);
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
        return true;
    }
}
