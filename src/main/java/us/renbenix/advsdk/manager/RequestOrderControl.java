/*
 * Walks an ordered list of ad sources one entry at a time for a single request cycle, and tracks
 * whether a load is running, the request start time and the preload flag. It also holds one fresh
 * unused ad for up to an hour, plus the last ad handed out. Callers reset the index, then call
 * getNextAdsItem repeatedly; getCurAdsItem and getCurRequestType read the entry most recently
 * returned. Two methods join the list into report strings.
 */
package us.renbenix.advsdk.manager;

import android.text.TextUtils;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsPgNative;

/***
 * 控制广告的加载
 */
class RequestOrderControl {

    private List<AdsItem> mAdsItemList;
    /**
     * -1 means no entry has been taken yet; isReset and getCurAdsItem depend on this value.
     */
    private int mCurIndex = -1;
    private long mLastRequestTime; //记录网络请求的时间
    private boolean mbCurModePreload = false; // 0x01：预加载，0x00：实时加载

    public void resetRequestIndex() {
        mCurIndex = -1;
    }

    public void setAdsList(List<AdsItem> adsItemList) {
        this.mAdsItemList = adsItemList;
    }

    public List<AdsItem> getAdsList() {
        return mAdsItemList;
    }

    /**
     * Pre-increments, so after a reset the first call returns index 0. Past the end it returns
     * null, but the index keeps growing. For example, with 2 items a third call leaves mCurIndex
     * at 2 and returns null.
     */
    public AdsItem getNextAdsItem() {
        mCurIndex++;
        if (mAdsItemList != null && mAdsItemList.size() != 0 && mCurIndex < mAdsItemList.size()) {
            return mAdsItemList.get(mCurIndex);
        } else
            return null;
    }

    public boolean isReset() {
        return mCurIndex == -1 ? true : false;
    }

    /**
     * 广告列表开始被获取
     */
    private boolean mbGettingAd = false;

    public void startGetting() {
        mbGettingAd = true;
    }

    public void stopGetting() {
        mbGettingAd = false;
    }

    public boolean isGettingAd() {
        return mbGettingAd;
    }

    /**
     * Returns the item last given by getNextAdsItem, or null before the first call or after the
     * list runs out.
     */
    public AdsItem getCurAdsItem() {
        if (mCurIndex == -1 || mAdsItemList == null || mAdsItemList.size() == 0 ||
                mCurIndex >= mAdsItemList.size()) {
            return null;
        }
        return mAdsItemList.get(mCurIndex);
    }

    public int getCurRequestType() {
        AdsItem adsItem = getCurAdsItem();
        if (adsItem == null) {
            // -1 marks that there is no current item, as opposed to a real loadSDK value.
            return -1;
        }
        return adsItem.loadSDK;
    }

    public boolean isEmpty() {
        if (mAdsItemList == null || mAdsItemList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 60 seconds, in milliseconds.
     */
    private final int TIME_INTERVAL = 60 * 1000;

    public void setStartRequestTime(long time) {
        mLastRequestTime = time;
    }

    /**
     * True when more than 60 s have passed since setStartRequestTime. If it was never called, the
     * start time is 0 and this is true.
     */
    public boolean isRequestTimeOut() {
        long cur_time = System.currentTimeMillis();
        if (cur_time - mLastRequestTime > TIME_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPreloadMode() {
        return mbCurModePreload;
    }

    public void setPreloadMode(boolean is) {
        mbCurModePreload = is;
    }

    //缓存上一个广告
    private AbsPgNative mLastAD;
    private AbsPgNative mUnUsedAd;
    private final int CACHE_TIMEOUT = 60 * 60 * 1000;  // 1小时超时
    private long mlCacheTime = 0;
    /// 判断缓存的旧广告是否符合条件
    public boolean isHaveUnusedAD() {
        long cur_time = System.currentTimeMillis();
        if ((cur_time - mlCacheTime) > CACHE_TIMEOUT)
            return false;
        else if (mUnUsedAd == null)
            return false;
        return true;
    }

    /**
     * 获取旧广告优先
     *
     * @return AD
     */
    public AbsPgNative getUnusedAD() {
        // The cached ad is given out once: it becomes the last ad and the cache is cleared, so a
        // second call returns null.
        setLastAD(mUnUsedAd);
        mUnUsedAd = null;
        return mLastAD;
    }

    public AbsPgNative getLastAD() {
        return mLastAD;
    }

    /**
     * save last AD for next time use
     */
    public void setLastAD(AbsPgNative pgAD) {
        mLastAD = pgAD;
    }

    public void setNewAD(AbsPgNative ad) {
        // The timestamp restarts the one-hour window checked by isHaveUnusedAD.
        mlCacheTime = System.currentTimeMillis();
        mUnUsedAd = ad;
    }

    /**
     * 获取瀑布流上报字符串
     */
    public String getWaterfallReportString() {
        // Needs setAdsList to have been called first. It skips SDKs that are not registered, uses
        // offerId for alliance items and placementId otherwise, and joins entries as "source:id"
        // separated by commas, for example "a:1,b:2".
        String result = "";
        String sdkType;
        String cur = "";
        String id;
        for (AdsItem it : mAdsItemList) {
            if(!RenlaLixManager.getInstance().getSdkRegisterManager().isSdkExisted(it.getSdkType())) {//跳过不存在的SDK
                continue;
            }
            id = "";
            sdkType = it.source + ":";
            if (it.isAlliance()) {
                id = it.offerId;
            } else {
                id = it.placementId;
            }
            cur = sdkType + id;
            if (TextUtils.isEmpty(result)) {
                result = cur;
            } else {
                result += ("," + cur);
            }
        }
        return result;
    }

    /**
     * Unlike the waterfall report, this keeps every item and formats it as "source_id" joined with
     * "/", for example "a_1/b_2".
     */
    public String getWaterfallForGIO() {
        String result = "";
        String sdkType;
        String cur = "";
        String id;
        for (AdsItem it : mAdsItemList) {
            id = "";
            sdkType = "_";
            if (it.isAlliance()) {
                id = sdkType + it.offerId;
            } else {
                id = sdkType + it.placementId;
            }
            cur =  it.source + id ;
            if (TextUtils.isEmpty(result)) {
                result = cur;
            } else {
                result += ("/" + cur);
            }
        }
        return result;
    }
}
