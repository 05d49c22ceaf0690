// Stand-in for the maker's ad SDK (us.renbenix.advsdk): keeps the count of ads shown.
package us.renbenix.advsdk.manager;

public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();
    private final ShowCounter showCounter = new ShowCounter();

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public ShowCounter getShowCounter() {
        return showCounter;
    }

    public static class ShowCounter {
        private int count;

        public synchronized void increase() {
            count++;
        }
    }
}
