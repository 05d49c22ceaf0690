/*
 * Builds a popup menu anchored to a view with one item per string, shows it at once, and returns
 * the shown popup.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.util.List;

public class DialogUtils {
    public static PopupMenu showSimpleMenu(Context context, List<String> menuList, View anchor, final PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < menuList.size(); i++) {
            String item = menuList.get(i);
            // Each item's id and order are its list index, so getItemId() in the listener maps
            // straight back to the menuList position.
            popup.getMenu().add(0, i, i, item);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // When there is no listener, a click still returns true, which marks it as
                // handled.
                if (null != listener) {
                    return listener.onMenuItemClick(item);
                }
                return true;
            }
        });
        popup.show();
        return popup;
    }
}
