/*
 * Turns a string parameter value back into the numeric code stored for a capture-result key. The
 * constructor builds mReturnMap, holding one inner table from value string to code per key number,
 * for a fixed set of keys. returnValue first checks for a null value, then looks up the key's
 * table. If a table exists, the string is decoded through it; otherwise the string is parsed
 * according to the key's declared type. Lookups are exact and case-sensitive, since the tables are
 * HashMaps with String keys.
 */
package us.renbenix.camerasdk.core.impl;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCaptureResult;
import us.renbenix.common.log.L;

final class CaptureResultValueConvert {
    /**
     * These strings are the keys of the inner tables, so a value must match one exactly to decode;
     * for example "red-eye" decodes but "RED_EYE" does not.
     */
    private static final String TRUE = "true";
    private static final String FLASH_MODE_OFF = "off";
    private static final String FLASH_MODE_AUTO = "auto";
    private static final String FLASH_MODE_ON = "on";
    private static final String FLASH_MODE_RED_EYE = "red-eye";
    private static final String FLASH_MODE_TORCH = "torch";
    private static final String FOCUS_MODE_AUTO = "auto";
    private static final String FOCUS_MODE_FIXED = "fixed";
    private static final String FOCUS_MODE_MACRO = "macro";
    private static final String FOCUS_MODE_CONTINUOUS_VIDEO = "continuous-video";
    private static final String FOCUS_MODE_CONTINUOUS_PICTURE = "continuous-picture";
    private static final String FOCUS_MODE_INFINITY = "infinity";
    private static final String FOCUS_MODE_EDOF = "edof";
    private static final String SCENE_MODE_AUTO = "auto";
    private static final String SCENE_MODE_ACTION = "action";
    private static final String SCENE_MODE_PORTRAIT = "portrait";
    private static final String SCENE_MODE_LANDSCAPE = "landscape";
    private static final String SCENE_MODE_NIGHT = "night";
    private static final String SCENE_MODE_NIGHT_PORTRAIT = "night-portrait";
    private static final String SCENE_MODE_THEATRE = "theatre";
    private static final String SCENE_MODE_BEACH = "beach";
    private static final String SCENE_MODE_SNOW = "snow";
    private static final String SCENE_MODE_SUNSET = "sunset";
    private static final String SCENE_MODE_STEADYPHOTO = "steadyphoto";
    private static final String SCENE_MODE_FIREWORKS = "fireworks";
    private static final String SCENE_MODE_SPORTS = "sports";
    private static final String SCENE_MODE_PARTY = "party";
    private static final String SCENE_MODE_CANDLELIGHT = "candlelight";
    private static final String SCENE_MODE_BARCODE = "barcode";
    private static final String SCENE_MODE_HDR = "hdr";
    private static final String FALSE = "false";
    private static final String EFFECT_NONE = "none";
    private static final String EFFECT_MONO = "mono";
    private static final String EFFECT_NEGATIVE = "negative";
    private static final String EFFECT_SOLARIZE = "solarize";
    private static final String EFFECT_SEPIA = "sepia";
    private static final String EFFECT_POSTERIZE = "posterize";
    private static final String EFFECT_WHITEBOARD = "whiteboard";
    private static final String EFFECT_BLACKBOARD = "blackboard";
    private static final String EFFECT_AQUA = "aqua";
    private static final String ANTIBANDING_AUTO = "auto";
    private static final String ANTIBANDING_50HZ = "50hz";
    private static final String ANTIBANDING_60HZ = "60hz";
    private static final String ANTIBANDING_OFF = "off";
    private static final String WHITE_BALANCE_AUTO = "auto";
    private static final String WHITE_BALANCE_INCANDESCENT = "incandescent";
    private static final String WHITE_BALANCE_FLUORESCENT = "fluorescent";
    private static final String WHITE_BALANCE_WARM_FLUORESCENT = "warm-fluorescent";
    private static final String WHITE_BALANCE_DAYLIGHT = "daylight";
    private static final String WHITE_BALANCE_CLOUDY_DAYLIGHT = "cloudy-daylight";
    private static final String WHITE_BALANCE_TWILIGHT = "twilight";
    private static final String WHITE_BALANCE_SHADE = "shade";
    private static final String PIXEL_FORMAT_YUV422SP = "yuv422sp";
    private static final String PIXEL_FORMAT_YUV420SP = "yuv420sp";
    private static final String PIXEL_FORMAT_YUV422I = "yuv422i-yuyv";
    private static final String PIXEL_FORMAT_YUV420P = "yuv420p";
    private static final String PIXEL_FORMAT_RGB565 = "rgb565";
    private static final String PIXEL_FORMAT_JPEG = "jpeg";
    private static final String PIXEL_FORMAT_BAYER_RGGB = "bayer-rggb";
    private static final String KEY_VIDEO_STABILIZATION = "video-stabilization";
    private static final String ISO = "iso";

    // Values for focus distances.
    private static final int FOCUS_DISTANCE_OPTIMAL_INDEX = 1;
    private static final int PREVIEW_FPS_MIN_INDEX = 0;
    private static final int PREVIEW_FPS_MAX_INDEX = 1;
    private static final int FOCUS_DISTANCE_NEAR_INDEX = 0;
    private static final int FOCUS_DISTANCE_FAR_INDEX = 2;

    /**
     * Maps a key number to a table from value string to code. Keys absent here take the parsing
     * path in returnValue instead of the decoding path.
     */
    Map<Integer, Map<String, Integer>> mReturnMap;

    /**
     * Each helper builds its own inner map and stores it under one key number. Because they all
     * write into mReturnMap, it has to be created first.
     */
    CaptureResultValueConvert() {
        mReturnMap = new HashMap<>();
        mapReturnControlAeAntibandingMode();

        mapReturnControlAeMode();

        mapReturnControlAfMode();

        mapReturnControlAwbMode();

        mapReturnControlEffectMode();

        mapReturnSceneMode();

        mapReturnFlashMode();

        mapReturnVideoStabilization();


    }

    private void mapReturnVideoStabilization() {
        Map<String, Integer> map = new HashMap<>();
        // Boolean strings become 0 and 1, and any other text, such as "on", decodes to null.
        map.put(FALSE, 0);
        map.put(TRUE, 1);
        mReturnMap.put(PGCaptureResult.CONTROL_VIDEO_STABILIZATION_MODE.getResultNumer(), map);
    }

    private void mapReturnControlAeAntibandingMode() {
        Map<String, Integer> map = new HashMap<>();
        // Trace: returnValue with CONTROL_AE_ANTIBANDING_MODE and "60hz" finds this table and
        // returns 2.
        map.put(ANTIBANDING_OFF, 0);
        map.put(ANTIBANDING_50HZ, 1);
        map.put(ANTIBANDING_60HZ, 2);
        map.put(ANTIBANDING_AUTO, 3);
        mReturnMap.put(PGCaptureResult.CONTROL_AE_ANTIBANDING_MODE.getResultNumer(), map);
    }

    /**
     * "off" and "torch" decode to 1, and "auto", "on" and "red-eye" decode to 2, 3 and 4.
     */
    private void mapReturnControlAeMode() {
        Map<String, Integer> map = new HashMap<>();
        map.put(FLASH_MODE_OFF, 1);
        map.put(FLASH_MODE_TORCH, 1);
        map.put(FLASH_MODE_AUTO, 2);
        map.put(FLASH_MODE_ON, 3);
        map.put(FLASH_MODE_RED_EYE, 4);
        mReturnMap.put(PGCaptureResult.CONTROL_AE_MODE.getResultNumer(), map);
    }

    /**
     * "fixed" and "infinity" decode to 0, and "auto" yields 1.
     */
    private void mapReturnControlAfMode() {
        // 对焦模式
        Map<String, Integer> map = new HashMap<>();
        map.put(FOCUS_MODE_FIXED, 0);
        map.put(FOCUS_MODE_INFINITY, 0);
        map.put(FOCUS_MODE_AUTO, 1);
        // The remaining focus modes take 2 to 5, so every code from 0 to 5 has at least one
        // string.
        map.put(FOCUS_MODE_MACRO, 2);
        map.put(FOCUS_MODE_CONTINUOUS_VIDEO, 3);
        map.put(FOCUS_MODE_CONTINUOUS_PICTURE, 4);
        map.put(FOCUS_MODE_EDOF, 5);
        mReturnMap.put(PGCaptureResult.CONTROL_AF_MODE.getResultNumer(), map);
    }

    private void mapReturnControlAwbMode() {
        Map<String, Integer> map = new HashMap<>();
        map.put(WHITE_BALANCE_AUTO, 0);
        map.put(WHITE_BALANCE_AUTO, 1);
        map.put(WHITE_BALANCE_INCANDESCENT, 2);
        map.put(WHITE_BALANCE_FLUORESCENT, 3);
        map.put(WHITE_BALANCE_WARM_FLUORESCENT, 4);
        map.put(WHITE_BALANCE_DAYLIGHT, 5);
        map.put(WHITE_BALANCE_CLOUDY_DAYLIGHT, 6);
        map.put(WHITE_BALANCE_TWILIGHT, 7);
        map.put(WHITE_BALANCE_SHADE, 8);
        mReturnMap.put(PGCaptureResult.CONTROL_AWB_MODE.getResultNumer(), map);
    }

    private void mapReturnControlEffectMode() {
        Map<String, Integer> map = new HashMap<>();
        // Effect strings take 0 to 8 in declaration order, and any other effect name decodes to
        // null.
        map.put(EFFECT_NONE, 0);
        map.put(EFFECT_MONO, 1);
        map.put(EFFECT_NEGATIVE, 2);
        map.put(EFFECT_SOLARIZE, 3);
        map.put(EFFECT_SEPIA, 4);
        map.put(EFFECT_POSTERIZE, 5);
        map.put(EFFECT_WHITEBOARD, 6);
        map.put(EFFECT_BLACKBOARD, 7);
        map.put(EFFECT_AQUA, 8);
        mReturnMap.put(PGCaptureResult.CONTROL_EFFECT_MODE.getResultNumer(), map);
    }

    private void mapReturnSceneMode() {
        Map<String, Integer> map = new HashMap<>();
        // No string decodes to 1, so the codes jump from 0 for "auto" to 2 for "action".
        // SCENE_MODE_HDR has no entry, so "hdr" decodes to null.
        map.put(SCENE_MODE_AUTO, 0);
        map.put(SCENE_MODE_ACTION, 2);
        map.put(SCENE_MODE_PORTRAIT, 3);
        map.put(SCENE_MODE_LANDSCAPE, 4);
        map.put(SCENE_MODE_NIGHT, 5);
        map.put(SCENE_MODE_NIGHT_PORTRAIT, 6);
        map.put(SCENE_MODE_THEATRE, 7);
        map.put(SCENE_MODE_BEACH, 8);
        map.put(SCENE_MODE_SNOW, 9);
        map.put(SCENE_MODE_SUNSET, 10);
        map.put(SCENE_MODE_STEADYPHOTO, 11);
        map.put(SCENE_MODE_FIREWORKS, 12);
        map.put(SCENE_MODE_SPORTS, 13);
        map.put(SCENE_MODE_PARTY, 14);
        map.put(SCENE_MODE_CANDLELIGHT, 15);
        map.put(SCENE_MODE_BARCODE, 16);
        mReturnMap.put(PGCaptureResult.CONTROL_SCENE_MODE.getResultNumer(), map);
    }

    private void mapReturnFlashMode() {
        Map<String, Integer> map = new HashMap<>();
        // Only "off" and "torch" decode under the flash-mode key. "auto", "on" and "red-eye" give
        // null here, even though the AE-mode table decodes them.
        map.put(FLASH_MODE_OFF, 0);
        map.put(FLASH_MODE_TORCH, 2);
        mReturnMap.put(PGCaptureResult.FLASH_MODE.getResultNumer(), map);
    }


    /**
     * The result type depends on the path: an Integer from a table, a parsed Integer, Float or
     * Byte, or the input string itself. The type parameter T is never used to cast. Example:
     * CONTROL_AE_MODE with "on" returns 3, and CONTROL_SCENE_MODE with "sunset" returns 10.
     */
    public <T> Object returnValue(PGCaptureResult.Key<T> key, String value) {
        // 从返回值里面获取 某个值
        L.it("CameraAllTest", "value--->" + value);
        // A null value returns null before any lookup, so no table lookup or parse is attempted.
        if (value == null) {
            return null;
        }
        int num = key.getResultNumer();
        // Keys without a table fall through to the type checks below.
        Map<String, Integer> map = mReturnMap.get(num);
        if (map == null) {
            // isAssignableFrom with a primitive class matches only that same primitive, so a key
            // typed as boxed Integer, Float or Byte skips these branches and gets the string back.
            // The parse calls throw NumberFormatException on bad text, such as "1.5" for int or
            // "200" for byte (range -128 to 127), and nothing here catches it.
            if (key.getType().isAssignableFrom(int.class)) {
                L.i("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 int");
                return Integer.parseInt(value);
            } else if (key.getType().isAssignableFrom(float.class)) {
                L.i("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 float");
                return Float.parseFloat(value);
            } else if (key.getType().isAssignableFrom(byte.class)) {
                L.i("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 byte");
                return Byte.parseByte(value);
            } else {
                L.i("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 ???");
                // Any other type gets the input string back unchanged.
                return value;
            }
        } else {
            // A string missing from the table returns null, the same result as a null input, so
            // callers cannot tell an unknown value from an absent one.
            if (map.get(value) != null) {
                return map.get(value);
            } else {
                return null;
            }
        }
    }

}
