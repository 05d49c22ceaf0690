/*
 * Forwards ad statistics calls to one delegate set through initStatistic, and does nothing or
 * returns a default while none is set. Only the first non-null delegate is kept. DAU reporting
 * does not use the delegate at all: each call starts a new DauStatisticReport.
 */
package us.renbenix.advsdk.manager;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import us.renbenix.advsdk.iinterface.IPgStatistic;

/***
 * 广告的统计上报
 *
 */
class RenlaLixStatiticsManager implements IPgStatistic {

    /**
     * Target of every forwarded call except DAU reporting; it stays null until initStatistic
     * receives a non-null value.
     */
    IPgStatistic mAdvStatic;

    public RenlaLixStatiticsManager() {

    }

    @Override
    public void initStatistic(IPgStatistic advStatic) {
        // Once a delegate is held, later calls are ignored, so the first non-null delegate stays
        // for the life of this object.
        if (mAdvStatic != null)
            return;
        mAdvStatic = advStatic;
    }

    @Override
    public void advStatTag(String s) {
        // Events sent before a delegate is set are dropped, not queued.
        if (mAdvStatic == null)
            return;
        mAdvStatic.advStatTag(s);
    }

    @Override
    public void advBigStatisticEvent(String key, String value) {
        if (mAdvStatic == null)
            return;
        mAdvStatic.advBigStatisticEvent(key, value);
    }

    @Override
    public void advInterfacePerformance(String logpoint, String reqSdkType, String sdkType, String success, String reqTime) {
        if (mAdvStatic == null)
            return;
        mAdvStatic.advInterfacePerformance(logpoint, reqSdkType, sdkType, success, reqTime);
    }


    @Override
    public void advStatGrowingIO(String key, JSONObject jsonObject) {
        if (mAdvStatic == null)
            return;
        mAdvStatic.advStatGrowingIO(key, jsonObject);
    }

    @Override
    public boolean advIsReportInterface(String s) {
        // With no delegate, this reports that the interface should not be reported.
        if (mAdvStatic == null)
            return false;
        return mAdvStatic.advIsReportInterface(s);
    }

    @Override
    public void advOnEventDau(Context context, int adlocation, String[] sdkTypes) {
        // Runs even before initStatistic, since it builds and executes its own report task instead
        // of using mAdvStatic.
        new DauStatisticReport(context, adlocation, sdkTypes).execute();
    }

    @Override
    public void advStatFirebase(String event, Bundle bundle) {
        if (mAdvStatic == null)
            return;
        mAdvStatic.advStatFirebase(event,bundle);
    }

    @Override
    public boolean isSupportGrowingIO() {
        if(mAdvStatic==null)
            return false;
        return mAdvStatic.isSupportGrowingIO();
    }

    @Override
    public String getOwnIMEI() {
        // Without a delegate, an empty string is returned instead of null.
        if(mAdvStatic==null)
            return "";
        return mAdvStatic.getOwnIMEI();
    }
}
