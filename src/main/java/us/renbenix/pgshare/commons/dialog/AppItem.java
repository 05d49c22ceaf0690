/*
 * Holds one installed share target for the sheet: its label copied to a String and its component.
 * The icon is loaded later by SheetAdapter through iconTask and then cached in the icon field.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * used by BottomSheetDialog
 */
class AppItem {

    public final ResolveInfo resolveInfo;

    public final String label;

    public final ComponentName component;

    public AsyncTask<Void, Void, Drawable> iconTask;

    public Drawable icon;

    public AppItem(ResolveInfo info, CharSequence label, ComponentName component) {
        this.resolveInfo = info;
        this.label = label.toString();
        this.component = component;
    }
}
