/*
 * Settings object with final fields. The nested Builder collects the context, the debug flag and
 * the channel, and build copies them into a new BDConfig through the private constructor.
 */
package us.renbenix.bigdata.config;

import android.content.Context;

/**
 * Settings of the BigData SDK, made by its Builder and handed to BigDataSdk.init.
 */
public class BDConfig {

    private final Context context;
    private final boolean debug;
    private final String channel;

    private BDConfig(Builder builder) {
        context = builder.context;
        debug = builder.debug;
        channel = builder.channel;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Context context;
        private boolean debug;
        private String channel;

        public Builder(Context context) {
            // Keeps the application context, not the one passed in. A null context throws here.
            this.context = context.getApplicationContext();
        }

        /**
         * Returns the builder so calls can chain. If never called, debug stays false and channel
         * stays null.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public BDConfig build() {
            return new BDConfig(this);
        }
    }
}
