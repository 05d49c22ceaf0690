/*
 * Feeds update JSON to UpdateHelper and checks the dialog it shows, the market intent, the
 * per-version show count, and the case where no dialog appears. json builds the payload from a
 * package name and a version code. show calls showUpdateDialog, idles so the fragment transaction
 * commits, and returns the fragment tagged "update", or null when none was added. JSON for this
 * app's own package gives a dialog that can be put off; another package gives a dialog that cannot
 * be closed.
 */
package us.renbenix.version.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import naruto.hlf.version_update.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    private static String json(String pkg) {
        // Defaults to 11003075, one above the version code that the first test's final check
        // expects to count as no update.
        return json(pkg, 11003075);
    }

    private static String json(String pkg, int version) {
        // The two message entries become two rows in message_layout, and showCount 2 is the count
        // that a market click sets.
        return "{\"packageName\":\"" + pkg + "\",\"updateVersionCode\":" + version + ",\"updateVersionName\":\"9.9\","
                + "\"updateMessage\":[\"Faster\",\"New filters\"],\"showCount\":2}";
    }

    private static DialogFragment show(FragmentActivity activity, String json) {
        UpdateHelper.showUpdateDialog(activity.getSupportFragmentManager(), activity, json);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when showUpdateDialog added no fragment.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void updateOpensTheMarketAndLaterCloses() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = show(activity, json(app.getPackageName()));

        assertEquals("9.9", ((TextView) dialog.getDialog().findViewById(R.id.version_name)).getText().toString());
        assertEquals(2, ((LinearLayout) dialog.getDialog().findViewById(R.id.message_layout)).getChildCount());
        // Showing the dialog once records a count of 1 for version "9.9".
        assertEquals(1, UpdateHelper.getShownCount(app, "9.9"));
        dialog.getDialog().findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
        // going to the market uses up the shows of this version
        assertEquals(2, UpdateHelper.getShownCount(app, "9.9"));
        // Clears the count so the next show is not held back by the shows that the market click
        // used up.
        UpdateHelper.setShownCount(app, "9.9", 0);

        dialog = show(activity, json(app.getPackageName()));
        // Later only closes the dialog; no count check follows it.
        dialog.getDialog().findViewById(R.id.later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));

        // the installed version is no update
        assertNull(show(activity, json(app.getPackageName(), 11003074)));
    }

    @Test
    public void anotherPackageForcesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = show(activity, json("com.example.other"));

        // The forced dialog hides both the cancel and the later buttons and cannot be cancelled.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.later).getVisibility());
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Update still opens the market, but the dialog stays showing afterwards.
        assertTrue(dialog.getDialog().isShowing());
    }
}
