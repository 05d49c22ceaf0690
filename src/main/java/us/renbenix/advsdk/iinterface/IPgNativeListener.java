/*
 * Callbacks for ad preload, load, click, reward, destroy and click-loading events. Its failure
 * methods report an integer code with a message rather than a waterfall item.
 */
package us.renbenix.advsdk.iinterface;

import android.view.View;

public interface IPgNativeListener {
    void onPreloadSuccess(AbsPgNative ad);
    void onPreloadFailed(int errorCode, String errorMsg);

    void onPGNativeSuccess(AbsPgNative ad);
    void onPGNativeFailed(int errorCode, String errorMsg);
    void onPGNativeClick(AbsPgNative ad);

    void onPGRewardVideoSuccess(AbsPgNative ad);
    void onAdDestroy(AbsPgNative ad);

    void onPGNativeClickStartLoading(AbsPgNative nativeAD, View view);
    void onPGNativeClickFinishLoading(AbsPgNative nativeAD, View view);
}
