/*
 * Builds and shows an AppCompat popup menu anchored to a view, with one item per string in list
 * order, and returns the menu so the caller can keep or dismiss it.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.util.List;

/**
 * 用作弹出列表的工具类
 *
 */
public class PopupMenuHelper {
    /**
     * 以起始控件作为弹出位置，展示菜单
     *
     * @param context
     * @param indexes 字符串列表
     * @param anchorView 锚点view
     * @param listener 回调
     */

    public static PopupMenu showPopupMenu(Context context, List<String> indexes, View anchorView,
                                  final PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(context, anchorView);
        final int length = indexes.size();
        for (int i = 0; i < length; i++) {
            String index = indexes.get(i);
            // Item id and order both equal the list index, so a listener can map getItemId() back
            // to the clicked string.
            popup.getMenu().add(0, i, i, index);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // With no listener, the click is still reported as handled.
                return listener != null? listener.onMenuItemClick(menuItem) : true;
            }
        });
        popup.show();

        return popup;
    }

}
