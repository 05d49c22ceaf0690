// Stand-in for Pangle (com.bytedance.sdk.openadsdk): what to load.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * Setters drop their values here, while Pangle's AdSlot keeps them.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
