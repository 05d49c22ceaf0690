/*
 * Checks the guide overlay in a real activity window. A handler limited to one showing under the
 * key "guide_test" shows over the target. A click on the overlay's target area reaches the
 * target's own click listener, hides the overlay and removes the area from the decor view. A
 * second handler with the same key and limit then refuses to show, so the count outlives the
 * handler that made it.
 */
package us.renbenix.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import us.renbenix.camera.common.R;

@RunWith(RobolectricTestRunner.class)
public class GuideHandlerTest {

    @Test
    public void overlayShowsUpToItsLimitAndATapOnTheTargetClicksItAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        int[] clicks = new int[1];
        target.setOnClickListener(v -> clicks[0]++);
        content.addView(target, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(content);
        // Runs the main looper's pending work, such as the first layout, before the overlay is
        // placed over the target.
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        GuideHandler guide = GuideHandler.create(activity).withControl("guide_test", 1)
                .tipText("tip").setDispatchClickToTargetView(true);
        assertTrue(guide.showOn(target));
        assertTrue(guide.isShowing());

        // The area is looked up in the decor view, where the overlay is attached.
        // setDispatchClickToTargetView(true) is what makes this click reach the target's listener.
        decor.findViewById(R.id.target_view_area).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(guide.isShowing());
        assertEquals(null, decor.findViewById(R.id.target_view_area));

        // A new handler with the same key and limit of 1 returns false, because the first showing
        // was already counted.
        assertFalse(GuideHandler.create(activity).withControl("guide_test", 1).showOn(target));
    }
}
