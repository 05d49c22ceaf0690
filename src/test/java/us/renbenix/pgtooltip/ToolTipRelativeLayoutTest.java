/*
 * Places a tooltip on a button pinned to the bottom centre of the screen and checks its text,
 * which pointer it shows, that it sits entirely above the button, and that dismiss detaches it.
 */
package us.renbenix.pgtooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolTipRelativeLayoutTest {

    @Test
    public void tooltipPointsAtItsAnchorAndGoesOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button effectButton = new Button(activity);
        // The 200 by 100 px button sits at the bottom, so there is no room below it for the
        // bubble.
        root.addView(effectButton, new FrameLayout.LayoutParams(200, 100, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ToolTipRelativeLayout container = new ToolTipRelativeLayout(activity);
        // The container fills the root from its origin, so the tip's position and the button's top
        // are measured in the same frame.
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // Lays out the views first, so the button has a real position before the tooltip is placed
        // against it.
        shadowOf(Looper.getMainLooper()).idle();

        ToolTipAnchor anchor = new ToolTipAnchor();
        anchor.setText("Pick an effect");
        anchor.setBackgroundColor(0xFF199CFF);
        anchor.setTextColor(Color.WHITE);
        anchor.build();
        ToolTipView tip = container.addToolTip(anchor, effectButton);
        // Runs the layout of the newly added tip so that getY and getHeight hold measured values.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(container, tip.getParent());
        assertEquals("Pick an effect", ((TextView) tip.findViewById(R$id.tooltip_contenttv)).getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // the button sits at the bottom, so the bubble goes above it with the pointer down
        assertEquals(View.VISIBLE, tip.findViewById(R$id.tooltip_pointer_down).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R$id.tooltip_pointer_up).getVisibility());
        // The bubble's bottom edge, its y plus its height, must not go below the button's top.
        assertTrue(tip.getY() + tip.getHeight() <= effectButton.getTop());

        tip.dismiss();
        // dismiss detaches the tip with no further idling.
        assertNull(tip.getParent());
    }
}
