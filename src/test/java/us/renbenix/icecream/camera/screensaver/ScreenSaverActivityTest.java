/*
 * Starts ScreenSaverActivity by explicit component through the full setup lifecycle, checks that
 * its title is shown, and checks that a click on the screen saver button finishes it.
 */
package us.renbenix.icecream.camera.screensaver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.renbenix.camera360lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {

    @Test
    public void manifestEntryShowsThePageAndTheButtonClosesIt() {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                ScreenSaverActivity.class));
        ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class, intent).setup().get();
        // isShown is true only when the view and each of its ancestors are visible.
        assertTrue(activity.mTitle.isShown());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.screen_saver_button).performClick();

        assertTrue(activity.isFinishing());
    }
}
