/*
 * A single shared instance passes foregroundDAU calls on to an action that other code installs
 * with setAction; until one is set, or after it is set to null, calls do nothing.
 */
package us.renbenix.lite.adv;

import android.content.Context;

public class AdDBEvent {
    private static AdDBEvent sEvent = new AdDBEvent();

    private AdDBEventAction mAction;

    private AdDBEvent() {
    }

    public static AdDBEvent getInstance() {
        return sEvent;
    }

    public interface AdDBEventAction {

        void foregroundDAU(Context context);
    }

    public void setAction(AdDBEventAction action) {
        mAction = action;
    }

    public void foregroundDAU(Context context) {
        if (mAction != null) {
            mAction.foregroundDAU(context);
        }
    }
}
