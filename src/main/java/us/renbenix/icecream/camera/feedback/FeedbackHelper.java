/*
 * Opens an email app with a feedback message and an optional exception report. The subject is
 * added only when it is non-empty. A stack trace is appended to a localized intro only when an
 * exception is given. Nothing is launched when no installed app handles the intent.
 */
package us.renbenix.icecream.camera.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import us.renbenix.icecream.R;

public class FeedbackHelper {

    /**
     * Same as the three-argument form, but with no exception, so no body text is attached.
     */
    public static void feedback(Context context, String subject) {
        feedback(context, null, subject);
    }

    public static void feedback(Context context, Exception e, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@support.example"));
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (e != null) {
            String content = context.getString(R.string.feedback_exception_content) + "\n\n" + Log.getStackTraceString(e);
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // Launches only if at least one activity resolves the mailto intent, so a device with no
        // mail client gets no crash and no feedback screen.
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
