// Stand-in for the maker's ad SDK (us.renbenix.advsdk): the SDK's key/value cache, kept in memory.
package us.renbenix.advsdk.util;

import java.util.HashMap;
import java.util.Map;

public class DataCache {
    private static final DataCache INSTANCE = new DataCache();
    private final Map<String, String> values = new HashMap<String, String>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }
}
