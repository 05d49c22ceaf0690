package us.renbenix.pgshare.commons;

/**
 * Handle returned to callers so they can close the sheet.
 */
public interface ShareSheet {
    /**
     * dismiss this sheet
     */
    void dismiss();
}
