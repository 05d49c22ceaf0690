package us.renbenix.bigdata;

import us.renbenix.bigdata.config.BDConfig;

/**
 * Entry of the BigData SDK: holds the config that BigDataTracker works with.
 */
public class BigDataSdk {

    /**
     * Null until init is called; BigDataTracker drops every event while it is null.
     */
    private static BDConfig sConfig;

    /**
     * A later call replaces the config.
     */
    public static void init(BDConfig config) {
        sConfig = config;
    }

    static BDConfig getConfig() {
        return sConfig;
    }
}
