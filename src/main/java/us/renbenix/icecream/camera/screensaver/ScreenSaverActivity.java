/*
 * Shows a full-screen page that closes when its button is tapped, logging a "show" event when it
 * is created and a "click" event on the tap. The time from onStart to onStop is logged as the
 * page's visible cost.
 */
package us.renbenix.icecream.camera.screensaver;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import us.renbenix.common.BaseActivity;
import us.renbenix.icecream.tracking.EventLogger;

public class ScreenSaverActivity extends BaseActivity {

    @BindView(R.id.screen_saver_title)
    TextView mTitle;
    private long startTime;

    @OnClick(R.id.screen_saver_button)
    public void onButtonClick() {
        finish();
        EventLogger.logWakeUp90sAction("click");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_saver);
        ButterKnife.bind(this);
        TextView title = findViewById(R.id.screen_saver_title);
        EventLogger.logWakeUp90sAction("show");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so onStop logs only the latest visible span; a start at 1000 ms
        // and a stop at 4000 ms log 3000.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventLogger.logWakeupPageCost(System.currentTimeMillis() - startTime);
    }
}
