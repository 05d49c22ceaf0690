package us.renbenix.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.renbenix.common.event.EventFragment;
import us.renbenix.common.log.LogHelper;

/**
 * Base of the app's fragments: logs the main lifecycle steps and is an EventFragment, so the
 * hosting event poster subscribes it to its events.
 */
public abstract class LoggingFragment extends Fragment implements EventFragment {

    /**
     * getClass gives the concrete subclass, so each fragment logs under its own class name.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step is logged after super, so a line marks a step that completed.
        LogHelper.d(tag, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(tag, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(tag, "onDestroy");
    }
}
