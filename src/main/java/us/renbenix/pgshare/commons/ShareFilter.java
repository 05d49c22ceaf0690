/*
 * Decides whether a resolved share activity is left out of the sheet by matching its package name
 * and activity class name against exact-name sets and prefix sets. Any match excludes it, and a
 * null set is skipped.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.Set;

public class ShareFilter {
    private Set<String> excludedPackages;
    private Set<String> excludedActivities;
    private Set<String> excludedPackagePrefixes;
    private Set<String> excludedActivityPrefixes;

    public boolean isExcluded(ResolveInfo resolveInfo) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        String packageName = activityInfo.packageName;
        String className = activityInfo.name;
        if (excludedPackages != null && excludedPackages.contains(packageName)) {
            return true;
        }
        if (excludedActivities != null && excludedActivities.contains(className)) {
            return true;
        }
        if (excludedPackagePrefixes != null) {
            for (String exclusion : excludedPackagePrefixes) {
                // Each prefix entry loses its last two characters before matching. A 12-character
                // entry is compared on its first 10 characters, and an entry shorter than 2
                // characters makes substring throw.
                String value = exclusion.substring(0, exclusion.length() - 2);
                if (packageName.startsWith(value)) {
                    return true;
                }
            }
        }
        if (excludedActivityPrefixes != null) {
            for (String exclusion : excludedActivityPrefixes) {
                String value = exclusion.substring(0, exclusion.length() - 2);
                if (className.startsWith(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
