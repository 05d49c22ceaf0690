package us.renbenix.common.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items.
 */
public abstract class BaseRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * setData replaces this list, so a subclass that keeps the old reference sees stale items.
     */
    protected List<T> mData = new ArrayList<>();

    /**
     * Takes a copy of the list (null means empty); the caller notifies the change.
     */
    public void setData(List<T> list) {
        mData = list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Rebinds the row of the item; an item not in the data is ignored.
     */
    public void notifyItemChanged(T item) {
        // indexOf uses equals, so the first equal item's row is rebound.
        int index = mData.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
