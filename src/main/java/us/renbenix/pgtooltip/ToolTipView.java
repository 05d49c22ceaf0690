/*
 * Shows a tooltip bubble next to an anchor view. setToolTip fills the bubble with the custom view
 * or the text, tints the frame parts and both pointers with one colour, hides the bubble and
 * registers a pre-draw listener. onPreDraw then runs once, after measuring, to choose above or
 * below, clamp the bubble inside its parent and slide the visible pointer onto the anchor's centre
 * before showing it. dismiss removes the listener and detaches the bubble.
 */
package us.renbenix.pgtooltip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bubble with a pointer, placed in its ToolTipRelativeLayout above the view it points at (below
 * it when there is no room above), centred on that view as far as the layout allows.
 */
public class ToolTipView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener {

    private View topFrame;
    private ViewGroup contentHolder;
    private TextView contentText;
    private View bottomFrame;
    private ImageView pointerUp;
    private ImageView pointerDown;

    private View anchorView;

    public ToolTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Inflates the bubble's frame; setToolTip does it when it has not been done.
     */
    public void prepare() {
        // A non-null contentHolder means the layout is already inflated, so repeated calls do not
        // add the frame a second time.
        if (contentHolder != null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R$layout.tooltip, this, true);
        topFrame = findViewById(R$id.tooltip_topframe);
        contentHolder = (ViewGroup) findViewById(R$id.tooltip_contentholder);
        contentText = (TextView) findViewById(R$id.tooltip_contenttv);
        bottomFrame = findViewById(R$id.tooltip_bottomframe);
        pointerUp = (ImageView) findViewById(R$id.tooltip_pointer_up);
        pointerDown = (ImageView) findViewById(R$id.tooltip_pointer_down);
    }

    public void setToolTip(ToolTipAnchor toolTip, View anchorView) {
        prepare();
        this.anchorView = anchorView;
        if (toolTip.getCustomView() != null) {
            contentHolder.removeAllViews();
            // A view can have only one parent, so the custom view is taken out of any earlier
            // holder first; addView would otherwise throw IllegalStateException.
            ViewGroup oldParent = (ViewGroup) toolTip.getCustomView().getParent();
            if (oldParent != null) {
                oldParent.removeView(toolTip.getCustomView());
            }
            contentHolder.addView(toolTip.getCustomView());
        } else {
            contentText.setText(toolTip.getText());
            contentText.setTextColor(toolTip.getTextColor());
        }
        int color = toolTip.getBackgroundColor();
        contentHolder.setBackgroundColor(color);
        // mutate gives these backgrounds their own drawable state, so the colour filter does not
        // tint other views that share the same resource.
        topFrame.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        bottomFrame.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pointerUp.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pointerDown.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // placed on the first frame, once this and the anchor have been measured
        setVisibility(INVISIBLE);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first so the placement runs only once per setToolTip; with no
        // parent or no anchor, the frame draws as it is and the bubble stays invisible.
        getViewTreeObserver().removeOnPreDrawListener(this);
        View parent = (View) getParent();
        if (parent == null || anchorView == null) {
            return true;
        }
        int[] parentPos = new int[2];
        int[] anchorPos = new int[2];
        parent.getLocationOnScreen(parentPos);
        anchorView.getLocationOnScreen(anchorPos);
        // Subtracting the screen positions gives the anchor's position in the parent's
        // coordinates, which setX and setY use.
        int anchorLeft = anchorPos[0] - parentPos[0];
        int anchorTop = anchorPos[1] - parentPos[1];
        int anchorCenterX = anchorLeft + anchorView.getWidth() / 2;

        boolean above = anchorTop - getHeight() >= 0;
        pointerUp.setVisibility(above ? GONE : VISIBLE);
        pointerDown.setVisibility(above ? VISIBLE : GONE);
        // the hidden pointer's height is given back before the next layout
        int height = getHeight() - pointerUp.getHeight();

        // The bubble is centred on the anchor, then clamped into the parent: with anchor centre
        // 100, bubble width 300 and parent width 1000, 100 - 150 = -50 becomes 0.
        int x = Math.max(0, Math.min(anchorCenterX - getWidth() / 2, parent.getWidth() - getWidth()));
        setX(x);
        setY(above ? anchorTop - height : anchorTop + anchorView.getHeight());
        ImageView pointer = above ? pointerDown : pointerUp;
        // The pointer is offset by the amount the clamp shifted the bubble, so in that example it
        // sits at 100 minus half its width, still over the anchor.
        pointer.setX(anchorCenterX - x - pointer.getWidth() / 2f);
        setVisibility(VISIBLE);
        // Returning false cancels this frame, so the next frame draws with the new position and
        // visibility.
        return false;
    }

    public void dismiss() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
