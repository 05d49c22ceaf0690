/*
 * Hosts the sheet's RecyclerView in a 3-column vertical grid where title rows span the full width.
 * setItems creates the SheetAdapter right away when the view is attached to a window; otherwise it
 * stores a pending setup that onAttachedToWindow runs once. Taps from the adapter go to whatever
 * listener is set at the time of the tap.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import us.renbenix.pgshare.commons.R;


class SheetContentView extends FrameLayout {

    public RecyclerView recyclerView;
    private OnItemClickListener listener;
    private SheetAdapter adapter;
    private boolean attached = false;
    private Runnable pendingSetup;

    public SheetContentView(@NonNull Context context) {
        this(context, null);
    }

    public SheetContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.vw_share_site_sheet, this);
        this.recyclerView = findViewById(R.id.share_sheet_recycler_view);
        setupLayoutManager(recyclerView);
    }


    private void setupAdapter(final List<SheetItem> items) {
        // The wrapper reads the listener field at tap time, so setItemClickListener works whether
        // it is called before or after setItems.
        adapter = new SheetAdapter(items, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupLayoutManager(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter's view types, so this lookup depends on setupAdapter having
                // run before the grid lays out entries.
                switch (adapter.getItemViewType(position)) {
                    case SheetItem.TYPE_TITLE:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
    }


    /**
     * 设置数据
     */
    public void setItems(final List<SheetItem> items) {
        if (attached) {
            setupAdapter(items);
        } else {
            // Only the latest call made before attachment is kept; an earlier pending list is
            // replaced.
            pendingSetup = new Runnable() {
                @Override
                public void run() {
                    setupAdapter(items);
                }
            };
        }
    }

    /**
     * 设置监听器
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The pending runnable is cleared before it runs, so a later attach does not build the
        // adapter again.
        Runnable runnable = pendingSetup;
        if (runnable != null) {
            pendingSetup = null;
            runnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, a new setItems call is deferred again until the next attach.
        attached = false;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
