/*
 * Checks ShareFriendGuideHelper.shareToFriend end to end. A text/plain ACTION_SEND handler is
 * registered, the helper's sheet is shown, and the row with that handler's label is clicked. The
 * started intent must name that package and carry text that ends with the app's store link.
 */
package us.renbenix.icecream.camera.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendGuideHelperTest {

    @Test
    public void sharesTheStoreLinkAsText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.ShareActivity";
        messenger.nonLocalizedLabel = "Messenger";
        // The shadow package manager returns this ResolveInfo for a text/plain ACTION_SEND query;
        // its label "Messenger" is what findByText searches the sheet for.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);

        ShareFriendGuideHelper.shareToFriend(activity);
        // The sheet shows only after the main looper runs.
        ShadowLooper.idleMainLooper();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View app = findByText(sheet.getWindow().getDecorView(), "Messenger");
        assertNotNull(app);
        // The label's text view may not take clicks itself, so the walk climbs parents until it
        // reaches the clickable row.
        while (!app.isClickable()) {
            app = (View) app.getParent();
        }
        app.performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.messenger", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.renbenix.camera360lite"));
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text equals the given
     * string exactly, or null. contentEquals compares any CharSequence, including styled text.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
