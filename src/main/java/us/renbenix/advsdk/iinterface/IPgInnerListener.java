/*
 * The internal callback set that AbsRequestModel's notify methods forward to, carrying the
 * waterfall item for load results and the ad object for clicks, destroy and reward events.
 */
package us.renbenix.advsdk.iinterface;

import android.view.View;

import us.renbenix.advsdk.bean.AdsItem;

public interface IPgInnerListener {
        void onSuccess(AdsItem item, AbsPgNative ad);
        void onFailed(AdsItem item, String strErr);
        void onAdDestroy(AbsPgNative ad);
        void onClick(AbsPgNative ad);
        void onRewardVideoSuccess(AbsPgNative ad);
        void onRewardVideoFailed(AbsPgNative ad);
        void onRewardVideoClose(AbsPgNative ad);

        void onClickStartLoading(AbsPgNative nativeAD, View view);
        void onClickStartFinish(AbsPgNative nativeAD, View view);
}
