/*
 * A single shared instance answers isFilterVip by asking an IVip that other code installs, and
 * returns false while none is set.
 */
package us.renbenix.lite.adv;

public class AdvVipManager {

    private static AdvVipManager sAdvVipManager = new AdvVipManager();
    private IVip mVip;


    private AdvVipManager() {
    }

    public static AdvVipManager getInstance() {
        return sAdvVipManager;
    }

    public void setIVip(IVip mVip) {
        this.mVip = mVip;
    }

    public boolean isFilterVip() {
        if (mVip != null) {
            return mVip.isFilterVip();
        }
        return false;
    }

    public interface IVip {
        boolean isFilterVip();
    }
}
