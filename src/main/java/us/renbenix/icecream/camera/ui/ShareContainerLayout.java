/*
 * Builds a vertical grid of tappable share buttons, three per row, from an array of ShareTarget
 * values, each pairing an icon resource with a label resource. Callers pick one of the preset
 * arrays and pass it to addShareItems, along with a flag that shows or hides labels, and register
 * a ShareItemListener. Each button's click forwards its target to whichever listener is set at the
 * moment of the click, so the listener can be set before or after the items are added. Each
 * addShareItems call appends new rows and removes none.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.camera360lite.R;

import us.renbenix.common.Preconditions;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.common.util.DisplayUtils;

public class ShareContainerLayout extends LinearLayout {
    /**
     * Preset orders. The order fixes grid position, so indices 0-2 fill the first row and 3-5 the
     * second. Every preset has six entries ending in more, which gives two full rows.
     */
    public static final ShareTarget[] DEFAULT_TARGETS = new ShareTarget[]{
            ShareTarget.shareit,
            ShareTarget.line,
            ShareTarget.instagram,
            ShareTarget.facebook,
            ShareTarget.bluetooth,
            ShareTarget.more
    };


    public static final ShareTarget[] GLOBAL_TARGETS = new ShareTarget[]{
            ShareTarget.whatsapp,
            ShareTarget.facebook_messenger,
            ShareTarget.facebook,
            ShareTarget.instagram,
            ShareTarget.facebook_lite,
            ShareTarget.more
    };

    public static final ShareTarget[] DOMESTIC_TARGETS = new ShareTarget[]{
            ShareTarget.wechat,
            ShareTarget.weibo,
            ShareTarget.qq,
            ShareTarget.qzone,
            ShareTarget.wechat_moments,
            ShareTarget.more,
    };

    public static final ShareTarget[] SHAREIT_TARGETS = new ShareTarget[]{
            ShareTarget.shareit,
            ShareTarget.whatsapp,
            ShareTarget.facebook_messenger,
            ShareTarget.facebook,
            ShareTarget.instagram,
            ShareTarget.more,
    };

    public static final ShareTarget[] LINE_TARGETS = new ShareTarget[]{
            ShareTarget.facebook_messenger,
            ShareTarget.facebook,
            ShareTarget.line,
            ShareTarget.instagram,
            ShareTarget.facebook_lite,
            ShareTarget.more
    };

    /**
     * Read inside each button's click handler, so replacing or clearing it also affects buttons
     * already built; null makes clicks do nothing.
     */
    private ShareItemListener itemListener;

    public interface ShareItemListener {
        void onItemClick(ShareTarget target);
    }

    /**
     * Each constant carries a drawable for the icon and a string resource for the label, which
     * addShareItems reads directly.
     */
    public enum ShareTarget {
        line(R.drawable.ic_line, R.string.share_name_line),
        facebook_messenger(R.drawable.ic_messnger, R.string.share_name_facebook_messenger),
        facebook_lite(R.drawable.ic_facebooklite, R.string.share_name_facebook_lite),
        whatsapp(R.drawable.ic_whatsapp, R.string.share_name_whatsapp),
        shareit(R.drawable.ic_shareit, R.string.share_name_shareit),
        instagram(R.drawable.ic_instgram, R.string.share_name_instagram),
        facebook(R.drawable.ic_facebook, R.string.share_name_facebook),
        bluetooth(R.drawable.ic_bluetooth, R.string.share_name_bluetooth),
        weibo(R.drawable.ic_weibo, R.string.share_name_weibo),
        qq(R.drawable.ic_qq, R.string.share_name_qq),
        qzone(R.drawable.ic_qzone, R.string.share_name_qzone),
        wechat_moments(R.drawable.ic_wechat_moments, R.string.share_name_wechat_moments),
        wechat(R.drawable.ic_wechat, R.string.share_name_wechat),
        more(R.drawable.ic_more, R.string.share_name_more);

        private int iconRes;
        private int labelRes;

        ShareTarget(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    public ShareContainerLayout(Context context) {
        this(context, null);
    }

    public ShareContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rows are stacked top to bottom, so the orientation must be vertical before addShareItems
     * adds any row.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Walks the targets in order and starts a new horizontal row whenever the index is a multiple
     * of three, then inflates one item into the current row. For example, four targets give a
     * first row with indices 0-2 and a second row holding only index 3. showLabels decides whether
     * each label is hidden or filled, and it also picks the gap between rows.
     */
    public void addShareItems(ShareTarget[] targets, boolean showLabels) {
        // Null or empty arrays are rejected before any view is built.
        Preconditions.checkArgument(targets != null && targets.length > 0);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout contentLayout = null;
        for (int i = 0; i < targets.length; ++i) {
            final ShareTarget target = targets[i];
            int col = i % 3;
            if (col == 0) {
                contentLayout = new LinearLayout(getContext());
                contentLayout.setOrientation(HORIZONTAL);
                contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Each row gets 34dp of horizontal padding on both sides, which narrows the space
                // the middle column can stretch into.
                contentLayout.setPadding(DisplayUtils.dpToPx(34.0F), 0, DisplayUtils.dpToPx(34.0F), 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first row sits flush to the top; only later rows get a top margin.
                if (i != 0) {
                    if (!showLabels) {// 没有分享标签
                        // Without labels the gap is 0 on low-end devices and 4dp elsewhere; with
                        // labels it is 15dp.
                        if (DeviceInfo.isLowEndDevice())
                            layoutParams.topMargin = 0;
                        else {
                            layoutParams.topMargin = DisplayUtils.dpToPx(4.0F);
                        }
                    } else {// 有分享标签
                        layoutParams.topMargin = DisplayUtils.dpToPx(15.0F);
                    }
                }
                addView(contentLayout, layoutParams);
            }
            // contentLayout is always set here, because index 0 falls in column 0 and creates the
            // first row.
            if (contentLayout != null) {
                // The item layout must have an ImageView as child 0 and a TextView as child 1,
                // because the casts below depend on that order. Passing the row as parent with
                // attachToRoot false resolves the item's layout params without attaching it, since
                // it is added below with its own params.
                ViewGroup share = (ViewGroup) inflater.inflate(R.layout.vw_share_item, contentLayout, false);
                ImageView imageView = (ImageView) share.getChildAt(0);
                imageView.setImageResource(target.iconRes);
                // The label is set to GONE rather than left empty, so it takes no space when
                // labels are off.
                if (!showLabels) {
                    TextView name = (TextView) share.getChildAt(1);
                    name.setVisibility(GONE);
                } else {
                    TextView name = (TextView) share.getChildAt(1);
                    name.setText(target.labelRes);
                }
                // target is captured per item, so each button reports its own entry.
                share.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null)
                            itemListener.onItemClick(target);
                    }
                });

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The middle column gets width 0 and weight 1, so it absorbs all leftover row
                // width while columns 0 and 2 keep their natural width at the row edges. A row
                // holding a single item has no weighted child, and the row's gravity centers that
                // item.
                if (col == 1) {// 第二列
                    param.weight = 1;
                    param.width = 0;
                }

                contentLayout.addView(share, param);
            }

        }
    }

    public void setOnItemClickListener(ShareItemListener listener) {
        this.itemListener = listener;
    }
}
