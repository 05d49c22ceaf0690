// Stand-in for the maker's ad SDK (us.renbenix.advsdk): image loader the app hands to the SDK.
package us.renbenix.advsdk.api;

public interface AdImageLoader {
    void loadImage(String url);

    void setDelegate(AdImageLoader delegate);
}
