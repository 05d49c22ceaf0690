package us.renbenix.lite.adv.view;

/**
 * Minimal ad metadata: a display label and an integer type.
 */
public interface AdInfo {

    String getLabel();

    int getType();

}
