package us.renbenix.lite.adv.view;

/**
 * Immutable holder: both values are set once in the constructor.
 */
public class SimpleAdInfo implements AdInfo {
    private int type;
    private String label;

    public SimpleAdInfo(int type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public int getType() {
        return this.type;
    }
}
