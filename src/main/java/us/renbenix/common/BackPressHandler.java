package us.renbenix.common;

/**
 * A fragment that may consume Back before its activity does (see BaseActivity.onBackPressed).
 */
public interface BackPressHandler {

    /**
     * @return true if Back was handled here
     */
    boolean onBackPressed();
}
