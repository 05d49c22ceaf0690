/*
 * Holds the API path constants and host base URLs; each path starts with a slash and no host ends
 * with one, so joining a host and a path gives a full URL without a doubled separator.
 */
package us.renbenix.advsdk.network;

public class ConstantsNetWork {

    /* 获取广告接口 */
    public static final String METHOD_GETAD = "/api/v1/getAds";
    public static final String METHOD_GETPARAMS = "/api/getParameters/v1";

    /* 日活接口*/
    public static final String METHOD_DAU = "/api/stat/dau";
    /* 签名信息上报 */
    public static final String METHOD_SIGNATURE_REPORT = "/api/stat/contact";

    /* 实验接口*/
    public static final String EXP_METHOD_IMPRESSION = "/api/impression?";
    /**
     * These four paths end in a question mark, so a query string can be appended straight after
     * them; EXP_METHOD_STAT and METHOD_DET do not.
     */
    public static final String EXP_METHOD_ADREQUEST = "/api/adRequest?";
    public static final String EXP_METHOD_STATE = "/api/stat?";
    public static final String EXP_METHOD_CLIK = "/api/click?";
    public static final String EXP_METHOD_STAT = "/track/ad/stat";
    public static final String METHOD_DET = "/api/det";

    /**
     * The ad host comes in HTTPS, plain HTTP and dev forms, and the experiment hosts below repeat
     * the same three forms.
     */
    public static final String HOST_OFFICE = "https://ad.adhost.example";

    public static final String HOST_OFFICE_HTTP = "http://ad.adhost.example";
    public static final String HOST_QA = "http://ad-dev.adhost.example";

    public static final String HOST_EXP_OFFICE = "https://exp.adhost.example";
    public static final String HOST_EXP_OFFICE_HTTP = "http://exp.adhost.example";
    public static final String HOST_EXP_QA = "http://exp-dev.adhost.example";

}
