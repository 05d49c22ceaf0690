/*
 * Loads a native library that supplies getGoogleKey's key string.
 */
package us.renbenix.pay;

public class GoogleKey {
    static {
        System.loadLibrary("native-google-key");
    }
    public native static String getGoogleKey();
}
