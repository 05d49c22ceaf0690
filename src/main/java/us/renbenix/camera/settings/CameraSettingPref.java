/*
 * Holds pending camera-setting changes in a concurrent map layered over one SharedPreferences file
 * per camera. put only updates the map. Each getter returns the pending value when it has the
 * requested type and otherwise falls back to the stored preference with the given default. commit
 * writes the pending map out with apply and clears it, while rollBack only clears it.
 */
package us.renbenix.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * apply 模式 SharedPreferences，用于维护 CameraSetting 持久化。
 */
class CameraSettingPref {
    private SharedPreferences mPref;
    /**
     * Pending values keyed by preference name; ConcurrentHashMap rejects null values, so put with
     * a null value throws NullPointerException.
     */
    private ConcurrentHashMap<String, Object> mModifiedMap = new ConcurrentHashMap<>();

    /**
     * 一个 camera 对应一个 pref。
     */
    CameraSettingPref(Context context, String cameraId) {
        mPref = context.getSharedPreferences(getPrefName(context, cameraId), Context.MODE_PRIVATE);
    }

    public <T> void put(String key, T value) {
        mModifiedMap.put(key, value);
    }

    public boolean hasKey(String key) {
        // True for a key that is pending or already stored, so loadPref also sees values set
        // earlier in this session before they are committed.
        return mModifiedMap.containsKey(key) || mPref.contains(key);
    }

    public String getString(String key, String defaultValue) {
        Object val = mModifiedMap.get(key);
        // A pending value of a different type is ignored and the stored one is read instead.
        return val instanceof String ? (String) val : mPref.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Object val = mModifiedMap.get(key);
        return val instanceof Integer ? (Integer) val : mPref.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        Object val = mModifiedMap.get(key);
        return val instanceof Long ? (Long) val : mPref.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        Object val = mModifiedMap.get(key);
        return val instanceof Float ? (Float) val : mPref.getFloat(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        Object val = mModifiedMap.get(key);
        // commit stores doubles as floats, so the fallback reads a float and widens it; the
        // default is narrowed to float too.
        return val instanceof Double ? (Double) val : mPref.getFloat(key, (float) defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object val = mModifiedMap.get(key);
        return val instanceof Boolean ? (Boolean) val : mPref.getBoolean(key, defaultValue);
    }

    void rollBack() {
        mModifiedMap.clear();
    }

    void commit() {
        // Nothing is written when no value is pending.
        if (mModifiedMap.size() > 0) {
            SharedPreferences.Editor editor = mPref.edit();
            for (Map.Entry<String, Object> entry : mModifiedMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Values of any other type are skipped here but are still cleared below.
                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Double) {
                    // Narrowed to float, since SharedPreferences has no double type.
                    editor.putFloat(key, ((Double) value).floatValue());
                }
            }

            // apply updates the in-memory preferences at once and writes to disk without blocking
            // the caller.
            editor.apply();
            mModifiedMap.clear();
        }
    }

    static String getPrefName(Context context, String cameraId) {
        // For example, package com.example.cam, SDK 30 and camera "1" give
        // "com.example.cam_camera_30_1"; because the SDK level is part of the name, a different OS
        // level reads a different file.
        return context.getPackageName() + "_camera_" + Build.VERSION.SDK_INT + "_" + cameraId;
    }
}
