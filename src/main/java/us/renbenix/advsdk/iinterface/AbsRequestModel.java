/*
 * A base class for request models that run an ad waterfall. loadAdData records the waterfall and
 * settings, clears the stop flag and marks a request as running; it starts no loading itself.
 * Subclasses report outcomes through the notify methods, which forward to the IPgInnerListener
 * given at construction. Success and failure always clear the running flag first, but are dropped
 * once stopRequest has been called. Click, loading, destroy and reward notifications ignore the
 * stop flag.
 */
package us.renbenix.advsdk.iinterface;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.utils.AdvLog;

public  abstract class AbsRequestModel {
    public abstract int getModeType();
    protected IPgCreateSDKObject mLoadEngin;
    protected IPgInnerListener mDataCallback;
    protected List<AdsItem> mRequestWaterFall;
    protected StrategySettingData mSettingData;
    /**
     * Set true by loadAdData and false by notifySuccess or notifyFailed, even when those results
     * are dropped as stopped.
     */
    protected AtomicBoolean mbRequestting;
    public AbsRequestModel(IPgCreateSDKObject loadEngin, IPgInnerListener dataCallback){
        mLoadEngin = loadEngin;
        mDataCallback = dataCallback;
        mbRequestting = new AtomicBoolean(false);
    }
    /**
     * Clearing mbStop here lets a model stopped earlier deliver results from this new load.
     */
    public void loadAdData(Context ctx, List<AdsItem> lstWaterFall,
                           StrategySettingData settingData){
        mRequestWaterFall = lstWaterFall;
        mSettingData = settingData;
        mbStop = false;
        mbRequestting.set(true);
    }
    /**
     * The running flag is reset before the stop check, so a stopped model still reads as idle
     * afterwards.
     */
    public void notifySuccess(AdsItem item, AbsPgNative nativeAD){
        mbRequestting.set(false);
        if (isStop())
            return;
        if(mDataCallback!= null){
            mDataCallback.onSuccess(item,nativeAD);
        }
    }
    public void notifyFailed(AdsItem item, String errorMsg){
        mbRequestting.set(false);
        if (isStop())
            return;
        if(mDataCallback!= null){
            mDataCallback.onFailed(item,errorMsg);
        }
    }
    public void notifyClick(AbsPgNative nativeAD){
        if(mDataCallback!= null){
            mDataCallback.onClick(nativeAD);
        }
    }
    public void notifyStartLoading(AbsPgNative nativeAD, View view) {
        if(mDataCallback!= null){
            mDataCallback.onClickStartLoading(nativeAD,view);
        }
    }
    public void notifyStartFinish(AbsPgNative nativeAD,View view){
        if(mDataCallback!= null){
            mDataCallback.onClickStartFinish(nativeAD,view);
        }
    }
    public void notifyDestroy(AbsPgNative nativeAD){
        if(mDataCallback != null) {
            mDataCallback.onAdDestroy(nativeAD);
        }
    }
    public void notifyRewardVideoSuccess(AbsPgNative nativeAD){
        if(mDataCallback != null) {
            mDataCallback.onRewardVideoSuccess(nativeAD);
        }
    }
    public void notifyRewardVideoFailed(AbsPgNative nativeAD) {
        if(mDataCallback != null) {
            mDataCallback.onRewardVideoFailed(nativeAD);
        }
    }
    public void notifyRewardVideoClose(AbsPgNative nativeAD) {
        if (mDataCallback != null) {
            mDataCallback.onRewardVideoClose(nativeAD);
        }
    }

    /**
     * adsItem must be non-null. For loadSDK 2, placementId "abc" and offerId "7", the key is
     * "2_abc7"; the leading "" forces string concatenation.
     */
    public String getKey(AdsItem adsItem) {
        return "" + adsItem.loadSDK + "_" + adsItem.placementId + adsItem.offerId;
    }

    /**
     * For sources a and b, this logs "waterfall order:a/b/". An empty list logs just the prefix.
     */
    public void logOrder(List<AdsItem> adsItems) {
        String order = "";
        for (AdsItem adItem : adsItems) {
            order += adItem.source + "/";
        }
        AdvLog.Log("waterfall order:" + order);
    }

    /**
     * Sets a flag only; work already running is not cancelled, and a later loadAdData clears the
     * flag.
     */
    public void stopRequest() {
        mbStop = true;
    }

    private boolean mbStop = false;
    public boolean isStop(){
        return mbStop;
    }

    /**
     * A null item gives false; otherwise the result is true only when mask equals 1.
     */
    public boolean isRequestNoShow(AdsItem adsItem) {
        if (null == adsItem) return false;
        return adsItem.mask == 1;
    }
}
