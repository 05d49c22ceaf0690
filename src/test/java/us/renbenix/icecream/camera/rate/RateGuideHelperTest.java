/*
 * Checks RateGuideHelper's counters in SettingsStore and its two-step dialog. setUp resets the
 * three keys, so each test starts as a first-time user whatever an earlier test wrote. The first
 * test walks the dismissal and action counts. The second clicks through the love and star prompts
 * on a plain Activity and checks the store intent, the dismissal, the action flag and the listener
 * value.
 */
package us.renbenix.icecream.camera.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renbenix.camera360lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import us.renbenix.common.prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class RateGuideHelperTest {

    @Before
    public void setUp() {
        // The store is set up with the application first; the three writes then clear anything
        // left by an earlier test.
        SettingsStore.getInstance().init(RuntimeEnvironment.getApplication());
        SettingsStore.getInstance().putBoolean("KEY_ENTER_RATE_PAGE_SHOW_GUIDE", false);
        SettingsStore.getInstance().putInt("KEY_ENTER_RATE_PAGE_NOT_SHOW", 0);
        SettingsStore.getInstance().putInt("KEY_ENTER_RATE_PAGE_SHOW_BTN", 0);
    }

    @Test
    public void dialogShowsOnlyAfterFourDismissalsAndStopsAfterActions() {
        // Each of four checks is false and is followed by a dismissal (false, false). After the
        // fourth dismissal the check turns true, so four dismissals open the dialog.
        for (int i = 0; i < 4; i++) {
            assertFalse(RateGuideHelper.shouldShowRateDialog());
            RateGuideHelper.recordRateAction(false, false);
        }
        assertTrue(RateGuideHelper.shouldShowRateDialog());

        // Two actions keep it on; the third makes the next check close the flow for good.
        RateGuideHelper.recordRateAction(true, false);
        RateGuideHelper.recordRateAction(true, false);
        assertTrue(RateGuideHelper.shouldShowRateDialog());
        // A third action makes the next check false and sets KEY_ENTER_RATE_PAGE_SHOW_GUIDE to
        // true, which keeps the flow closed from then on.
        RateGuideHelper.recordRateAction(true, false);
        assertFalse(RateGuideHelper.shouldShowRateDialog());
        assertTrue(SettingsStore.getInstance().getBooleanWithDefault("KEY_ENTER_RATE_PAGE_SHOW_GUIDE", false));
    }

    @Test
    public void loveThenStarOpensTheStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateGuideHelper helper = new RateGuideHelper(activity);
        // A one-element array lets the lambda record the listener's argument.
        final boolean[] endedByButton = new boolean[1];
        helper.setDismissListener(dismissed -> endedByButton[0] = dismissed);

        helper.showDialog();
        RateBaseDialog dialog = (RateBaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content_tv);
        assertEquals(activity.getString(R.string.rate_love_content), content.getText().toString());

        // The same dialog and the same content view change from the love text to the star text, so
        // content is read again after the click.
        dialog.findViewById(R.id.ok).performClick();
        // the buttons drop a click that comes before the main looper has run
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.rate_star_content), content.getText().toString());

        dialog.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        // The second OK starts an ACTION_VIEW whose data holds this app's package name and closes
        // the dialog.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));
        assertFalse(dialog.isShowing());
        assertTrue(helper.isActionTaken());
        assertTrue(endedByButton[0]);
    }
}
