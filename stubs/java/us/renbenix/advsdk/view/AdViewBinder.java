// Stand-in for the maker's ad SDK (us.renbenix.advsdk): layout and view ids an AdUnit binds into.
// The stand-in AdUnit never loads an ad, so nothing is bound and the ids are not kept.
package us.renbenix.advsdk.view;

public class AdViewBinder {

    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder setMainImageId(int id) {
            return this;
        }

        public Builder setTitleId(int id) {
            return this;
        }

        public Builder setButtonId(int id) {
            return this;
        }

        public Builder setIconId(int id) {
            return this;
        }

        public Builder setDescId(int id) {
            return this;
        }

        public AdViewBinder build() {
            return new AdViewBinder();
        }
    }
}
