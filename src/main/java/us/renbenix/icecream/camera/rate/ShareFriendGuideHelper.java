/*
 * Opens the system share sheet with a plain-text message inviting a friend. It also passes the
 * dismissal of a dialog it listens to on to an optional completion callback. shareToFriend is
 * static and needs only a context, while an instance carries the callback.
 */
package us.renbenix.icecream.camera.rate;

import android.content.Context;
import android.content.DialogInterface;

import com.renbenix.camera360lite.R;

import us.renbenix.pgshare.commons.ShareConfig;
import us.renbenix.pgshare.commons.ShareSheetLauncher;
import us.renbenix.share.core.PGShareInfo;

public class ShareFriendGuideHelper implements DialogInterface.OnDismissListener {
    public interface CompletionListener {
        void onComplete();
    }

    private Context context;
    private CompletionListener completionListener;

    public ShareFriendGuideHelper(Context context) {
        this.context = context;
    }

    public static void shareToFriend(Context context) {
        ShareConfig.ShareConfigBuilder builder = new ShareConfig.ShareConfigBuilder();
        builder.setMimeType("text/plain");

        PGShareInfo shareInfo = new PGShareInfo();
        // The text is the localized invitation string with the app's store link appended directly,
        // so any separating space must come from the string resource.
        shareInfo.setText(context.getResources().getString(R.string.share_friend_outter_content)
                + "https://play.google.com/store/apps/details?id=com.renbenix.camera360lite");
        ShareSheetLauncher.show(builder.build(), context, shareInfo, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Does nothing when no completion listener has been set.
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }
}
