package us.renbenix.lite.adv;

/**
 * Tag strings and open and close values, grouped here as shared constants.
 */
public class AdvTags {
    public static String openValue = "open";
    public static String closeValue = "close";
    public static String globalTag = "C360LiteNew_global";

    public static String tag003 = "C360LiteNew_003";

    public static String tag004 = "C360LiteNew_004";

    public static String tag005 = "C360LiteNew_005";

    public static String tag504 = "C360LiteNew_504";
}
