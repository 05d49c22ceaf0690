/*
 * Stores purchase state in the private "filter_vip" shared preferences: a string set "pay_filters"
 * holding paid filter ids, and two booleans for monthly and yearly VIP. Every writer uses commit,
 * so it blocks until the write finishes and returns whether it reached storage. Nothing in this
 * class removes a filter id once it is stored.
 */
package us.renbenix.icecream.adv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VipPreferences {

    public static boolean addPaidFilter(Context context, String filterId) {
        SharedPreferences sp = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        // The stored set is copied into a new HashSet before adding, because a set returned by
        // getStringSet must not be changed in place.
        Set<String> oldSet = sp.getStringSet("pay_filters", null);
        Set<String> newSet = new HashSet<>();
        if (oldSet != null) {
            newSet.addAll(oldSet);
        }
        newSet.add(filterId);
        // Adding an id that is already present leaves the set unchanged, but the set is still
        // written.
        return sp.edit().putStringSet("pay_filters", newSet).commit();
    }

    public static boolean isFilterPaid(Context context, String filterId) {
        SharedPreferences sp = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        Set<String> oldSet = sp.getStringSet("pay_filters", null);
        // No stored set means no filter has been paid for yet.
        if (oldSet == null) {
            return false;
        }
        return oldSet.contains(filterId);
    }

    public static boolean isMonthVip(Context context) {
        SharedPreferences sp = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        return sp.getBoolean("pay_vip_month", false);
    }

    public static boolean isYearVip(Context context) {
        SharedPreferences sp = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        return sp.getBoolean("pay_vip_year", false);
    }

    public static boolean setMonthVip(Context context, boolean monthVip) {
        SharedPreferences sp = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        return sp.edit().putBoolean("pay_vip_month", monthVip).commit();
    }

    public static boolean setYearVip(Context context, boolean yearVip) {
        SharedPreferences sp = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        return sp.edit().putBoolean("pay_vip_year", yearVip).commit();
    }

    /**
     * Merges the given ids with those already stored, so a restore keeps earlier unlocks. Both VIP
     * flags are overwritten, however: passing false for both clears a monthly VIP that was stored
     * before. All three values go out in a single commit.
     */
    public static boolean savePurchases(Context context, List<String> filterIds, boolean monthVip, boolean yearVip) {
        SharedPreferences preferences = context.getSharedPreferences("filter_vip", Context.MODE_PRIVATE);
        Set<String> oldPayedFilters = preferences.getStringSet("pay_filters", null);
        SharedPreferences.Editor editor = preferences.edit();
        Set<String> filterSet = new HashSet<>();
        if (oldPayedFilters != null) {
            filterSet.addAll(oldPayedFilters);
        }
        filterSet.addAll(filterIds);
        editor.putStringSet("pay_filters", filterSet);
        editor.putBoolean("pay_vip_month", monthVip);
        editor.putBoolean("pay_vip_year", yearVip);
        return editor.commit();
    }
}
