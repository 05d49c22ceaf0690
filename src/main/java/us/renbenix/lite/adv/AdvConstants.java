/*
 * Holds ad unit ids, per-network app ids and keys, network names and the preference keys that
 * switch each ad network on at startup.
 */
package us.renbenix.lite.adv;

public class AdvConstants {

    /**
     * These unit ids are not final, so any code may reassign them at runtime and every reader sees
     * the new value.
     */
    public static String UNIT_ID_SCREEN_ON = "C360LiteNew_502";
    public static String UNIT_ID_WIFI = "C360LiteNew_504";
    public static String UNIT_ID_INTERSTITIAL = "C360LiteNew_005";
    public static String UNIT_ID_INTERSTITIAL_KEY = "C360LiteNew_506";
    public static String UNIT_ID_PG_CALLER = "C360LiteNew_007";
    public static String UNIT_ID_EXIT_POP = "C360LiteNew_503";
    public static String UNIT_ID_RESULT_BANNER = "C360LiteNew_004";
    public static String UNIT_ID_RESULT_BOTTOM_BANNER = "C360LiteNew_003";
    public static String UNIT_ID_INTERSTITIAL_SCREEN_ON = "C360LiteNew_505";

    public static String UNIT_ID_GLOBAL = "C360LiteNew_global";

    /**
     * Like the unit ids, these three switch values are not final and can be changed at runtime.
     */
    public static String SWITCH_VIP = "open";
    public static String SWITCH_NOT_VIP = "close";
    public static String SWITCH_TIPS_SHOW = "shown";
    public static final String KEY_VIP = "advTag";
    public static final String KEY_SHOWVIP_TIPS = "showTag";

    /**
     * The JSON "native" array lists seven pids, the same values as WIFI, SCREEN_ON,
     * SCREEN_ON_NEW_INTERSTITIAL, THIRD_QUIT, RESULT, SCREEN_ON_INTERSTITIAL and KEY_INTERSTITIAL
     * below. WALL, LOCK_NATIVE, LOCK_WALL and PG_SYSTEM are not in it, so these pid constants must
     * be kept in step with this string by hand.
     */
    public static final String BAIDU_ADV_INIT_STR = "{\"native\":[{ \"pid\": \"151291\" },{\"pid\":\"151835\"},{\"pid\":\"168480\"},{\"pid\":\"151836\"},{\"pid\":\"152202\"},{\"pid\":\"151292\"},{\"pid\":\"152883\"}]}";

    public static final int BAIDU_PID_SCREEN_ON = 151835;
    public static final int BAIDU_PID_SCREEN_ON_NEW_INTERSTITIAL = 168480;
    public static final int BAIDU_PID_SCREEN_ON_INTERSTITIAL = 151292;
    public static final int BAIDU_PID_WIFI = 151291;
    public static final int BAIDU_PID_THIRD_QUIT = 151836;
    public static final int BAIDU_PID_WALL = 137082;
    public static final int BAIDU_PID_LOCK_NATIVE = 136567;
    public static final int BAIDU_PID_LOCK_WALL = 136488;
    public static final int BAIDU_PID_PG_SYSTEM = 139571;
    public static final int BAIDU_PID_RESULT = 152202;
    public static final int BAIDU_PID_KEY_INTERSTITIAL = 152883;

    public static final String APP_ADTIMING_ID = "YOUR_ADTIMING_APP_ID";
    public static final String APP_ALTAMOB_ID = "YOUR_ALTAMOB_APP_ID";
    public static final String APP_YEAHMOBI_ID = "YOUR_YEAHMOBI_APP_ID";
    public static final String APP_SEALAND_ID = "YOUR_SEALAND_APP_ID";
    public static final String APP_ADMOB_ID = "YOUR_ADMOB_APP_ID";
    public static final String APP_ADMOB_ID_NEW = "YOUR_ADMOB_APP_ID_NEW";
    public static final String APP_MOBISUMMER_ID = "YOUR_MOBISUMMER_APP_ID";
    public static final String APP_HILLSMOBI_ID = "YOUR_HILLSMOBI_APP_ID";
    public static final String APP_STARTGAME_ID = "YOUR_STARTGAME_APP_ID";

    /**
     * Four of these names match entries in the channel arrays that BDEvent sends with its DAU
     * reports; "infomobi" is not among them.
     */
    public static final String THIRD_AM = "altamob";
    public static final String THIRD_MP = "mobpower";
    public static final String THIRD_INFOMOBI = "infomobi";
    public static final String THIRD_YEAHMOBI = "yeahmobi";
    public static final String THIRD_DU = "baidu";

    public static final String SALMONADS_APPID = "YOUR_SALMONADS_APP_ID";
    public static final String SALMONADS_APPKEY = "YOUR_SALMONADS_APP_KEY";

    public static final String BATMOBI_APPID = "YOUR_BATMOBI_APP_ID";

    public static final String MOBPOWER_APPID = "YOUR_MOBPOWER_APP_ID";
    public static final String MOBPOWER_APPKEY = "YOUR_MOBPOWER_APP_KEY";
    
    public static final String PANGLE_APPID = "YOUR_PANGLE_APP_ID";
    public static final String APP_YOUAPPI_ID = "YOUR_YOUAPPI_APP_ID";


    public static final String PUBNATIVE_TOKEN = "YOUR_PUBNATIVE_TOKEN";


    public static final String AD_TYPE_ICON = "icon";
    public static final String AD_TYPE_BTN = "adBtn";
    public static final String AD_TYPE_INTERSTIAL = "interstitial";

    //bd
    public static final String OPEN_KEY_BAIDU = "init_baidu";
    public static final String OPEN_KEY_WEATHER = "init_baiduWeather";

    //am
    public static final String OPEN_KEY_ALTAMOB = "init_altamob";

    //mp
    public static final String OPEN_KEY_MOBPOWER = "init_mobpower";

    //infomobi
    public static final String OPEN_KEY_INFOMOBI = "init_infomobi";

    public static final String OPEN_KEY_HILLSMOBI = "init_hillsmobi";

    public static final String OPEN_KEY_YEAHMOBI = "init_yeahmobi";

    public static final String OPEN_KEY_ADMOB = "init_admob";

    public static final String OPEN_KEY_SEALAND = "init_sealand";

    public static final String OPEN_KEY_MOBISUMMER = "init_mobisummer";

    public static final String OPEN_KEY_ADTIMING = "init_adtiming";

    public static final String OPEN_KEY_STARTGAME = "init_startgame";

    public static final String OPEN_KEY_SALMONADS = "init_salmonads";

    public static final String OPEN_KEY_PUBNATIVE = "init_pubnative";

    public static final String OPEN_KEY_YOUAPPI = "init_youappi";

    public static final String OPEN_KEY_PANGLE = "init_pangle";
    
}
