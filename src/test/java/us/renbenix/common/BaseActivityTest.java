/*
 * Exercises the base activity through a small subclass. Back presses go to the fragments that
 * implement BackPressHandler, topmost first, before the activity's own handling. The paused flag
 * follows the lifecycle. An event given to onPosterEvent is reposted with post and reaches the
 * @Subscribe method of each registered LoggingFragment. Page fragments count their back presses
 * and keep the last string event they receive, so every route can be checked from plain fields.
 */
package us.renbenix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import us.renbenix.icecream.ui.AbstractEventPosterActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Stores each event it routes, then reposts it through post, which is the path that delivers
     * it to registered fragments.
     */
    public static class HostActivity extends AbstractEventPosterActivity {
        Object routed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this));
        }

        @Override
        public void onPosterEvent(Object event) {
            routed = event;
            post(event);
        }
    }

    /**
     * consumeBack decides what onBackPressed returns, and backCount counts the calls, so a test
     * can see which handlers were asked and where the press stopped.
     */
    public static class PageFragment extends LoggingFragment implements BackPressHandler {
        boolean consumeBack;
        int backCount;
        String received;

        @Override
        public boolean onBackPressed() {
            backCount++;
            return consumeBack;
        }

        @Subscribe
        public void onEvent(String event) {
            received = event;
        }
    }

    private static PageFragment add(HostActivity activity, String tag) {
        PageFragment fragment = new PageFragment();
        FragmentUtils.add(activity.getSupportFragmentManager(), fragment, android.R.id.content, tag);
        // Runs the committed add at once, so the fragment is attached before the test presses back
        // or registers it.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void backGoesToTheTopHandlerFirstAndThenToTheActivity() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PageFragment bottom = add(activity, "bottom");
        PageFragment top = add(activity, "top");
        bottom.consumeBack = true;

        // top does not consume (consumeBack defaults to false), so the press goes on to bottom,
        // which consumes it: each is asked once and the activity stays open.
        activity.onBackPressed();
        assertEquals(1, top.backCount);
        assertEquals(1, bottom.backCount);
        assertFalse(activity.isFinishing());

        bottom.consumeBack = false;
        // Now neither fragment consumes the press, so it falls through to the activity's default
        // handling, which finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausedStateFollowsTheLifecycle() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        assertFalse(controller.get().isPaused());
        controller.pause();
        assertTrue(controller.get().isPaused());
    }

    @Test
    public void registeredLoggingFragmentReceivesPostedEvents() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PageFragment fragment = add(activity, "page");
        // Only registered fragments are subscribed, so without this call the event would not reach
        // the fragment.
        activity.registerFragment(fragment);

        activity.onPosterEvent("hello");
        // Runs the main looper's queued work before the check, so any delivery posted to the main
        // thread has happened.
        ShadowLooper.idleMainLooper();

        assertEquals("hello", fragment.received);
    }
}
