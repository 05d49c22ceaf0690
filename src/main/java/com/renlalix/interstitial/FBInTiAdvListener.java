/*
 * Callbacks for an interstitial's load error, load, click, impression and destroy events.
 */
package com.renlalix.interstitial;

/**
 * facebook 插屏广告回调.
 */

public interface FBInTiAdvListener {
    void onError(String errorMsg);
    void onAdLoaded();
    void onAdClicked();
    void onLoggingImpression();
    void onAdDestroy();
}
