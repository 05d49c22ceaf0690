/*
 * Process-wide holder for one ErrorHandler, created eagerly. setHandler replaces the handler, and
 * getHandler returns null until one is set.
 */
package us.renbenix.lite.adv;

import android.content.Context;

public class AdvErrorReporter {
    private static AdvErrorReporter instance = new AdvErrorReporter();

    private ErrorHandler handler;

    private AdvErrorReporter() {

    }

    public static AdvErrorReporter getInstance() {
        return instance;
    }

    public ErrorHandler getHandler() {
        return handler;
    }

    public void setHandler(ErrorHandler handler) {
        this.handler = handler;
    }

    /**
     * The handler supplies a Context and receives the reported throwables.
     */
    public interface ErrorHandler {
        Context getContext();

        void onError(final Throwable data);
    }
}
