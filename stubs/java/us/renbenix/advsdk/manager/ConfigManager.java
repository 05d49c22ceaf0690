// Stand-in for the maker's ad SDK (us.renbenix.advsdk): the SDK's entry point. It keeps the values
// the app gives it and registers providers; with no server, the controller's start serves its
// built-in (empty) ad config and tells every listener onPosterReady.
package us.renbenix.advsdk.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advsdk.RunMode;
import us.renbenix.advsdk.api.AdImageLoader;
import us.renbenix.advsdk.api.InitCallback;
import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.callback.AdvConfigCallback;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private Application application;
    private boolean adEnabled = true;
    private final ProviderManager providerManager = new ProviderManager();
    private final NativeManager nativeManager = new NativeManager();
    private final ListenerManager listenerManager = new ListenerManager();
    private final Reporter reporter = new Reporter();
    private final AdvController advController = new AdvController();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setRunMode(RunMode runMode) {
    }

    public void applyRunMode(RunMode runMode) {
    }

    public void init(Application application, long initStamp, AdImageLoader imageLoader, InitCallback callback) {
        this.application = application;
        if (callback != null) {
            callback.onInitFinished();
        }
    }

    public void setAppInfo(Application application, String appName, String secret, String channel) {
        this.application = application;
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public Application getApplication() {
        return application;
    }

    public ProviderManager getProviderManager() {
        return providerManager;
    }

    public NativeManager getNativeManager() {
        return nativeManager;
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public AdvController initAdvController() {
        return advController;
    }

    /** Registered ad networks; each is initialised as it is added. */
    public static class ProviderManager implements OnProviderListener {
        private final Map<String, AbsAdsProvider> providers = new LinkedHashMap<String, AbsAdsProvider>();

        public void addProvider(AbsAdsProvider provider) {
            providers.put(provider.getChannelId(), provider);
            provider.init(this);
        }

        public List<AbsAdsProvider> getProviders() {
            return new ArrayList<AbsAdsProvider>(providers.values());
        }

        @Override
        public void onInitFinished(AbsAdsProvider provider) {
        }
    }

    public static class NativeManager {
        public void initNetworks(Context context, int cacheNum, String[] networks) {
        }
    }

    public static class ListenerManager {
        private final Map<String, AdvConfigCallback> listeners = new LinkedHashMap<String, AdvConfigCallback>();

        public void addListener(String key, AdvConfigCallback callback) {
            listeners.put(key, callback);
        }

        List<AdvConfigCallback> getListeners() {
            return new ArrayList<AdvConfigCallback>(listeners.values());
        }
    }

    public static class Reporter {
        public void report(Context context, int type, String[] tags) {
        }
    }

    /** Serves the built-in ad config and tells the listeners, on the main looper. */
    public class AdvController {
        public void start() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (AdvConfigCallback l : listenerManager.getListeners()) {
                        l.onPosterReady();
                    }
                }
            });
        }
    }
}
