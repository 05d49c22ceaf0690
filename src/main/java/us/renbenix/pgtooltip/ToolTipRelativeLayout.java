/*
 * A RelativeLayout that acts as the container for tooltips. Each add method builds a new
 * ToolTipView from this layout's context, attaches it to an anchor and content view, adds it as a
 * child and returns it so the caller can keep using it.
 */
package us.renbenix.pgtooltip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ToolTipRelativeLayout extends RelativeLayout {
    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipView addToolTip(ToolTipAnchor toolTipAnchor, View toolTipContentView) {
        ToolTipView toolTipView = new ToolTipView(getContext());
        toolTipView.setToolTip(toolTipAnchor, toolTipContentView);
        // addView without layout params gives the child RelativeLayout's default params, which
        // wrap content in both directions.
        addView(toolTipView);
        return toolTipView;
    }

    public ToolTipView addPreparedToolTip(ToolTipAnchor toolTipAnchor, View toolTipContentView) {
        ToolTipView toolTipView = new ToolTipView(getContext());
        // The only difference from addToolTip is this prepare() call, which runs before
        // setToolTip.
        toolTipView.prepare();
        toolTipView.setToolTip(toolTipAnchor, toolTipContentView);
        addView(toolTipView);
        return toolTipView;
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
