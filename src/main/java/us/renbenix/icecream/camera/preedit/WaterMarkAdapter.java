/*
 * Displays watermark items in a selectable RecyclerView list. Each bind sets the item's icon,
 * shows the marker only for the selected item, makes a tap select that item and logs a "show"
 * event with the source tag. Position 0 uses view type 0, whose holder gets a narrower, centered
 * icon.
 */
package us.renbenix.icecream.camera.preedit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.SelectableAdapter;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.icecream.tracking.EventLogger;

public class WaterMarkAdapter extends SelectableAdapter<WatermarkItem, WaterMarkAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_water_mark_image)
        ImageLoaderView image;
        @BindView(R.id.selected)
        View select;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Set through setSourceTag and null until then; it is passed to every show event.
     */
    private String source_tag;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final WatermarkItem item = getItem(position);
        holder.image.setImageResource(item.iconRes);
        // Selection is compared by reference, so an equal but different object does not count as
        // selected.
        if (getSelectedItem() == item) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so a recycled row always selects the item it
        // currently shows.
        holder.itemView.setOnClickListener(view -> {
            selectItem(item);
        });

        // Logged on every bind, so rows that scroll back into view are logged again.
        EventLogger.logWatermarkAction(item.name, source_tag, "show");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_water_mark_item,
                parent, false);
        Holder holder = new Holder(view);
        if (viewType == 0) {
            // The first item gets a narrower, centered icon.
            int size = DisplayUtils.dpToPx(56.0F);
            holder.image.getLayoutParams().width = size;
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
        }
        return holder;
    }

    public void setSourceTag(String tag) {
        source_tag = tag;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0, which onCreateViewHolder uses to narrow the icon.
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
