/*
 * Opens the activity whose class name is the authority of interactionUrl, inside this app's
 * package.
 */
package us.renbenix.icecream.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

/**
 * component://&lt;activity class name&gt; opens that screen of the app.
 */
@Keep
public class ComponentInteraction extends Interaction {

    @Override
    protected void onClickInternal(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, Uri.parse(interactionUrl).getAuthority());
        // Starting an activity from a context that isn't an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
