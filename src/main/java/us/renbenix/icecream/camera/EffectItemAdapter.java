/*
 * Shows the effects of one category as RecyclerView rows of Effect items, built on
 * SelectableAdapter, which provides the items, the selection and selectItem. Each bind loads the
 * effect's cached file as a file-scheme URL over a default image and sets the name. The selected
 * row gets a visible line and opaque text, while other rows get a hidden line and dimmed text.
 * Text is white in camera mode and black otherwise. A tap selects the effect, and each bind logs a
 * show event under the effect's key.
 */
package us.renbenix.icecream.camera;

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

public class EffectItemAdapter extends SelectableAdapter<Effect, EffectItemAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.effect_image)
        ImageLoaderView image;

        @BindView(R.id.effect_name)
        TextView name;

        @BindView(R.id.selected_line)
        View selectLine;

        Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    private boolean cameraMode = false;

    /**
     * Rebinds all rows only when the mode actually changes, because mode decides both line
     * drawable and text color.
     */
    public void setCameraMode(boolean cameraMode) {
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
        // A single item gets type 1, since position 0 is tested first.
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vw_effect_item_camera, parent, false);
        if (1 == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The first row's end margin is the effect_item_width_camera dimension rather than
                // a fixed dp value. The last row gets a 2dp start margin. Middle rows have both
                // margins reset to 0.
                DisplayUtils.setMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams(), context.getResources().getDimensionPixelOffset(R.dimen.effect_item_width_camera));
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
        Effect item = getItem(position);

        Context context = holder.image.getContext();
        holder.image.setDefaultImage(item.getDefaultImageRes());
        // There is no empty-path check here, unlike the category adapter: the URL is always built
        // from getCacheFilePath.
        holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(item.getCacheFilePath(context)));

        holder.name.setText(item.nameRes);
        if (cameraMode) {
            holder.selectLine.setBackgroundResource(R.drawable.shape_effect_select_camera);
        } else {
            holder.selectLine.setBackgroundResource(R.drawable.shape_effect_select_pic_preview);
        }
        if (getSelectedItem() == item) {
            if (cameraMode) {
                // Selected text uses alpha 0xFF. Unselected text below uses alpha 0xB2, that is
                // 178/255, about 70%, over the same white or black.
                holder.name.setTextColor(0xFFFFFFFF);
            } else {
                holder.name.setTextColor(0xFF000000);
            }
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            if (cameraMode) {
                holder.name.setTextColor(0xB2FFFFFF);
            } else {
                holder.name.setTextColor(0xB2000000);
            }
            // INVISIBLE rather than GONE keeps the line's space, so a row's layout is the same
            // whether it is selected or not.
            holder.selectLine.setVisibility(View.INVISIBLE);
        }

        // Set again on every bind so the lambda holds the effect now shown in this row.
        holder.itemView.setOnClickListener(v -> selectItem(item));
        EventLogger.logFilterIdAction(item.key, "camera", "show");
    }

}
