/*
 * Holds a single focus trigger value, which is 0 until set; clone copies it so a snapshot can be
 * kept before the value changes.
 */
package us.renbenix.camerasdk.core.support;

public class CameraTriggerHolder implements Cloneable {

    private int focusTrigger = 0;

    public CameraTriggerHolder() {
    }

    public Integer getFocusTrigger() {
        return focusTrigger;
    }

    public void setFocusTrigger(int focusTrigger) {
        this.focusTrigger = focusTrigger;
    }

    @Override
    public CameraTriggerHolder clone() throws CloneNotSupportedException {
        return (CameraTriggerHolder)super.clone();
    }
}
