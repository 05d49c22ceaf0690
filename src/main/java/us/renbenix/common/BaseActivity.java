package us.renbenix.common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Base of the app's activities: knows whether it is paused and offers Back to its fragments first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This starts false, so before the first onResume the activity does not count as paused.
     */
    private boolean paused;

    public BaseActivity() {
    }

    /**
     * @param contentLayoutId layout set as content view in onCreate (0 for none)
     */
    public BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPaused is set before super.onPause and cleared after super.onResume, so it reads true
        // while fragments run their own pause and resume steps.
        paused = false;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    /**
     * The fragment added last sits on top, so it is asked first; the first BackPressHandler that
     * consumes Back ends it. Otherwise the activity handles Back as usual.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // isAdded skips fragments that the manager still lists but that are no longer
            // attached.
            if (fragment instanceof BackPressHandler && fragment.isAdded()
                    && ((BackPressHandler) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
