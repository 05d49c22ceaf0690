/*
 * Describes one target activity for the share list: its label, its component name, and an icon
 * that ShareSiteAdapter fills in lazily through iconLoadTask.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class ShareIntentBean {
    public final ResolveInfo resolveInfo;
    public final String label;
    public final ComponentName componentName;
    public Object tag;
    public Drawable icon;
    public AsyncTask<Void, Void, Drawable> iconLoadTask;

    public ShareIntentBean(ResolveInfo resolveInfo, CharSequence label, ComponentName componentName) {
        this.resolveInfo = resolveInfo;
        this.label = label.toString();
        this.componentName = componentName;
    }

    /**
     * Create a basic shareable Intent directed toward the target activity.
     */
    public Intent getConcreteIntent(Intent baseIntent) {
        // The base intent is copied first, so setting the component leaves the caller's intent
        // unchanged.
        Intent finalIntent = new Intent(baseIntent);
        finalIntent.setComponent(componentName);
        return finalIntent;
    }

    /**
     * Built for one of the app's own activities: the icon is given up front and resolveInfo stays
     * null.
     */
    public ShareIntentBean(Drawable icon, String label, Context context, Class<?> activityClass) {
        this.icon = icon;

        resolveInfo = null;
        this.label = label;
        componentName = new ComponentName(context, activityClass.getName());
    }
}
