/*
 * Stand-in for com.badoo.mobile.util.WeakHandler (android-weak-handler), which no registry serves.
 * Only the members the app calls; each call goes to a plain Handler on the given looper (the main
 * looper by default).
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    /**
     * Holds posts strongly, so unlike the library they outlive this object.
     */
    private final Handler handler;

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }
}
