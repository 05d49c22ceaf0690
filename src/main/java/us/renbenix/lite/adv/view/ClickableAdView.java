/*
 * An ad built in the app from fixed values: its title, sponsor, body and image URL, plus a click
 * listener. It reports itself as direct, clickable and never loaded. It has no media view or bound
 * view, and show does nothing.
 */
package us.renbenix.lite.adv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ClickableAdView implements AdView {
    /**
     * title and sponsor start as "", while body has no default and imageUrl comes from the
     * constructor, so either can be null.
     */
    private String title = "";
    private String sponsor = "";
    private String body;
    private String imageUrl;
    private View.OnClickListener clickListener;

    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    public ClickableAdView(String imageUrl, View.OnClickListener clickListener) {
        this.imageUrl = imageUrl;
        this.clickListener = clickListener;
    }

    @Override
    public void show(Context context, ViewGroup adContainer) {

    }

    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public View bindView(View converView) {
        return null;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public String getPlacementId() {
        // The placement id is always "" because this ad belongs to no SDK placement.
        return "";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void registerView(View convertView) {
        // Replaces any click listener already on the view with the stored one. A null view throws
        // NullPointerException.
        convertView.setOnClickListener(clickListener);
    }

    @Override
    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }
}
