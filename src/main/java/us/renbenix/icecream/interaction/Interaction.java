/*
 * Base for clickable actions driven by a URL string. onClick runs the subclass's onClickInternal
 * and prints any exception it throws instead of propagating it.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;

public abstract class Interaction {
    protected String interactionUrl;
    protected boolean forceInnerBrowser;

    public void onClick(Context context) {
        try {
            onClickInternal(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onClickInternal(Context context);
}
