/*
 * Base activity that owns a private EventBus, creates it in onCreate, and lets fragments subscribe
 * to it. Only fragments implementing EventFragment are registered. onDestroy unregisters every
 * attached fragment before the superclass teardown. post delivers events on this activity's bus
 * only and does nothing before onCreate has run.
 */
package us.renbenix.icecream.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import us.renbenix.common.BaseActivity;
import us.renbenix.common.event.EventFragment;
import us.renbenix.common.event.EventPoster;

public abstract class AbstractEventPosterActivity extends BaseActivity
        implements EventPoster {

    /**
     * This per-activity bus is separate from EventBus.getDefault(), so events posted here reach
     * only fragments registered with this activity.
     */
    private EventBus eventBus;

    protected final void post(Object event) {
        if (eventBus == null) {
            return;
        }

        eventBus.post(event);
    }

    @Override
    public final void registerFragment(Fragment fragment) {
        // Registration attempted before onCreate is dropped silently, not deferred.
        if (null == eventBus) {
            return;
        }

        if (!(fragment instanceof EventFragment)) {
            return;
        }

        // The isRegistered check is needed because EventBus throws if the same subscriber is
        // registered twice.
        if (!eventBus.isRegistered(fragment)) {
            eventBus.register(fragment);
        }
    }

    @Override
    public final void unregisterFragment(Fragment fragment) {
        if (!(fragment instanceof EventFragment)) {
            return;
        }

        if (eventBus.isRegistered(fragment)) {
            eventBus.unregister(fragment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (eventBus == null) {
            eventBus = new EventBus();
        }
    }

    @Override
    protected void onDestroy() {
        // Fragments are unregistered while the fragment manager still lists them, before
        // super.onDestroy tears them down.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            unregisterFragment(fragment);
        }

        super.onDestroy();
    }
}
