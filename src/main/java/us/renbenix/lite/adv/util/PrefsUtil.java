/*
 * Reads and writes single values in the "adv_share_data" preferences file, choosing the typed
 * getter or setter from the runtime type of the value.
 */
package us.renbenix.lite.adv.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtil {
    /**
     * The default's type picks the getter: a Long default calls getLong, so the result is a Long;
     * a null or unsupported default is returned as is without reading.
     */
    public static Object getPref(Context context, String key, Object def) {
        SharedPreferences prefs = context.getSharedPreferences("adv_share_data", Context.MODE_PRIVATE);
        if (def instanceof String) {
            return prefs.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return prefs.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return prefs.getFloat(key, (Float) def);
        } else if (def instanceof Long) {
            return prefs.getLong(key, (Long) def);
        }
        return def;
    }

    /**
     * A null value writes nothing; types without a typed setter are stored as their toString text,
     * and any exception is printed and swallowed.
     */
    public static void putPref(final Context context, final String key, final Object value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("adv_share_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (value != null) {
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, value.toString());
                }

                // Nothing is saved until this call.
                EditorApplier.applyOrCommit(editor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static class EditorApplier {
        /**
         * Looked up once by reflection when the holder class is first used; null if the Editor has
         * no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * Prefers apply, which saves in the background; if it is missing or its invocation fails,
         * falls back to synchronous commit.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }

            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                return null;
            }
        }
    }
}
