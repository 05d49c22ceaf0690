/*
 * Binds the sheet's entry list to a RecyclerView: the title type gets its own layout, and every
 * other type reuses the site item layout with an icon and a title. Installed app icons load off
 * the main thread when first bound and are cached on the AppItem, while a placeholder shows. Each
 * bound row reports taps with its position to the click listener passed in.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.Executors;

import us.renbenix.pgshare.commons.R;

class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SheetItem> items;
    private SheetContentView.OnItemClickListener clickListener;

    public SheetAdapter(List<SheetItem> items, SheetContentView.OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type doubles as the view type, which is how onCreateViewHolder picks the
        // title layout.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SheetItem entry = items.get(position);
        // Records which app the holder shows. For site, action and filler rows this is null, so a
        // late icon load for an earlier app no longer matches.
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).boundApp = entry.appItem;
        }
        if (entry.type == SheetItem.TYPE_SITE) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            SiteItem siteItem = entry.siteItem;
            appViewHolder.title.setText(siteItem.titleRes);
            appViewHolder.icon.setImageResource(siteItem.iconRes);
        } else if (entry.type == SheetItem.TYPE_MESSAGE) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            ActionItem actionItem = entry.actionItem;
            appViewHolder.title.setText(actionItem.titleRes);
            appViewHolder.icon.setImageResource(actionItem.iconRes);
        } else if (entry.type == SheetItem.TYPE_ADAPTER_FILL) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            appViewHolder.title.setText("");
            appViewHolder.icon.setImageBitmap(null);
            // A filler keeps the cell's size but shows no text, no image and a transparent
            // background.
            appViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        } else if (entry.type == SheetItem.TYPE_APP) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            final AppItem app = entry.appItem;
            appViewHolder.title.setText(app.label);
            // A load still running for this app is cancelled so that only the newest one writes
            // back; a cancelled AsyncTask skips onPostExecute.
            if (app.iconTask != null) {
                app.iconTask.cancel(true);
                app.iconTask = null;
            }
            if (app.icon != null) {
                appViewHolder.icon.setImageDrawable(app.icon);
            } else {
                final Resources resources = appViewHolder.itemView.getResources();
                final PackageManager packageManager = appViewHolder.itemView.getContext().getPackageManager();
                // A grey placeholder shows until the real icon arrives.
                appViewHolder.icon.setImageDrawable(resources.getDrawable(R.color.divider_gray));
                // loadIcon runs on a single-thread executor created for this load. The result is
                // cached on the AppItem, so later binds show it at once.
                app.iconTask = new AsyncTask<Void, Void, Drawable>() {
                    @Override
                    protected Drawable doInBackground(Void... params) {
                        return app.resolveInfo.loadIcon(packageManager);
                    }

                    @Override
                    protected void onPostExecute(Drawable drawable) {
                        app.icon = drawable;
                        app.iconTask = null;
                        // The holder may have been rebound to another entry while the icon loaded,
                        // so it is updated only if it still shows this app.
                        if (appViewHolder.boundApp == app) {
                            appViewHolder.icon.setImageDrawable(drawable);
                        }
                    }

                }.executeOnExecutor(Executors.newSingleThreadExecutor());
            }
        }
        // The listener captures the position at bind time, which matches the entry list as long as
        // that list is not changed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == SheetItem.TYPE_TITLE) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.vw_share_send_to_title, parent, false);
            return new RecyclerView.ViewHolder(convertView) {
            };
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_share_site_item, parent, false);
            return new AppViewHolder(convertView);
        }
    }

    private static class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;

        AppItem boundApp;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) this.itemView.findViewById(R.id.share_site_icon);
            title = (TextView) this.itemView.findViewById(R.id.share_site_title);
        }
    }
}
