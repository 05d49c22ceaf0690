/*
 * Binds each effect to a thumbnail cell with a name and a selection line, logging each bind as a
 * show event keyed by the effect's key. getItemViewType gives the first and last positions their
 * own view types, which onCreateViewHolder turns into edge margins. Clicks go to
 * SelectableAdapter's onItemClick, and getSelected decides which cell shows the darker name and
 * the line.
 */
package us.renbenix.icecream.camera.preedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.SelectableAdapter;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.effect.Effect;
import us.renbenix.icecream.tracking.EventLogger;

public class PicturePreviewEffectItemAdapter extends SelectableAdapter<Effect, PicturePreviewEffectItemAdapter.Holder> {

    /**
     * Source label attached to every show event from onBindViewHolder; it is null until
     * setSourceTag sets it.
     */
    private String source;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Effect effect = getItem(position);

        Context context = holder.image.getContext();
        // The default image is the placeholder, and the thumbnail loads from the effect's cache
        // file path in this context.
        holder.image.setDefaultImage(effect.getDefaultImageRes());
        holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(effect.getCacheFilePath(context)));

        holder.name.setText(effect.nameRes);

        // Selection is compared by reference. The selected name is opaque black (0xFF000000) and
        // the others use alpha 0xB2, about 70% black; INVISIBLE keeps the line's space.
        if (getSelected() == effect) {
            holder.name.setTextColor(0xFF000000);
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(0xB2000000);
            holder.selectLine.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind so a click reports this position's effect, not one
        // from the holder's earlier use.
        holder.itemView.setOnClickListener(view -> onItemClick(effect));

        EventLogger.logFilterIdAction(effect.key, source, "show");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vw_effect_item_pic_preview, parent, false);
        // Type 1 (first cell) gets an end margin of the effect_item_width_pic_preview dimension,
        // type 2 (last cell) a 2dp start margin, and every other type has both margins set to 0.
        if (1 == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                DisplayUtils.setMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams(),
                        context.getResources().getDimensionPixelOffset(R.dimen.effect_item_width_pic_preview));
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
        // For example, three items give types 1, 0, 2, and a single item gets type 1 because
        // position 0 is checked first.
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

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
