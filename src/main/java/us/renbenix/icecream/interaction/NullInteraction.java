/*
 * Interaction whose click does nothing, returned when no handler fits the URL.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;

public class NullInteraction extends Interaction{
    @Override
    protected void onClickInternal(Context context) {

    }
}
