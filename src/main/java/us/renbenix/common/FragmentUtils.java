/*
 * Static helpers that each build one fragment transaction and commit it. Each uses commit, so
 * calling it after the host has saved its state throws IllegalStateException. None of them adds to
 * the back stack, so Back does not undo these changes.
 */
package us.renbenix.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * One-call fragment transactions.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void add(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commit();
    }

    public static void replace(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public static void replaceWithAnimations(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                             String tag, int enterAnim, int exitAnim) {
        // setCustomAnimations must come before replace, because the animations apply only to
        // operations added after it.
        fragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, fragment, tag)
                .commit();
    }

    public static void remove(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    public static void removeWithAnimations(FragmentManager fragmentManager, Fragment fragment, int exitAnim) {
        // An enter animation of 0 means none; only the exit animation plays for the removed
        // fragment.
        fragmentManager.beginTransaction()
                .setCustomAnimations(0, exitAnim)
                .remove(fragment)
                .commit();
    }
}
