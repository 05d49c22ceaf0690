/*
 * Eagerly created singleton with a register method for AdvListener objects; AdvListener declares
 * no methods.
 */
package us.renbenix.lite.adv;

public class AdvManager {
    private static AdvManager instance = new AdvManager();

    private AdvManager() {

    }

    public static AdvManager getInstance() {
        return instance;
    }

    public void register(AdvListener listener) {
    }

    public interface AdvListener {
    }
}
