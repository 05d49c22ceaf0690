/*
 * Holds boolean flags that identify specific handsets from the model, brand, hardware and release
 * strings, so other classes can branch on device quirks. Each flag is computed once during class
 * initialization and never re-read. Most flags use exact, case-sensitive matches on the model
 * string. A few use prefix matches to cover model variants, and a few also require a specific OS
 * release.
 */
package us.renbenix.camerasdk.core.impl.adapter;

import android.os.Build;

public class Device {

    private static final String BRAND_MEIZU = "Meizu";
    private static final String BRAND_ZTE = "ZTE";

    // about m9
    private static final String MODEL_M9 = "M9";
    /**
     * Copied once from Build, so every flag below compares against the same snapshot.
     */
    public static final String MODEL = Build.MODEL;
    private static final String BRAND = Build.BRAND;
    private static final String HARDWARE = Build.HARDWARE;

    private static final String MODEL_SAMSUNG_S5 = "SM-G9006W";
    public static final String RELEASE = Build.VERSION.RELEASE;

    /**
     * A prefix match, so any model string starting with this text counts, including suffixed
     * variants.
     */
    public static final boolean IS_LENOVO_K900 = MODEL.startsWith("Lenovo K900");
    public static final boolean IS_SAMSUNG_S5 = MODEL.startsWith(MODEL_SAMSUNG_S5);
    /**
     * This compares the brand string, not the model.
     */
    public static final boolean IS_MEITU_KISS = BRAND.equals("Meitu Kiss");

    //About zte device
    private static final String MODEL_MEITU_KISS = "Meitu Kiss";
    private static final String MODEL_ZTE_V889D = "ZTE V889D";
    private static final String MODEL_HTC_G10_SIMPLE = "Desire HD";
    private static final String MODEL_HUAWEI_D2 = "HUAWEI D2-2010";
    /**
     * Both brand and model must match exactly. Equal text in a different letter case does not
     * match.
     */
    public static final boolean IS_ZTE_V889D = BRAND.equals(BRAND_ZTE) && MODEL.equals(MODEL_ZTE_V889D);
    public static final boolean IS_MEIZU_DEVICE = BRAND.equals(BRAND_MEIZU);
    /**
     * Static fields initialize in textual order, so IS_MEIZU_DEVICE must stay above this line.
     * Moved below, it would still be false here and this flag would always be false.
     */
    public static final boolean IS_MEIZU_M9 = IS_MEIZU_DEVICE && MODEL.equals(MODEL_M9);
    /**
     * A prefix match: "SM-N9005" matches, but "SM-N910" does not.
     */
    public static final boolean IS_SAMSUNG_NOTE3 = MODEL.startsWith("SM-N900");

    // about m032
    private static final String MODEL_M032 = "M032";
    private static final String MODEL_M040 = "M040";

    public static final boolean IS_MEIZU_M032 = IS_MEIZU_DEVICE && MODEL.equals(MODEL_M032);
    private static final boolean IS_MEIZU_M040 = IS_MEIZU_DEVICE && MODEL.equals(MODEL_M040);
    /**
     * This depends on the two flags above it and must stay after them, for the same
     * initialization-order reason.
     */
    public static final boolean IS_MEIZU = IS_MEIZU_M032 || IS_MEIZU_M040;


    private static final String MODEL_M2NOTE = "m2 note";
    /**
     * Unlike the flags above, this checks only the model, not the brand.
     */
    public static final boolean IS_MEIZU_NOTE2 = MODEL.equals(MODEL_M2NOTE);

    /**
     * Non-final, and derived from two flags declared earlier in the file.
     */
    private static boolean IS_USE_DCIM = IS_MEIZU_M9 || IS_MEIZU_M032;

    // about Moto device, just support 2.3 ;
    private static final boolean IS_MOTO_DEFY = MODEL.equals("MB525") && RELEASE.startsWith("2.");


    private static final String HARDWARE_MT6589 = "mt6589";
    private static final String HARDWARE_MT6577 = "mt6577";

    // about mtk
    public static final boolean IS_MTK =  (HARDWARE.startsWith(HARDWARE_MT6589) || HARDWARE.startsWith(HARDWARE_MT6577));



    /**
     * Putting the literal first means MODEL itself is never dereferenced here.
     */
    public static final boolean IS_LT26I = "LT26i".equals(MODEL);

    public static final boolean IS_MI_PAD = "MI PAD".equals(MODEL);

    // samsung galaxy camera
    public static final boolean IS_SAMSUNG_GALAXY_CAMERA = "EK-GC100".equals(MODEL);
    public static final boolean IS_SAMSUNG_ZOOM = "SM-C101".equals(MODEL);
    public static final boolean IS_SAMSUNG_S4 = MODEL.equals("GT-I9500");
    public static final boolean IS_SAMSUNG_S3 = MODEL.equals("SGH-I747M");
    public static final boolean IS_HUAWEI_P6 = "HUAWEI P6-T00".equals(MODEL);

    private static final boolean IS_SONY_X10i = MODEL.equals("X10i");
    private static final boolean IS_SONY_LT18i = MODEL.equals("LT18i");

    private static final String MODEL_LENOVO_K900 = "Lenovo K900";
    private static final boolean IS_SAMSUNG_B5330 = MODEL.equals("GT-B5330");
    private static final boolean IS_SAMSUNG_S5300 = MODEL.equals("GT-S5300");
    public static final boolean IS_SAMSUNG_S5360 = MODEL.equals("GT-S5360");
    public static final boolean IS_SAMSUNG_S5830 = MODEL.equals("GT-S5830");

    private static final boolean IS_MI_ONE = MODEL.equals("MI-ONE Plus");
    public static final boolean IS_MI_2 = MODEL.equals("MI 2");
    private static final boolean IS_MI_2S = MODEL.equals("MI 2S");
    public static final boolean IS_MI_2A = MODEL.equals("MI 2A");
    public static final boolean IS_MI_3 = MODEL.equals("MI 3");

    /**
     * Either of the two model strings sets this flag.
     */
    public static final boolean IS_HM = MODEL.equals("2013022") || MODEL.equals("2013023");
    public static final boolean IS_HM_NOTE = MODEL.equals("HM NOTE 1TD");

    /**
     * Requires an exact release match: "4.0.3" matches, but "4.0.4" or "4.0" do not.
     */
    public static final boolean IS_SAMSUNG_I9100 = MODEL.equals("SHW-M250S") && RELEASE.equals("4.0.3");

    public static final boolean IS_LG_404 = MODEL.equals("LG-P970") && RELEASE.equals("4.0.4");

    private static final boolean IS_HUAWEI_U8860 = MODEL.equals("U8860");

    public static final boolean IS_NEXUS_3 = MODEL.equals("Galaxy Nexus");
    private static final boolean IS_NEXUS_4 = MODEL.equals("Nexus 4");
    public static final boolean IS_NEXUS_5 = MODEL.equals("Nexus 5");
    public static final boolean IS_NEXUS_6 = MODEL.equals("Nexus 6");

    /**
     * The trailing space matters: "MI 2" and "MI 3" match, but "MI-ONE Plus" does not.
     */
    private static final boolean IS_MI_SERIES = MODEL.startsWith("MI ");

    public static final boolean IS_HTC_ONE = MODEL.equals("HTC 802w");

    /**
     * Both the model and the exact release "2.3.6" must match.
     */
    public static final boolean IS_XT912 = MODEL.equals("XT912") && RELEASE.equals("2.3.6");

    public static final boolean IS_XT_910 = "XT910".equals(MODEL);

    public static final boolean IS_HUAWEI_U8950D = MODEL.equals("HUAWEI U8950D");

    public static final boolean IS_SAMSUNG_SM_T210 = MODEL.equals("SM-T210");

    public static final boolean IS_OPPO_X909 = MODEL.equals("X909");

    /**
     * Non-final, so other code can reassign this flag after class load.
     */
    public static boolean IS_LENOVE_S680 = "Lenovo S680".equals(MODEL);
}
