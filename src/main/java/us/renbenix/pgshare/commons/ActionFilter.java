/*
 * Decides whether a resolved share activity should be hidden, using exact package names, exact
 * activity class names, and prefix patterns for either. Each set is created on its first add, so a
 * null set means no rule of that kind was ever added.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

public class ActionFilter {
    private Set<String> mPackages;
    private Set<String> mActivities;
    private Set<String> mFuzzyPackages;
    private Set<String> mFuzzyActivities;

    void addPackage(String pack) {
        if (mPackages == null) {
            mPackages = new HashSet<>();
        }
        mPackages.add(pack);
    }

    void addActivity(String activity) {
        if (mActivities == null) {
            mActivities = new HashSet<>();
        }
        mActivities.add(activity);
    }

    void addFuzzyPackage(String fuzzyPackage) {
        if (mFuzzyPackages == null) {
            mFuzzyPackages = new HashSet<>();
        }
        mFuzzyPackages.add(fuzzyPackage);
    }

    void addFuzzyActivity(String fuzzyActivity) {
        if (mFuzzyActivities == null) {
            mFuzzyActivities = new HashSet<>();
        }
        mFuzzyActivities.add(fuzzyActivity);
    }

    /**
     * Exact package and activity checks run before the prefix loops, and the first rule that
     * matches returns true.
     */
    public boolean filterOut(ResolveInfo resolveInfo) {
        String pack = resolveInfo.activityInfo.packageName;
        String activity = resolveInfo.activityInfo.name;
        if (mPackages != null && mPackages.contains(pack)) {
            return true;
        }
        if (mActivities != null && mActivities.contains(activity)) {
            return true;
        }
        if (mFuzzyPackages != null) {
            for (String fuzzyPackage : mFuzzyPackages) {
                // The Builder stores an entry here only when it ends in ".*", so dropping the last
                // two characters leaves a plain prefix: "com.example.*" becomes "com.example" and
                // hides any package whose name starts with it.
                String realPackage = fuzzyPackage.substring(0, fuzzyPackage.length() - 2);
                if (pack.startsWith(realPackage)) {
                    return true;
                }
            }
        }
        if (mFuzzyActivities != null) {
            for (String fuzzyActivity : mFuzzyActivities) {
                // Activity class names use the same prefix rule as packages.
                String realActivity = fuzzyActivity.substring(0, fuzzyActivity.length() - 2);
                if (activity.startsWith(realActivity)) {
                    return true;
                }
            }
        }
        return false;
    }
}
