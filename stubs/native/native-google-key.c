/*
 * Stand-in for the maker's native-google-key library (us.renbenix.pay.GoogleKey).
 * The real library holds the store's licence key; this one gives no key, so nothing that
 * needs the key can verify a purchase.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_us_renbenix_pay_GoogleKey_getGoogleKey(JNIEnv *env, jclass cls) {
    return NULL;
}
