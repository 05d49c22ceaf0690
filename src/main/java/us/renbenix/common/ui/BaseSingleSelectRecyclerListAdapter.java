/*
 * Keeps one current item over the base adapter's mData and finds it by value. Every lookup goes
 * through indexOf, so equals decides which row is current, and a duplicate resolves to its first
 * match. setData seeds the selection. setCurItem and setCurItemSilently change it and pass both
 * the old and the new item to notifyItemChanged, but only setCurItem reports to the listener. prev
 * and next move the selection through setCurItem, while the get methods only return a neighbour.
 */
package us.renbenix.common.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseSingleSelectRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends BaseRecyclerListAdapter<T, VH> {

    public interface OnCurItemSelectedListener {
        /**
         * @param changed true when the selection moved to another item, false when the selected
         *                item was picked again
         */
        void onCurItemSelected(boolean changed, int newCurIndex);
    }

    private T mCurItem;
    private OnCurItemSelectedListener mCurItemSelectedListener;

    public void setData(List<T> list, T curItem) {
        super.setData(list);
        mCurItem = curItem;
        // A given curItem is kept even when it is not in list, and getCurItemIndex then returns
        // -1. A null curItem falls back to the first row, and with an empty list the selection
        // stays null.
        if (mCurItem == null && !mData.isEmpty()) {
            mCurItem = mData.get(0);
        }
    }

    public int getCurItemIndex() {
        if (mCurItem == null) {
            return -1;
        }
        // This returns -1 as well when the stored item is no longer in mData, for example after
        // setData with a list that lacks it.
        return mData.indexOf(mCurItem);
    }

    public T getCurItem() {
        return mCurItem;
    }

    public void setCurItemSelectedListener(OnCurItemSelectedListener mCurItemSelectedListener) {
        this.mCurItemSelectedListener = mCurItemSelectedListener;
    }

    public void setCurItemSilently(T curItem) {
        // Null items and items that are not in mData are ignored, so the current selection is left
        // as it was.
        if (curItem == null || mData.indexOf(curItem) < 0) {
            return;
        }
        final T oldCurItem = mCurItem;
        mCurItem = curItem;
        if (!mCurItem.equals(oldCurItem)) {
            notifyItemChanged(oldCurItem);
            notifyItemChanged(mCurItem);
        }
    }

    /**
     * The listener fires with changed true only when the selection changes; reselecting the
     * same item reports false.
     */
    public void setCurItem(T curItem) {
        if (curItem == null) {
            return;
        }
        // The index is looked up before the change, so the listener gets the first position equal
        // to curItem.
        final int index = mData.indexOf(curItem);
        if (index >= 0) {
            final T oldCurItem = mCurItem;
            mCurItem = curItem;
            if (!mCurItem.equals(oldCurItem)) {
                notifyItemChanged(oldCurItem);
                notifyItemChanged(mCurItem);
                if (mCurItemSelectedListener != null) {
                    mCurItemSelectedListener.onCurItemSelected(true, index);
                }
            } else if (mCurItemSelectedListener != null) {
                mCurItemSelectedListener.onCurItemSelected(false, index);
            }
        }
    }

    public T getPrev() {
        if (mCurItem != null) {
            // When mCurItem is not in mData, indexOf gives -1, so prevIndex is -2 and this returns
            // null.
            int prevIndex = mData.indexOf(mCurItem) - 1;
            if (prevIndex >= 0) {
                return mData.get(prevIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public T getPrevCircle() {
        if (mCurItem != null) {
            final int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                int defaultIndex = index - 1;
                if (defaultIndex < 0) {
                    // This wraps backwards, so index 0 in a five-item list gives 4.
                    defaultIndex += mData.size();
                }
                return mData.get(defaultIndex);
            }
        }
        return null;
    }

    /**
     * Stops at the first item rather than wrapping; on index 0 it reselects item 0, so the
     * listener gets changed false.
     */
    public void prev() {
        if (mCurItem != null) {
            final int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                int defaultIndex = index - 1;
                if (defaultIndex < 0) {
                    defaultIndex = 0;
                }
                defaultIndex = defaultIndex % mData.size();
                setCurItem(mData.get(defaultIndex));
            }
        }
    }

    public T getNext() {
        if (mCurItem != null) {
            // When mCurItem is not in mData, nextIndex becomes 0, so this returns the first item.
            int nextIndex = mData.indexOf(mCurItem) + 1;
            if (nextIndex <= mData.size() - 1) {
                return mData.get(nextIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public T getNextCircle() {
        if (mCurItem != null) {
            final int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                // This wraps forward, so the last index 4 in a five-item list gives 0.
                int defaultIndex = (index + 1) % mData.size();
                return mData.get(defaultIndex);
            }
        }
        return null;
    }

    /**
     * Stops at the last item; on the last item it reselects it, and the listener gets changed
     * false.
     */
    public void next() {
        if (mCurItem != null) {
            final int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                int defaultIndex = index + 1;
                // The step is clamped to the end: index 4 of five gives 5, which becomes 4, so the
                // same item is selected again.
                if (defaultIndex > mData.size() - 1) {
                    defaultIndex = mData.size() - 1;
                }
                defaultIndex = defaultIndex % mData.size();
                setCurItem(mData.get(defaultIndex));
            }
        }
    }
}
