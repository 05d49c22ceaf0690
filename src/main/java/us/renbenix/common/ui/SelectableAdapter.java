/*
 * Adds alternative method names on top of BaseSingleSelectRecyclerListAdapter, each forwarding to
 * an inherited method, plus its own OnItemSelectListener type. Only setOnItemSelectListener does
 * more than forward: it adapts the listener to the base class's callback through a method
 * reference.
 */
package us.renbenix.common.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a strip with one selected item (see BaseSingleSelectRecyclerListAdapter for the
 * rules), under the names its screens call.
 */
public abstract class SelectableAdapter<T, VH extends RecyclerView.ViewHolder>
        extends BaseSingleSelectRecyclerListAdapter<T, VH> {

    public interface OnItemSelectListener {
        /**
         * @param changed true when the selection moved to another item, false when the selected
         *                item was picked again
         */
        void onItemSelected(boolean changed, int index);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        // A null listener is passed on as null rather than wrapped in a method reference.
        setCurItemSelectedListener(listener == null ? null : listener::onItemSelected);
    }

    public void setListener(OnItemSelectListener listener) {
        setOnItemSelectListener(listener);
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    public List<T> getItems() {
        // Returns the adapter's own list, not a copy, so changes to it reach the adapter without
        // any notification.
        return mData;
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void setItems(List<T> items, T selected) {
        setData(items, selected);
    }

    public void setItemsAndSelect(List<T> items, T selected) {
        setData(items, selected);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public T getSelected() {
        return getCurItem();
    }

    public T getSelectedItem() {
        return getCurItem();
    }

    public int getSelectedIndex() {
        return getCurItemIndex();
    }

    public int getSelectedPosition() {
        return getCurItemIndex();
    }

    public void setSelected(T item) {
        setCurItem(item);
    }

    public void selectItem(T item) {
        setCurItem(item);
    }

    /**
     * Clicks go through setCurItem, the same path as setSelected and selectItem, so subclasses may
     * override this to react to clicks.
     */
    protected void onItemClick(T item) {
        setCurItem(item);
    }

    public T getNextItem() {
        return getNext();
    }

    public T getPrevious() {
        return getPrev();
    }

    public T getPreviousItem() {
        return getPrev();
    }
}
