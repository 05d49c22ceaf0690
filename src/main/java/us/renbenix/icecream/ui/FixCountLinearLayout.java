/*
 * A LinearLayout subclass with no added behaviour; its three constructors pass straight to the
 * matching LinearLayout constructors, so it can be inflated from XML with or without a default
 * style.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FixCountLinearLayout extends LinearLayout {

    public FixCountLinearLayout(Context context) {
        super(context);
    }

    public FixCountLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixCountLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
