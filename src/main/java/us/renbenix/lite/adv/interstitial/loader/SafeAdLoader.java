/*
 * Wraps another ad loader and forwards each call to it, catching any Throwable, including errors,
 * so a failing loader logs and reports the problem instead of crashing the caller.
 */
package us.renbenix.lite.adv.interstitial.loader;

import android.content.Context;

import us.renbenix.common.Preconditions;
import us.renbenix.common.log.LogHelper;
import us.renbenix.lite.adv.AdvErrorReporter;
import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.listener.AdLoader;

public class SafeAdLoader implements AdLoader {
    protected final AdLoader delegate;

    public SafeAdLoader(AdLoader delegate) {
        // Fails fast at construction, since every method dereferences the delegate.
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public void loadAd(Context context) {
        try {
            delegate.loadAd(context);
        } catch (Throwable e) {
            // The failure is both logged and handed to the shared error handler; the call then
            // returns normally with no result.
            LogHelper.logError(e);
            AdvErrorReporter.getInstance().getHandler().onError(e);
        }
    }

    @Override
    public void setAdListener(AdLoadListener adListener) {
        try {
            delegate.setAdListener(adListener);
        } catch (Throwable e) {
            LogHelper.logError(e);
            AdvErrorReporter.getInstance().getHandler().onError(e);
        }
    }

    @Override
    public void destroy() {
        try {
            delegate.destroy();
        } catch (Throwable e) {
            LogHelper.logError(e);
            AdvErrorReporter.getInstance().getHandler().onError(e);
        }
    }
}
