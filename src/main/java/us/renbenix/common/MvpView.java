package us.renbenix.common;

/**
 * The view side of a view/presenter pair; the presenter hands itself over at creation.
 */
public interface MvpView<P> {

    /**
     * This is called once, when the presenter is created.
     */
    void setPresenter(P presenter);
}
