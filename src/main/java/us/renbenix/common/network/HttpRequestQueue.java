package us.renbenix.common.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, set up when the application starts.
 */
public final class HttpRequestQueue {

    private static RequestQueue requestQueue;

    private HttpRequestQueue() {
    }

    /**
     * Starts the queue once; debug turns on Volley's own log.
     */
    public static synchronized void initInApp(Context context, boolean debug) {
        // The Volley log flag is set on every call, so a later call switches it even though the
        // first queue is kept.
        VolleyLog.DEBUG = debug;
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }
}
