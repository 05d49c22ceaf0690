/*
 * Holds, for each PGCaptureRequest parameter number, a table from camera2 integer codes to mode
 * names and the reverse table, both filled once in the constructor. returnValue turns a name into
 * a code and falls back to parsing the string when the parameter has no table. getValue turns a
 * code into its name and falls back to String.valueOf. The two tables are not exact inverses: some
 * codes share a name, carry a null name or have no reverse entry, so a round trip can change or
 * lose a value.
 */
package us.renbenix.camerasdk.core.impl;

import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.common.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-way lookup between camera2 integer mode values and string mode names, keyed by
 * PGCaptureRequest key number. valueNames maps code to name and valueCodes maps name to code.
 */
final class CameraValueConvert {
    /**
     * Keyed by parameter number; each inner map gives a camera2 code its name, which may be null.
     */
    Map<Integer, Map<Integer,String>> valueNames = new HashMap<>();
    /**
     * Keyed by parameter number; each inner map gives a name its camera2 code.
     */
    Map<Integer, Map<String,Integer>> valueCodes = new HashMap<>();

    /**
     * The order of calls does not matter. Each register method writes its own field id into one
     * map.
     */
    CameraValueConvert()
    {
        registerAntibandingNames();
        registerFlashNames();
        registerAfNames();
        registerWbNames();
        registerEffectNames();
        registerSceneNames();
        registerBoolNames();
        registerTorchNames();
        registerAntibandingCodes();
        registerFlashCodes();
        registerAfCodes();
        registerWbCodes();
        registerEffectCodes();
        registerSceneCodes();
        registerTorchCodes();
        registerBoolCodes();
    }

    private void registerAntibandingCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        // These codes match registerAntibandingNames one for one, so antibanding values convert
        // both ways exactly.
        modeCodes.put("off", 0);
        modeCodes.put("50hz", 1);
        modeCodes.put("60hz", 2);
        modeCodes.put("auto", 3);
        valueCodes.put(PGCaptureRequest.CONTROL_AE_ANTIBANDING_MODE.getParameterNumer(), modeCodes);

    }

    private void registerFlashCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        // "off" is code 1: auto-exposure on, flash off.
        modeCodes.put("off", 1);
        modeCodes.put("auto", 2);
        modeCodes.put("on", 3);
        modeCodes.put("red-eye", 4);
        valueCodes.put(PGCaptureRequest.CONTROL_AE_MODE.getParameterNumer(), modeCodes);

    }

    private void registerAfCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        modeCodes.put("fixed", 0);
        modeCodes.put("auto", 1);
        modeCodes.put("macro", 2);
        modeCodes.put("continuous-video", 3);
        modeCodes.put("continuous-picture", 4);
        modeCodes.put("edof", 5);
        valueCodes.put(PGCaptureRequest.CONTROL_AF_MODE.getParameterNumer(), modeCodes);

    }

    private void registerWbCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        modeCodes.put("auto", 1);
        modeCodes.put("incandescent", 2);
        modeCodes.put("fluorescent", 3);
        modeCodes.put("warm-fluorescent", 4);
        modeCodes.put("daylight", 5);
        modeCodes.put("cloudy-daylight", 6);
        modeCodes.put("twilight", 7);
        modeCodes.put("shade", 8);
        valueCodes.put(PGCaptureRequest.CONTROL_AWB_MODE.getParameterNumer(), modeCodes);

    }

    private void registerEffectCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        modeCodes.put("none", 0);
        modeCodes.put("mono", 1);
        modeCodes.put("negative", 2);
        modeCodes.put("solarize", 3);
        modeCodes.put("sepia", 4);
        modeCodes.put("posterize", 5);
        modeCodes.put("whiteboard", 6);
        modeCodes.put("blackboard", 7);
        modeCodes.put("aqua", 8);
        valueCodes.put(PGCaptureRequest.CONTROL_EFFECT_MODE.getParameterNumer(), modeCodes);

    }

    private void registerTorchCodes() {
        // Only codes 0 and 2 have names here, so no name converts to code 1.
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        modeCodes.put("off", 0);
        modeCodes.put("torch", 2);
        valueCodes.put(PGCaptureRequest.FLASH_MODE.getParameterNumer(), modeCodes);

    }

    private void registerSceneCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        modeCodes.put("auto", 0);
        modeCodes.put("action", 2);
        modeCodes.put("portrait", 3);
        modeCodes.put("landscape", 4);
        modeCodes.put("night", 5);
        modeCodes.put("night-portrait", 6);
        modeCodes.put("theatre", 7);
        modeCodes.put("beach", 8);
        modeCodes.put("snow", 9);
        modeCodes.put("sunset", 10);
        modeCodes.put("steadyphoto", 11);
        modeCodes.put("fireworks", 12);
        modeCodes.put("sports", 13);
        modeCodes.put("party", 14);
        modeCodes.put("candlelight", 15);
        modeCodes.put("barcode", 16);
        valueCodes.put(PGCaptureRequest.CONTROL_SCENE_MODE.getParameterNumer(), modeCodes);

    }

    /**
     * Registered under the video stabilization parameter, with the strings false and true standing
     * for codes 0 and 1.
     */
    private void registerBoolCodes() {
        Map<String, Integer> modeCodes = new HashMap<String, Integer>();
        modeCodes.put("false", 0);
        modeCodes.put("true", 1);
        valueCodes.put(PGCaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE.getParameterNumer(), modeCodes);

    }

    private void registerAntibandingNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        modeNames.put(0, "off");
        modeNames.put(1, "50hz");
        modeNames.put(2, "60hz");
        modeNames.put(3, "auto");
        valueNames.put(PGCaptureRequest.CONTROL_AE_ANTIBANDING_MODE.getParameterNumer(), modeNames);

    }

    private void registerFlashNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        // Code 1 is auto-exposure on with the flash off.
        modeNames.put(1, "off");
        modeNames.put(2, "auto");
        modeNames.put(3, "on");
        modeNames.put(4, "red-eye");
        valueNames.put(PGCaptureRequest.CONTROL_AE_MODE.getParameterNumer(), modeNames);

    }

    private void registerAfNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        modeNames.put(0, "fixed");
        modeNames.put(1, "auto");
        modeNames.put(2, "macro");
        modeNames.put(3, "continuous-video");
        modeNames.put(4, "continuous-picture");
        modeNames.put(5, "edof");
        valueNames.put(PGCaptureRequest.CONTROL_AF_MODE.getParameterNumer(), modeNames);

    }

    private void registerWbNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        // Code 0 also reads as auto, but the reverse table maps auto to 1, so getValue followed by
        // returnValue turns 0 into 1.
        modeNames.put(0, "auto");
        modeNames.put(1, "auto");
        modeNames.put(2, "incandescent");
        modeNames.put(3, "fluorescent");
        modeNames.put(4, "warm-fluorescent");
        modeNames.put(5, "daylight");
        modeNames.put(6, "cloudy-daylight");
        modeNames.put(7, "twilight");
        modeNames.put(8, "shade");
        valueNames.put(PGCaptureRequest.CONTROL_AWB_MODE.getParameterNumer(), modeNames);

    }

    private void registerEffectNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        modeNames.put(0, "none");
        modeNames.put(1, "mono");
        modeNames.put(2, "negative");
        modeNames.put(3, "solarize");
        modeNames.put(4, "sepia");
        modeNames.put(5, "posterize");
        modeNames.put(6, "whiteboard");
        modeNames.put(7, "blackboard");
        modeNames.put(8, "aqua");
        valueNames.put(PGCaptureRequest.CONTROL_EFFECT_MODE.getParameterNumer(), modeNames);

    }

    private void registerTorchNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        modeNames.put(0, "off");
        // Code 1 is present with a null name, so getValue returns null for it just as it does for
        // an unknown code.
        modeNames.put(1, null);
        modeNames.put(2, "torch");
        valueNames.put(PGCaptureRequest.FLASH_MODE.getParameterNumer(), modeNames);

    }

    private void registerSceneNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        modeNames.put(0, "auto");
        // Codes 1 and 17 carry null names; every other code from 0 to 16 matches an entry in
        // registerSceneCodes.
        modeNames.put(1, null);
        modeNames.put(2, "action");
        modeNames.put(3, "portrait");
        modeNames.put(4, "landscape");
        modeNames.put(5, "night");
        modeNames.put(6, "night-portrait");
        modeNames.put(7, "theatre");
        modeNames.put(8, "beach");
        modeNames.put(9, "snow");
        modeNames.put(10, "sunset");
        modeNames.put(11, "steadyphoto");
        modeNames.put(12, "fireworks");
        modeNames.put(13, "sports");
        modeNames.put(14, "party");
        modeNames.put(15, "candlelight");
        modeNames.put(16, "barcode");
        modeNames.put(17, null);
        valueNames.put(PGCaptureRequest.CONTROL_SCENE_MODE.getParameterNumer(), modeNames);

    }

    private void registerBoolNames() {
        Map<Integer, String> modeNames = new HashMap<Integer, String>();
        modeNames.put(0, "false");
        modeNames.put(1, "true");
        valueNames.put(PGCaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE.getParameterNumer(), modeNames);

    }


    /**
     * Converts a mode name to its camera2 code for the given key. Example: CONTROL_AF_MODE with
     * macro gives 2, while an unknown name or a null value finds no entry and gives null.
     */
    public <T> Object returnValue(PGCaptureRequest.Key<T> key, String value)
    {
        int code = key.getParameterNumer();
        Map<String, Integer> codes = valueCodes.get(code);
        // The parameter has no table, so the string is parsed according to the key's declared type
        // instead.
        if(codes == null)
        {
            // Matches only when the key type is the primitive int class itself, so a boxed Integer
            // type falls through to the string branch. Parsing throws NumberFormatException on
            // text that is not a number.
            if(key.getType().isAssignableFrom(int.class))
            {
                LogHelper.log("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 int");
                return Integer.parseInt(value);
            }
            else if(key.getType().isAssignableFrom(float.class))
            {
                LogHelper.log("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 float");
                return Float.parseFloat(value);
            }
            else if(key.getType().isAssignableFrom(byte.class))
            {
                LogHelper.log("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 byte");
                return Byte.parseByte(value);
            }
            else
            {
                // Any other type comes back as the original string.
                LogHelper.log("CaptureResult没有映射到这个参数,直接返回value值:" + value + "  类型 ???");
                return value;
            }
        }
        else
        {
            if(codes.get(value) != null)
            {
                return codes.get(value);
            }
        }

        return null;
    }

    /**
     * Converts a camera2 code to its name for the parameter number code. Example: the antibanding
     * parameter with 3 gives auto.
     */
    public String getValue(int code, Object value) {
        Map<Integer, String> names = valueNames.get(code);
        // For an unmapped parameter the value is only stringified, so a null value becomes the
        // text null.
        if(names == null)
        {
            LogHelper.log("Camera没有映射到这个参数,直接返回value值:" + value);
            return String.valueOf(value);
        }

        if(value instanceof Integer)
        {
            Integer intValue = (Integer)value;
            // A code missing from the table, such as AE mode 0, returns null.
            return names.get(intValue);
        }
        else if (value != null)
        {
            LogHelper.log("Camera没有映射到这个参数,参数值--->" + code + ",直接返回value值:" + value);
            throw new IllegalArgumentException("这个值不是Integer类型，在这个地方再判断一下");
        }
        else
        {
            LogHelper.log("Camera没有映射到这个参数,参数值--->" + code +",这个参数返回value值是null哟～");
            return null;
        }
    }
}
