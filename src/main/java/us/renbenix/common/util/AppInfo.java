/*
 * Reads the installed package's version name and code and the ANDROID_ID setting, each with a
 * fallback instead of null. Also computes an MD5 signature over a string plus a secret.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's version and device id for request parameters, and the request signature.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string when the package info or its version name is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * MD5 (lower-case hex) of the data followed by the secret.
     */
    public static String sign(String data, String secret) throws UnsupportedEncodingException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((data + secret).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff makes the byte unsigned, so -1 becomes ff rather than a sign-extended
                // value; 16 bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception as unchecked, so callers only declare the encoding
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Asks for the app's own package info with flags 0. A missing package gives null,
            // which the callers turn into defaults.
            return null;
        }
    }
}
