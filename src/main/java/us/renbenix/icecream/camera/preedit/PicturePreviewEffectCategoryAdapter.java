/*
 * Binds each effect group to a row cell with an icon, a name, an underline for the selected group,
 * a new badge and a special badge, and logs each bind as a show event. getItemViewType derives a
 * view type from the position, and onCreateViewHolder turns that type into edge margins for the
 * first and last cells. A click clears the cell's new badge and persists that it was seen, then
 * passes the group to SelectableAdapter's onItemClick. The underline comes from getSelected.
 */
package us.renbenix.icecream.camera.preedit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.ui.SelectableAdapter;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.tracking.EventLogger;

public class PicturePreviewEffectCategoryAdapter extends SelectableAdapter<EffectGroup, PicturePreviewEffectCategoryAdapter.Holder> {

    /**
     * Source label attached to every show event logged from onBindViewHolder.
     */
    private String source;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final EffectGroup cate = getItem(position);
        // A non-empty cover image path is loaded as the icon, with iconResId as the placeholder;
        // otherwise any pending load on this recycled view is cancelled before the resource is
        // set, so an older async load can't overwrite it.
        if (!TextUtils.isEmpty(cate.getCoverImagePath())) {
            holder.image.setDefaultImage(cate.iconResId);
            holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(cate.getCoverImagePath()));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(cate.iconResId);
        }

        holder.name.setText(cate.nameRes);

        // Selection is compared by reference, so only the exact EffectGroup instance returned by
        // getSelected is underlined; INVISIBLE keeps the line's space so cells don't shift as the
        // selection moves.
        if (getSelected() == cate) {
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            holder.selectLine.setVisibility(View.INVISIBLE);
        }

        // The new badge follows the group's vip flag, which the click handler below clears.
        if (cate.isVip()) {
            holder.newFlag.setVisibility(View.VISIBLE);
        } else {
            holder.newFlag.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures this position's group and holder
        // rather than those from the holder's earlier use.
        holder.itemView.setOnClickListener(view -> {
            // Only a click on a cell whose badge is showing clears it: the flag is reset in memory
            // and false is stored under a key built from the group name, so a group named X writes
            // KEY_EFFECT_CATEGORY_NEW_X. onItemClick runs in either case.
            if (holder.newFlag.getVisibility() == View.VISIBLE) {
                holder.newFlag.setVisibility(View.GONE);
                cate.setVip(false);
                SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_" + cate.name, false);
            }
            onItemClick(cate);
        });
        //滤镜 会员标记
        if (EffectTable.isSpecialEffect(cate.name)) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }

        // Logged on every bind, so scrolling an item back into view logs "show" again; source is
        // null until setSourceTag is called.
        EventLogger.logFilterPackageAction(cate.name, source, "show");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent but not attached, so it gets layout params of the
        // parent's type and the margin casts below can succeed.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_effect_category_pic_preview, parent, false);
        // Type 1 (first cell) gets a 10dp end margin, type 2 (last cell) a 2dp start margin, and
        // every other type has both margins set to 0; params that carry no margins are left
        // unchanged.
        if (1 == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                DisplayUtils.setMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams(), DisplayUtils.dpToPx(10.0F));
            }
        } else if (2 == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                DisplayUtils.setMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams(), DisplayUtils.dpToPx(2.0F));
            }
        } else {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                DisplayUtils.setMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams(), 0);
                DisplayUtils.setMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams(), 0);
            }
        }
        return new Holder(view);
    }

    public void setSourceTag(String source) {
        this.source = source;
    }

    @Override
    public int getItemViewType(int position) {
        // With five items the positions map to 1, 0, 0, 0, 2; with a single item the first check
        // wins and it is type 1.
        if (position == 0) {
            return 1;
        } else if (position == getItemCount() - 1) {
            return 2;
        }
        return 0;
    }

    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.effect_image)
        ImageLoaderView image;

        @BindView(R.id.effect_name)
        TextView name;

        @BindView(R.id.selected_line)
        View selectLine;

        @BindView(R.id.new_effect_flag)
        View newFlag;

        @BindView(R.id.vip)
        View vip;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
