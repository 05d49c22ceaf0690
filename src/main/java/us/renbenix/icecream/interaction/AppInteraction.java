/*
 * A concrete Interaction whose click runs no action at all.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class AppInteraction extends Interaction {

    @Override
    protected void onClickInternal(Context context) {
    }
}
