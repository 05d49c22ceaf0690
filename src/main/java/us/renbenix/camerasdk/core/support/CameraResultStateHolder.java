/*
 * Records camera result states (focus, exposure, flash, white balance, lens and the two trigger
 * states), written together by updateState and read back through plain getters.
 */
package us.renbenix.camerasdk.core.support;

public class CameraResultStateHolder {
    private int afState;
    private int aeState;
    private String flashState;
    private int awbState;
    private int lensState;
    private int afTriggerState;
    private int aeTriggerState;

    public CameraResultStateHolder() {

    }

    /**
     * Replaces all seven fields in one call, so the values are always set as a group rather than
     * one at a time; before the first call the ints are 0 and flashState is null.
     */
    public void updateState(int afState, int aeState, String flashState, int awbState,
            int lensState, int afTriggerState, int aeTriggerState) {
        this.afState = afState;
        this.aeState = aeState;
        this.flashState = flashState;
        this.awbState = awbState;
        this.lensState = lensState;
        this.afTriggerState = afTriggerState;
        this.aeTriggerState = aeTriggerState;

    }

    public int getAfState() {
        return afState;
    }

    public int getAeState() {
        return aeState;
    }

    public String getFlashState() {
        return flashState;
    }

    public int getAwbState() {
        return awbState;
    }

    public int getLensState() {
        return lensState;
    }

    public int getAfTriggerState() {
        return afTriggerState;
    }

    public int getAeTriggerState() {
        return aeTriggerState;
    }
}
