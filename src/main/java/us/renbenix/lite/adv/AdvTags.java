/*
 * Public static string keys: an open and close value pair and tags named for global, result
 * banner, interstitial and wifi. The fields are not final, so any code can reassign them.
 */
package us.renbenix.lite.adv;

public class AdvTags {
    public static String openValue = "open";
    public static String closeValue = "close";
    public static String globalTag = "C360LiteNew_global";

    public static String resultBottomBannerTag = "C360LiteNew_003";

    public static String resultBannerTag = "C360LiteNew_004";

    public static String interstitialTag = "C360LiteNew_005";

    public static String wifiTag = "C360LiteNew_504";
}
