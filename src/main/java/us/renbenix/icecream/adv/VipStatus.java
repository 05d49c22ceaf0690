/*
 * Answers VIP and paid-filter questions on top of VipPreferences and turns a billing inventory
 * into stored entitlements. A user is VIP when either subscription flag is set. A filter needs
 * payment only when the user is not VIP, EffectTable marks the filter as special, and its id is
 * not yet stored as paid. restorePurchases registers an inventory listener on the given billing
 * manager; when an inventory arrives, grantPurchases writes filters and flags before the caller's
 * listener is told the restore has finished.
 */
package us.renbenix.icecream.adv;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.renbenix.common.log.LogHelper;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.googlepay.Purchase;
import us.renbenix.pay.vip.VipPayManager;

public class VipStatus {
    /**
     * Process-wide flag that only acquireOnce reads and sets; nothing in this class resets it.
     */
    private static boolean checkedOnce = false;

    public static boolean recordPaidFilter(Context context, String filterId) {
        return VipPreferences.addPaidFilter(context, filterId);
    }

    public static boolean isVip(Context context) {
        if (VipPreferences.isMonthVip(context)) {
            return true;
        }
        return VipPreferences.isYearVip(context);
    }

    // Returns true only on the first call.
    public static boolean acquireOnce() {
        if (checkedOnce) {
            return false;
        } else {
            checkedOnce = true;
            return true;
        }
    }

    /**
     * Example: a non-VIP user with a special filter that is not in the paid set gets true; after
     * recordPaidFilter for that id the same call returns false.
     */
    public static boolean needsPayment(Context context, String filterId) {
        if (isVip(context)) {
            return false;
        }
        if (EffectTable.isSpecialEffect(filterId)) {
            return !VipPreferences.isFilterPaid(context, filterId);
        } else {
            return false;
        }
    }

    public static boolean setMonthVip(Context context, boolean monthVip) {
        return VipPreferences.setMonthVip(context, monthVip);
    }

    public static boolean setYearVip(Context context, boolean yearVip) {
        return VipPreferences.setYearVip(context, yearVip);
    }

    public interface VipRestoreListener{
        void onFinish();
        void onFail();
    }
    /**
     * Only registers the listener; it runs when the billing manager delivers an inventory or an
     * inventory error. The listener argument may be null.
     */
    public static void restorePurchases(Context context, VipPayManager billingHelper, VipRestoreListener listener) {
        LogHelper.log("updateVip", "updateVip");
        billingHelper.setListener(new GooglePayManager.InventoryListener() {
            @Override
            public void onInventory(Inventory inventory) {
                LogHelper.log("updateVip", "onQueryInventoryFinished");

                // Purchases are saved before onFinish, so the caller's listener already sees the
                // updated flags.
                grantPurchases(inventory, context);

                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onInventoryError() {
                if (listener != null) {
                    listener.onFail();
                }
                LogHelper.log("updateVip", "fail");
            }
        });
    }

    /**
     * Example: an inventory with an "inapp" purchase under key f1 and a "subs" purchase under the
     * yearly key stores f1 as paid, sets yearly to true and monthly to false. Subscriptions under
     * any other key set neither flag, and other item types are ignored.
     */
    public static void grantPurchases(Inventory inventory, Context context) {
        boolean hasMonthlySubscription = false;
        boolean hasYearlySubscription = false;
        List<String> filterIds = new ArrayList<>();
        Map<String, Purchase> inApps = inventory.getPurchases();
        for (String key : inApps.keySet()) {
            Purchase purchase = inApps.get(key);
            LogHelper.log("updateVip", "key=%s, json=%s", key, purchase.getJson());
            // The keys of in-app purchases are used directly as filter ids.
            if (purchase.getItemType().equals("inapp")) {
                filterIds.add(key);
            } else if (purchase.getItemType().equals("subs")) {
                if (key.equals("monthly_sub_0099_3dayfree")) {
                    hasMonthlySubscription = true;
                } else if (key.equals("yearly_sub_0399")) {
                    hasYearlySubscription = true;
                }
            }
        }
        // Because savePurchases overwrites both flags, an inventory without a matching
        // subscription clears a VIP flag that was stored before.
        VipPreferences.savePurchases(context, filterIds, hasMonthlySubscription, hasYearlySubscription);
    }
}
