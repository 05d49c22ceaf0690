package app.sdk.config;

/**
 * Stand-in for the leak watcher (LeakCanary's RefWatcher under other names) that the app hands its
 * activities and fragments to: DEFAULT is the release watcher, which watches nothing.
 */
public class SdkConfig {

    public static final SdkConfig DEFAULT = new SdkConfig();

    public void register(Object watched) {
    }

    public void unregister(Object watched) {
    }

    public void release(Object watched) {
    }
}
