package us.renbenix.share.utils;

public class UriUtils {
    private static final String FILE_PREFIX = "file://";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    private UriUtils() {

    }

    public static String fromFilePath(String filePath) {
        if (filePath != null) {
            return filePath.startsWith(FILE_PREFIX) ? filePath : FILE_PREFIX + filePath;
        }
        return null;
    }

    /**
     * Strips one leading file prefix; other schemes come back unchanged.
     */
    public static String getFilePath(String uri) {
        if (uri != null) {
            return uri.startsWith(FILE_PREFIX) ? uri.substring(FILE_PREFIX.length(), uri.length()) : uri;
        }
        return null;
    }

    /**
     * Throws on null, unlike the other helpers here.
     */
    public static boolean isFromHttp(String uri) {
        return uri.startsWith(HTTP_PREFIX) || uri.startsWith(HTTPS_PREFIX);
    }

}
