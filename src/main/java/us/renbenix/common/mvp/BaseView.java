package us.renbenix.common.mvp;

/**
 * Marks a view of a view/presenter pair.
 */
public interface BaseView {
}
