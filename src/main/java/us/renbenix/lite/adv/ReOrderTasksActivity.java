/*
 * Activity that records a show time through AdShowRecord every time it resumes, passing itself;
 * onStop only calls through to the superclass.
 */
package us.renbenix.lite.adv;

import androidx.appcompat.app.AppCompatActivity;

import us.renbenix.lite.adv.manager.AdShowRecord;

public class ReOrderTasksActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AdShowRecord.getInstance().recordShowTime(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
