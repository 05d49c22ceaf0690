// Stand-in for the maker's ad SDK (us.renbenix.advsdk): loader of one network's ad for one item.
package us.renbenix.advsdk.base;

public interface AdsLoader {
    /** @return true when no request was made. */
    boolean loadAd();

    void setLoadListener(LoadListener listener);

    interface LoadListener {
        void onLoadSuccess(Object ad);

        void onLoadFailed(String message);

        void onClick(Object ad);
    }
}
