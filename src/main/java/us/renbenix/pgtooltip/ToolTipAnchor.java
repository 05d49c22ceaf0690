package us.renbenix.pgtooltip;

import android.graphics.Color;
import android.view.View;

import us.renbenix.pgtooltip.exception.NoTitleViewRuntimeException;

/**
 * What a tooltip shows: a text or a custom view, in a bubble of the given colours. Handed with the
 * view it points at to ToolTipRelativeLayout.addToolTip.
 */
public class ToolTipAnchor {

    private String text;
    private View customView;
    /**
     * Defaults when the setters are never called: a white bubble with black text.
     */
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * A tooltip shows either its custom view or its text.
     */
    public void build() {
        // Only null counts as missing. When both are set, ToolTipView.setToolTip shows the custom
        // view and ignores the text.
        if (customView == null && text == null) {
            throw new NoTitleViewRuntimeException();
        }
    }

    String getText() {
        return text;
    }

    View getCustomView() {
        return customView;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    int getTextColor() {
        return textColor;
    }
}
