/*
 * Backs a list of ads, inflating a card per row and filling it from the AdView at that position.
 * getView either fills the card at once through bindView or, for a delegate ad with fallback off,
 * shows a placeholder and asks the delegate to load. In that case AdvLoadCallback and
 * RefreshRunnable later call bindView on the main thread with the same holder. Loaded ads return
 * their own row view from ad.bindView, so those rows get view type 1 and never reuse a recycled
 * view.
 */
package us.renbenix.icecream.adv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.badoo.mobile.util.WeakHandler;
import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.widget.FixedRateRelativeLayout;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.view.AdView;
import us.renbenix.lite.adv.view.AdViewDelegate;

public class AdvListAdapter extends BaseAdapter {

    Context context;

    List<AdView> ads = new ArrayList<>();

    /**
     * Main-looper handler that the load callback posts refreshes to, so deferred binds run on the
     * UI thread.
     */
    WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    /**
     * When false, row 0 gets no top margin; every other row gets 20dp.
     */
    boolean firstItemTopMargin = true;

    public AdvListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports 1 type, so there are 2: type 0 for rows built from the card and type
        // 1 for loaded ads.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        AdView ad = getItem(position);
        if (ad != null && ad.isLoaded()) {
            return 1;
        }
        return 0;
    }

    @Override
    public AdView getItem(int position) {
        // Out-of-range positions give null, which getItemViewType treats as type 0.
        if (position >= 0 && position < ads.size()) {
            return ads.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    final void bindView(ViewHolder viewHolder, Drawable defaultImageDrawable, AdView ad, ViewGroup parent) {
        // For non-clickable ads, the holder's view is removed from the parent and the ad shows
        // itself directly into the parent; the card fields are left as they were.
        if (!ad.isClickable()) {
            parent.removeView(viewHolder.itemView);
            ad.show(context, parent);
            return;
        }

        // Clearing the tag stops a pending RefreshRunnable for this holder from binding again,
        // since it only acts while the tag equals an ad's hash code.
        viewHolder.cardImage.setTag(null);

        //处理图片
        ImageLoaderView imageLoader = viewHolder.cardImage;
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnLoading(defaultImageDrawable);
        options.showImageForEmptyUri(defaultImageDrawable);
        options.showImageOnFail(defaultImageDrawable);
        imageLoader.setOptions(options.build());
        viewHolder.cardImage.setImageUrl(ad.getImageUrl());

        //处理图标
        viewHolder.icon.setVisibility(View.VISIBLE);
        // Icons load through the shared ImageLoader with corners rounded by the default icon
        // radius dimension, and use the shape drawable as placeholder.
        ImageLoader.getInstance().displayImage(ad.getIconUrl(), viewHolder.icon,
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.shape_default_image)
                        .showImageForEmptyUri(R.drawable.shape_default_image)
                        .showImageOnFail(R.drawable.shape_default_image)
                        .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.default_icon_conner_radius)))
                        .build());
        //处理名称
        viewHolder.name.setText(ad.getTitle());
        //处理描述
        viewHolder.desc.setText(ad.getSponsor());
        // The label shows only for ads that are not direct.
        if (!ad.isDirect()) {
            viewHolder.cardLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cardLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewContainer = null;
        // Only views tagged with a ViewHolder are reused; anything else is replaced by a fresh
        // inflate.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewContainer = convertView;
        }
        // Rows for loaded ads always get a freshly inflated card, which ad.bindView then turns
        // into the returned row.
        if (getItemViewType(position) == 1) {
            viewContainer = null;
        }
        ViewHolder viewHolder;
        if (viewContainer == null) {
            viewContainer = LayoutInflater.from(context).inflate(R.layout.vw_adv_list_item, null);
            viewHolder = new ViewHolder(viewContainer);
            viewContainer.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewContainer.getTag();
        }

        if (viewHolder.container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (position == 0 && !firstItemTopMargin) {
                ((ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams()).topMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams()).topMargin = DisplayUtils.dpToPx(20.0F);
            }
        }

        AdView ad = getItem(position);
        //默认动画
        DefaultImageDrawable defaultImageDrawable = new DefaultImageDrawable(context);
        if (ad instanceof AdViewDelegate) {
            AdViewDelegate delegate = (AdViewDelegate) ad;
            //先将默认动画加载完毕，再兑换
            if (!delegate.isFallbackEnabled()) {
                // The tag marks which ad this holder is waiting for. RefreshRunnable binds only
                // while the holder still carries this hash code, so a recycled holder now showing
                // another ad is left alone.
                viewHolder.cardImage.setTag(ad.hashCode());
                // Pending image loads on the reused views are cancelled so that an earlier row's
                // image cannot appear after the placeholder is set.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.cardImage);
                viewHolder.cardImage.setImageDrawable(defaultImageDrawable);
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.name.setText("");
                viewHolder.desc.setText("");
                // The row is returned with only the placeholder; it is filled later from the
                // callback.
                delegate.requestAd(context, new AdvLoadCallback(this, viewHolder, ad, defaultImageDrawable, parent));
                return viewContainer;
            }
        }

        bindView(viewHolder, defaultImageDrawable, ad, parent);

        // A loaded ad supplies the row view itself, built from the card; otherwise the card's
        // container is registered with the ad and the inflated card is returned.
        if (ad.isLoaded()) {
            return ad.bindView(viewHolder.itemView);
        } else {
            ad.registerView(viewHolder.container);
        }
        return viewContainer;
    }

    static class ViewHolder {

        /**
         * The inflated row root, kept so that bindView can remove it from the parent and
         * ad.bindView can build on it.
         */
        View itemView;
        @BindView(R.id.container)
        View container;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.card_image)
        ImageLoaderView cardImage;
        @BindView(R.id.card_label)
        ImageView cardLabel;
        @BindView(R.id.fb_image)
        FixedRateRelativeLayout fbImage;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }
}
