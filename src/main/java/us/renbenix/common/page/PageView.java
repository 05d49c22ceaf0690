package us.renbenix.common.page;

/**
 * A page that can tell whether its content is on screen.
 */
public interface PageView {

    /**
     * True while the page's content is on screen, as judged by the implementing page.
     */
    boolean isContentVisible();
}
