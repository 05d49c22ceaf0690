/*
 * Contract shared by every ad the app displays: text and image getters, showing and binding views,
 * click registration and state flags.
 */
package us.renbenix.lite.adv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface AdView {
    boolean isDirect();

    boolean isLoaded();

    String getBody();

    String getTitle();

    String getImageUrl();

    String getSponsor();

    String getIconUrl();

    void registerView(View view);

    void show(Context context, ViewGroup adContainer);

    View getMediaView();

    View bindView(View converView);

    boolean isClickable();

    String getPlacementId();
}
