/*
 * Shows effect categories as RecyclerView rows, one per EffectGroup, on top of SelectableAdapter,
 * which supplies the items, the selected item and selectItem. Each bind sets the cover image or
 * icon, the name, the selection line (styled for camera or picture-preview mode), a new-mark flag
 * and a special-effect badge, then logs a show event. Tapping a row clears its new-mark, stores
 * false in SettingsStore under a key built from the group's name, and selects the group.
 */
package us.renbenix.icecream.camera;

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

public class EffectCategoryAdapter extends SelectableAdapter<EffectGroup, EffectCategoryAdapter.Holder> {

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are usable only after
     * construction finishes.
     */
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

        Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Chooses which selection-line drawable is used; false by default.
     */
    private boolean cameraMode;

    public void setCameraMode(boolean cameraMode) {
        // Only a real change calls notifyDataSetChanged, so setting the same mode again does not
        // rebind every row.
        if (this.cameraMode != cameraMode) {
            this.cameraMode = cameraMode;
            notifyDataSetChanged();
        }
    }

    // 1 marks the first item, 2 the last one, 0 any other
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        // With a single item, position 0 returns 1 first, so that item never gets type 2.
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Margins are set on the inflated root's layout params by view type. The first row gets a
        // 10dp end margin and the last row a 2dp start margin. Other rows have both margins reset
        // to 0, which overrides any margin from the layout.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_effect_category_camera, parent, false);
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

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EffectGroup item = getItem(position);

        // A non-empty cover image path is loaded as a file-scheme image URL, with iconResId as the
        // default image. Otherwise the resource icon is set directly.
        if (!TextUtils.isEmpty(item.getCoverImagePath())) {
            holder.image.setDefaultImage(item.iconResId);
            holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(item.getCoverImagePath()));
        } else {
            // Cancels any pending image-loader task on this reused view first. Otherwise a load
            // started for the group bound here before could overwrite the icon set below.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(item.iconResId);
        }

        if (cameraMode) {
            holder.selectLine.setBackgroundResource(R.drawable.shape_effect_select_camera);
        } else {
            holder.selectLine.setBackgroundResource(R.drawable.shape_effect_select_pic_preview);
        }

        holder.name.setText(item.nameRes);
        // An identity comparison: the line shows only for the very EffectGroup object that is
        // selected, not for an equal copy.
        if (getSelectedItem() == item) {
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            holder.selectLine.setVisibility(View.GONE);
        }

        // newFlag is driven by isVip(); the separate vip view below is driven by
        // EffectTable.isSpecialEffect.
        if (item.isVip()) {
            holder.newFlag.setVisibility(View.VISIBLE);
        } else {
            holder.newFlag.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so the lambda captures the item and holder now in
        // this row.
        holder.itemView.setOnClickListener(v -> {
            // The test reads the flag view, not the item. After the first tap hides the flag,
            // later taps only select. The false is stored per group name, e.g. under
            // KEY_EFFECT_CATEGORY_NEW_ followed by item.name.
            if (holder.newFlag.getVisibility() == View.VISIBLE) {
                holder.newFlag.setVisibility(View.GONE);
                item.setVip(false);
                SettingsStore.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_" + item.name, false);
            }
            selectItem(item);
        });

        if (EffectTable.isSpecialEffect(item.name)) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }
        // Runs on every bind, so a row scrolled back into view logs another show event.
        EventLogger.logFilterPackageAction(item.name, "camera", "show");
    }

}
