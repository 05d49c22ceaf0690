/*
 * Serves a ListView from its own copy of an item list, leaving getView to subclasses.
 */
package us.renbenix.common.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items; subclasses make the views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        // Copies into the adapter's list, so later changes to the caller's list are not seen; null
        // leaves the adapter empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }
}
