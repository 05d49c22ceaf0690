/*
 * A single shared instance holds an IADContext that other code installs, giving ad code an Android
 * Context and a place to send caught exceptions; getAdContext returns null until setIContext is
 * called.
 */
package us.renbenix.lite.adv;

import android.content.Context;

public class AdvContext {

    private static AdvContext sAdvContext = new AdvContext();

    private IADContext mAdContext;

    private AdvContext() {
    }

    public static AdvContext getInstance() {
        return sAdvContext;
    }

    public void setIContext(IADContext context) {
        mAdContext = context;
    }

    public IADContext getAdContext() {
        return mAdContext;
    }

    public interface IADContext {
        Context getContext();
        void postCatchedException(Throwable e);
    }
}
