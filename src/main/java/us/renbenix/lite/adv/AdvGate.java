/*
 * Process-wide switch whose answer comes from a pluggable checker: isAllowed is false until a
 * checker is set, then asks that checker on every call.
 */
package us.renbenix.lite.adv;

public class AdvGate {
    private static AdvGate instance = new AdvGate();

    private AdvChecker checker;

    private AdvGate() {

    }

    public static AdvGate getInstance() {
        return instance;
    }

    public boolean isAllowed() {
        return checker != null && checker.check();
    }

    public void setChecker(AdvChecker checker) {
        this.checker = checker;
    }

    public interface AdvChecker {
        boolean check();
    }
}
