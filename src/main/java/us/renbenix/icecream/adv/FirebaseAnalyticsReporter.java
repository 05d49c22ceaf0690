/*
 * Adapts the statistics interface to Firebase Analytics: the constructor fetches the Firebase
 * instance for the application, and logEvent forwards a named event with its bundle to it. The
 * other interface methods have empty bodies or return fixed values, so isEnabled and checkEvent
 * always answer false and getExtra an empty string.
 */
package us.renbenix.icecream.adv;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import us.renbenix.advsdk.statistics.StatisticsInterface;

public class FirebaseAnalyticsReporter implements StatisticsInterface {

    /**
     * Assigned once in the constructor; logEvent still checks it for null before each use.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsReporter(Application application){
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // Events with a null or empty name are dropped and never reach Firebase.
        if(firebaseAnalytics != null && !TextUtils.isEmpty(name)){
            firebaseAnalytics.logEvent(name,params);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onPermissionsResult(Context activity, int requestCode, String[] permissions) {

    }

    @Override
    public void reportAdEvent(String placementId, String fbId, String query, String scene, String exText) {

    }

    @Override
    public void reportJsonEvent(String eventName, JSONObject params) {

    }

    @Override
    public void reportEvent(String eventName, String extra) {

    }

    @Override
    public void setDelegate(StatisticsInterface listener) {

    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public boolean checkEvent(String s) {
        return false;
    }
}
