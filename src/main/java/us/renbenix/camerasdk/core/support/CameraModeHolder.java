/*
 * Mutable holder for four integer camera mode settings, each starting at 1 and each set on its
 * own; clone makes a shallow field-by-field copy, so a caller can keep a snapshot while the
 * original goes on changing.
 */
package us.renbenix.camerasdk.core.support;

public class CameraModeHolder implements Cloneable {

    private int mode = 1;
    private int afMode = 1;
    private int aeMode = 1;
    private int awbMode = 1;

    public CameraModeHolder() {

    }

    /**
     * Each getter boxes its int field into an Integer, so the result is never null.
     */
    public Integer getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Integer getAfMode() {
        return afMode;
    }

    public void setAfMode(int afMode) {
        this.afMode = afMode;
    }

    public Integer getAeMode() {
        return aeMode;
    }

    public void setAeMode(int aeMode) {
        this.aeMode = aeMode;
    }

    public Integer getAwbMode() {
        return awbMode;
    }

    public void setAwbMode(int awbMode) {
        this.awbMode = awbMode;
    }

    @Override
    public CameraModeHolder clone() throws CloneNotSupportedException {
        return (CameraModeHolder)super.clone();
    }
}
