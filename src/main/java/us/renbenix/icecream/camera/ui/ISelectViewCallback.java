/*
 * Declares two callbacks that show and hide a selection backdrop with animation.
 */
package us.renbenix.icecream.camera.ui;

public interface ISelectViewCallback {
    void showSelectBackWithAnimation();
    void hideSelectBackWithAnimation();
}
