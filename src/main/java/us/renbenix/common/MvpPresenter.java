package us.renbenix.common;

/**
 * Marks the presenter side of a view/presenter pair.
 */
public interface MvpPresenter {
}
