/*
 * Base for ad renderers: it keeps the activity, the container that views are placed in, and one
 * optional listener that notifyListener calls when rendering finishes.
 */
package us.renbenix.lite.adv.render.base;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public abstract class AdRenderer {
    protected ViewGroup container;
    protected Activity activity;
    protected DismissListener dismissListener;

    public AdRenderer(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setParams(Map<String, Object> param) {

    }

    /**
     * Does nothing when no listener is set, so setListener is optional; a later setListener
     * replaces the earlier listener.
     */
    public void notifyListener() {
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss();

    }

    public void setListener(DismissListener listener) {
        dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
