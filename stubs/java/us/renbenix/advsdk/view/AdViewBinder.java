// Stand-in for the maker's ad SDK (us.renbenix.advsdk): layout and view ids an AdUnit binds into.
package us.renbenix.advsdk.view;

public class AdViewBinder {
    final int layoutId;
    int mainImageId;
    int titleId;
    int buttonId;
    int iconId;
    int descId;

    AdViewBinder(Builder b) {
        layoutId = b.layoutId;
        mainImageId = b.mainImageId;
        titleId = b.titleId;
        buttonId = b.buttonId;
        iconId = b.iconId;
        descId = b.descId;
    }

    public static class Builder {
        private final int layoutId;
        private int mainImageId;
        private int titleId;
        private int buttonId;
        private int iconId;
        private int descId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setMainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public Builder setButtonId(int id) {
            buttonId = id;
            return this;
        }

        public Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        public Builder setDescId(int id) {
            descId = id;
            return this;
        }

        public AdViewBinder build() {
            return new AdViewBinder(this);
        }
    }
}
