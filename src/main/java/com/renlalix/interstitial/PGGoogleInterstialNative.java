/*
 * Wraps an already-loaded Google Mobile Ads InterstitialAd so the advsdk layer can handle it as an
 * AbsPgNative. Only the unit id, display format, native object and the show call carry data; every
 * text, image and click member returns null or does nothing. showInterstial is the one active
 * path: it runs the superclass step, then posts show() to the main looper when the ad exists and
 * reports loaded.
 */
package com.renlalix.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGGoogleInterstialNative extends AbsPgNative {
    InterstitialAd mNativeObject;
    AdsItem mAdsItem;
    private StrategySettingData mIds;

    public PGGoogleInterstialNative(AdsItem mAdsItem, InterstitialAd mNativeObject, StrategySettingData ids) {
        this.mAdsItem = mAdsItem;
        this.mIds = ids;
        this.mNativeObject = mNativeObject;
    }

    @Override
    public String getId() {
        // The id is the current epoch milliseconds as text, so calls in different milliseconds
        // give different ids, e.g. 1700000000000 then 1700000000005.
        return String.valueOf(System.currentTimeMillis());
    }


    @Override
    public boolean equals(AbsPgNative apn) {
        return false;
    }

    @Override
    public String getUnitId() {
        // When mIds is null the unit id is null rather than an exception.
        if (mIds == null) {
            return null;
        }
        return mIds.mUnitid;
    }

    @Override

    public int getType() {
        // Type and subtype both report 2, the same value the launch wrapper reports.
        return 2;
    }

    @Override
    public int getSubType() {
        return this.getType();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public Object getNativeObject() {

        return mNativeObject;
    }

    @Override
    public void setBtnView(View btn) {

    }

    @Override
    public void adClick(Context context) {
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public void destory(Context context) {
    }

    @Override
    public AdsItem getAdvItem() {
        return null;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        // Falls back to an empty string, not null, when no AdsItem was given.
        if (mAdsItem != null) {
            return mAdsItem.displayFormat;
        }
        return "";
    }

    @Override
    public void showInterstial(Activity mContext) {
        super.showInterstial(mContext);
        // Returns silently when there is no ad or it has not finished loading, so the caller gets
        // no signal that nothing was shown.
        if (mNativeObject == null) {
            return;
        }
        if (!mNativeObject.isLoaded()) {
            return;
        }
        // show() is posted to the main looper so it runs on the UI thread even when showInterstial
        // is called from another thread; the isLoaded check above still runs on the caller's
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mNativeObject.show();
            }
        });

    }
}
