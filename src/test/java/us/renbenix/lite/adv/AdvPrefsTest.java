/*
 * Checks two entry points of the ad module. Setting up ReOrderTasksActivity stores a time no
 * earlier than the test start under lastAdShowTime. A package-added broadcast resolves to exactly
 * one receiver, AdvPackageAddReceiver.
 */
package us.renbenix.lite.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.renbenix.lite.adv.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class AdvPrefsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reorderActivityRecordsAdShowTime() {
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(ReOrderTasksActivity.class).setup();
        // getPref returns an Object, so it is cast; the 0L default would fail the check if nothing
        // was stored.
        long shown = (Long) PrefsUtil.getPref(app, "lastAdShowTime", 0L);
        assertTrue(shown >= before);
    }

    @Test
    public void packageAddedReachesTheReceiver() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:some.app"));
        // Resolves against the manifest Robolectric loaded, so the receiver's intent filter,
        // including its package data scheme, must match.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        assertEquals(AdvPackageAddReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Called directly only to show onReceive handles the intent without throwing; no result is
        // checked.
        new AdvPackageAddReceiver().onReceive(app, added);
    }
}
