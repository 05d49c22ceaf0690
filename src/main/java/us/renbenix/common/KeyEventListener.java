package us.renbenix.common;

import android.view.KeyEvent;

/**
 * A fragment that takes key presses handed on by its activity.
 */
public interface KeyEventListener {

    /**
     * Return true when the key was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
