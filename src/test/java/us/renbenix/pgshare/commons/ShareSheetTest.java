package us.renbenix.pgshare.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    /**
     * Holds "<site>:<isSite>" for each completed share and the Throwable itself for each error.
     * Cancels are not recorded.
     */
    private final List<Object> results = new ArrayList<>();
    private final PGShareListener listener = new PGShareListener() {
        @Override
        public void onShareComplete(ShareSite shareSite, boolean isSite) {
            results.add(shareSite + ":" + isSite);
        }

        @Override
        public void onShareCancel(ShareSite shareSite) {
        }

        @Override
        public void onShareError(ShareSite shareSite, Throwable e) {
            results.add(e);
        }
    };

    private static void installSendApp(AppCompatActivity activity, String pkg, String cls) throws Exception {
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit activity intents carry the DEFAULT category, so a filter without it would not
        // match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static PGShareInfo savedPicture(AppCompatActivity activity) throws Exception {
        // Writes three bytes so the test can later check that the stream opened from the content
        // URI reports 3 available bytes.
        File picture = new File(activity.getFilesDir(), ".sandbox/last_share.jpg");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3});
        out.close();
        PGShareInfo info = new PGShareInfo();
        // The image is given as a plain absolute path, yet the sent intent carries a content URI.
        info.setImageUri(picture.getAbsolutePath());
        return info;
    }

    @Test
    public void sheetSendsThePictureToThePickedAppAndAMissingAppFails() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Must run before savedPicture and show, so that both FileProvider and StorageUtils
        // resolve paths against this test's folder.
        ShareTestHosts.useThisTestsFolders(activity);
        installSendApp(activity, "com.example.chat", "com.example.chat.SendActivity");
        installSendApp(activity, "com.example.mail", "com.example.mail.Compose");

        ShareConfig config = new ShareConfig.ShareConfigBuilder().setMimeType("image/jpeg").build();
        ShareSheetLauncher.show(config, activity, savedPicture(activity), listener);
        // Runs the posted work that brings up the dialog.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.share_sheet_recycler_view);
        // There is one row per installed app. Clicking child 1 picks the second row.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.renbenix.camera360lite.pgshare.fileprovider", stream.getAuthority());
        // the provider serves the file to the receiving app
        assertEquals(3, activity.getContentResolver().openInputStream(stream).available());
        assertEquals(1, results.size());
        // A pick reports completion with site OTHER and isSite false, and it also closes the
        // dialog.
        assertEquals("OTHER:false", results.get(0));
        assertFalse(dialog.isShowing());

        // an app that is not installed: the share reports ActivityNotFoundException
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves; without it, every started intent would simply be recorded.
        PGShareManager.getInstance().intentShare(activity, "com.whatsapp", null, savedPicture(activity), listener);
        assertEquals(2, results.size());
        // The listener receives the exception itself, not a wrapper around it.
        assertSame(ActivityNotFoundException.class, results.get(1).getClass());
    }
}
