/*
 * RecyclerView adapter that renders the dialog's entry list. Section titles get their own layout,
 * and every other entry type shares one icon-and-title item layout. Site and custom entries show
 * resource ids, padding entries are blanked, and intent entries show the app label with an icon
 * loaded off the main thread and cached on the entry. Each item's click reports its position to
 * the listener supplied by the sheet view.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

class ShareSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShareAdapterBean> mDatas;
    private SheetContentView.OnItemClickListener mListener;

    public ShareSiteAdapter(List<ShareAdapterBean> datas, SheetContentView.OnItemClickListener listener) {
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only the title type gets a separate layout; site, custom, padding and intent entries all
        // use SiteViewHolder, which is why onBindViewHolder can cast those holders to it.
        if (viewType == ShareAdapterBean.VIEW_TYPE_SEND_TITLE) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.vw_share_send_to_title, parent, false);
            return new RecyclerView.ViewHolder(titleView) {
            };
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_share_site_item, parent, false);
            return new SiteViewHolder(contentView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ShareAdapterBean bean = mDatas.get(position);
        // The bound entry is stored as the view's tag so a finished icon load can tell whether
        // this holder still shows the same entry.
        holder.itemView.setTag(bean);
        if (bean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_SITE) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            ShareSiteBean siteBean = bean.shareSiteBean;
            siteHolder.siteTitle.setText(siteBean.siteTitleRes);
            siteHolder.siteIcon.setImageResource(siteBean.siteIconRes);
        }else  if (bean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_CUSTOM) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            ShareCustomBean customBean = bean.shareCustomBean;
            siteHolder.siteTitle.setText(customBean.siteTitleRes);
            siteHolder.siteIcon.setImageResource(customBean.siteIconRes);
        } else if (bean.viewType == ShareAdapterBean.VIEW_TYPE_EMPTY) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            siteHolder.siteTitle.setText("");
            siteHolder.siteIcon.setImageBitmap(null);
            // Colour 0 is fully transparent, so the padding cell has no visible background.
            holder.itemView.setBackgroundColor(0);
        } else if (bean.viewType == ShareAdapterBean.VIEW_TYPE_SHARE_INTENT) {
            final SiteViewHolder siteHolder = (SiteViewHolder) holder;
            final ShareIntentBean activityBean = bean.shareIntentBean;
            siteHolder.siteTitle.setText(activityBean.label);
            // A load still running from an earlier bind of this entry is cancelled; a cancelled
            // AsyncTask calls onCancelled instead of onPostExecute, so it never writes its icon.
            if (activityBean.iconLoadTask != null) {
                activityBean.iconLoadTask.cancel(true);
                activityBean.iconLoadTask = null;
            }
            if (activityBean.icon != null) {
                siteHolder.siteIcon.setImageDrawable(activityBean.icon);
            } else {
                Resources res = siteHolder.itemView.getResources();
                final PackageManager pm = siteHolder.itemView.getContext().getPackageManager();
                // The gray placeholder stays visible until the real icon arrives.
                siteHolder.siteIcon.setImageDrawable(res.getDrawable(R.color.divider_gray));
                activityBean.iconLoadTask = new AsyncTask<Void, Void, Drawable>() {
                    @Override
                    protected Drawable doInBackground(@NonNull Void... params) {
                        return activityBean.resolveInfo.loadIcon(pm);
                    }

                    @Override
                    protected void onPostExecute(@NonNull Drawable result) {
                        // Caching the icon on the entry lets later binds show it at once without
                        // starting another load.
                        activityBean.icon = result;
                        activityBean.iconLoadTask = null;
                        // Writes to the holder captured at bind time only while it is still bound
                        // to this item.
                        if (siteHolder.itemView.getTag() == bean) {
                            siteHolder.siteIcon.setImageDrawable(result);
                        }
                    }
                };
                // Each load runs on its own newly created single-thread executor.
                activityBean.iconLoadTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener receives the position captured when this holder was bound.
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns true when every entry is a site entry, which includes an empty or null list.
     */
    public boolean onlyHasSiteType(){
        for (int i = 0;i<getItemCount();i++){
          if (getItemViewType(i) != ShareAdapterBean.VIEW_TYPE_SHARE_SITE){
              return false;
          }
        }
        return true;
    }

    private static class SiteViewHolder extends RecyclerView.ViewHolder {
        public ImageView siteIcon;
        public TextView siteTitle;

        public SiteViewHolder(View itemView) {
            super(itemView);
            siteIcon = (ImageView) itemView.findViewById(R.id.share_site_icon);
            siteTitle = (TextView) itemView.findViewById(R.id.share_site_title);
        }
    }
}
