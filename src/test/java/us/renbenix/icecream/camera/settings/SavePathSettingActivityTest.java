/*
 * Builds a folder tree under the app's files folder and opens SavePathSettingActivity with that
 * tree as both root and selection. The list must leave out the dot folder and lost+found. Entering
 * Pictures shows the up row, and the toolbar's confirm must finish with RESULT_OK and store the
 * folder with a trailing separator.
 */
package us.renbenix.icecream.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renbenix.camera360lite.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.StorageUtils;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavePathSettingActivityTest {
    private File root;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance().init(app);
        // StorageUtils must be set up before the activity reads or writes the save folder.
        StorageUtils.getInstance().init(app, "camera");
        root = new File(app.getFilesDir(), "phone");
        // mkdirs also creates Pictures on the way to Camera, giving four top-level folders:
        // Pictures, DCIM, .thumbnails and lost+found.
        new File(root, "Pictures/Camera").mkdirs();
        new File(root, "DCIM").mkdirs();
        new File(root, ".thumbnails").mkdirs();
        new File(root, "lost+found").mkdirs();
    }

    @Test
    public void listsFoldersAndConfirmStoresTheChosenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavePathSettingActivity.class)
                .putExtra("KEY_SELECT_PATH", root.getAbsolutePath())
                .putExtra("KEY_ROOT_PATH", root.getAbsolutePath());
        SavePathSettingActivity activity = Robolectric.buildActivity(SavePathSettingActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.path_list);

        // Hidden folders and lost+found are left out; the rest is sorted by name.
        assertEquals(2, list.getAdapter().getCount());
        // At the root the up row is hidden; it turns visible once a subfolder is entered.
        assertEquals(View.GONE, activity.findViewById(R.id.last_level_layout).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pictures", ((TextView) row.findViewById(R.id.tv_options_save_path)).getText().toString());

        // Position and id 1 open Pictures, which becomes the current path.
        list.performItemClick(row, 1, 1);
        File pictures = new File(root, "Pictures");
        assertEquals(pictures.getAbsolutePath(), ((TextView) activity.findViewById(R.id.current_path)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.last_level_layout).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_confirm_setting_save_path, 0);

        // The result extra and StorageUtils hold the same string, the folder path plus
        // File.separator, so confirm writes both.
        String chosen = pictures.getAbsolutePath() + File.separator;
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(chosen, shadowOf(activity).getResultIntent().getStringExtra("KEY_SELECT_PATH"));
        assertEquals(chosen, StorageUtils.getInstance().getSaveDir());
    }
}
