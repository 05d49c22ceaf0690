/*
 * Hooks for reporting statistics: Firebase-style bundle events, GrowingIO JSON events, interface
 * performance records, DAU events and tags. It also exposes a device identifier and switches for
 * GrowingIO support and interface reporting.
 */
package us.renbenix.advsdk.iinterface;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public interface IPgStatistic {
    void initStatistic(IPgStatistic statistic);
    void advStatFirebase(String eventName, Bundle bundle);
    void advStatGrowingIO(String eventName, JSONObject jsonObject);
    String getOwnIMEI();
    void advInterfacePerformance(String category, String type, String name, String extend, String extend2);
    void advOnEventDau(Context context, int idType, String[] ids);
    boolean isSupportGrowingIO();
    void advStatTag(String tag);
    boolean advIsReportInterface(String type);
    void advBigStatisticEvent(String eventName, String category);
}
