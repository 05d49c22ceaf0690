/*
 * Fills a ViewPager with one page per ad in the ads list, choosing how each page is built from the
 * ad's state. Non-clickable ads render themselves into the pager. Direct ads get a card filled
 * from the ad's image, title and sponsor. Other ads either bind into the card once loaded or show
 * themselves inside a new FrameLayout. For the card and frame cases the page object is the view
 * added for it, which destroyItem removes and isViewFromObject compares by identity.
 */
package us.renbenix.icecream.adv.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.view.AdView;

public class AdvBannerAdapter extends PagerAdapter {

    Context context;
    /**
     * Backing list read by getCount and getAd; nothing in this class adds to it.
     */
    List<AdView> ads = new ArrayList<>();

    public AdvBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdView ad = getAd(position);
        // Non-clickable ads add their own content to the container, and the page object is their
        // media view, so destroyItem can only remove it if that view is the container's child.
        if (!ad.isClickable()) {
            ad.show(context, container);
            return ad.getMediaView();
        }

        // Inflated with no parent, so the layout params on the card's root in XML are not applied
        // before it is added.
        RelativeLayout cardView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vw_adv_banner_item, null);
        if (ad.isDirect()) {
            ImageLoaderView imageView = (ImageLoaderView) cardView.findViewById(R.id.card_image);
            // The placeholder drawable is shown while loading, for an empty URL and on failure;
            // loaded images are cached in memory and on disk.
            DefaultImageDrawable defaultImageDrawable = new DefaultImageDrawable(context);
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            options.cacheOnDisk(true);
            options.showImageOnLoading(defaultImageDrawable);
            options.showImageForEmptyUri(defaultImageDrawable);
            options.showImageOnFail(defaultImageDrawable);
            imageView.setOptions(options.build());
            imageView.setImageUrl(ad.getImageUrl());
            ViewGroup fbHeader = (ViewGroup) cardView.findViewById(R.id.fb_header);
            ViewGroup headerContainer = (ViewGroup) cardView.findViewById(R.id.internal_header);
            // Direct ads hide the label and the fb header and show the internal header instead.
            cardView.findViewById(R.id.card_label).setVisibility(View.GONE);
            fbHeader.setVisibility(View.GONE);
            headerContainer.setVisibility(View.VISIBLE);

            TextView name = (TextView) cardView.findViewById(R.id.internal_name);
            // An empty title or sponsor hides its TextView rather than showing empty text.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                name.setVisibility(View.VISIBLE);
                name.setText(ad.getTitle());
            } else {
                name.setVisibility(View.GONE);
            }
            TextView desc = (TextView) cardView.findViewById(R.id.internal_desc);
            if (!TextUtils.isEmpty(ad.getSponsor())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(ad.getSponsor());
            } else {
                desc.setVisibility(View.GONE);
            }
            ad.registerView(cardView);
            container.addView(cardView);
            return cardView;
        } else {
            if (ad.isLoaded()) {
                // The view returned by bindView, not cardView, is the page object and must be the
                // one removed in destroyItem.
                View adView = ad.bindView(cardView);
                container.addView(adView);
                return adView;
            } else {
                // An unloaded ad gets an empty FrameLayout that is added to the pager first, and
                // then the ad shows itself inside it; the frame is the page object.
                FrameLayout fbContainer = new FrameLayout(context);
                container.addView(fbContainer);
                ad.show(context, fbContainer);
                return fbContainer;
            }
        }
    }

    public AdView getAd(int index) {
        // Out-of-range indexes give null.
        if (index >= 0 && index < ads.size()) {
            return ads.get(index);
        }
        return null;
    }
}
