/*
 * Callbacks the focus manager uses to place, mark and clear the focus indicator.
 */
package us.renbenix.camera.focus;

public interface IFocusUiDrawer {

    void clearFocusView();

    void setFocusUiCenter(int x, int y);

    void drawFocusStart(boolean isFocusSupported);

    void drawFocusSuccess();

    void drawFocusFail();
}
