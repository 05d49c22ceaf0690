/*
 * Holds an optional CameraSettingGroup, and on each click moves it to the next item, swaps in that
 * item's icon and reapplies the tint chosen by colorIndex. A listener can veto the step: if it
 * returns true, the group stays on its current item. Click handling is switched on only by
 * setCameraSettingGroup, and only for a non-null, enabled group.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.icecream.ui.widget.RedPointImageView;

/**
 * An icon that steps through a CameraSettingGroup on each click and tints itself from the current
 * item's color ranges.
 */
public class CameraSettingGroupView extends RedPointImageView implements View.OnClickListener{
    private CameraSettingGroup settingGroup;
    private OnSettingItemChangedListener itemChangedListener;
    /**
     * Index into the current item's tintColorRes. It is kept so the same tint slot can be
     * reapplied after every icon change.
     */
    private int colorIndex;

    public CameraSettingGroupView(Context context) {
        this(context, null);
    }

    public CameraSettingGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSettingGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CameraSettingItem getCurrent() {
        return settingGroup.getCurItem();
    }

    /**
     * Outside listeners are ignored, so this view stays its own click handler; internal code goes
     * through super.setOnClickListener instead.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
    }

    @Override
    public void onClick(View v) {
        if (settingGroup != null && settingGroup.isEnabled()) {
            if(itemChangedListener!=null){
                // The listener is shown the next item before the switch happens; returning false
                // lets the group advance.
                if(!itemChangedListener.onItemChange(settingGroup.getNextItem())) {
                    settingGroup.setCurToNext();
                    setImageResource(settingGroup.getCurItem().imgResId);
                    // setImageResource installs a new drawable, so the tint has to be set on it
                    // again.
                    setColorIndex(colorIndex);
                }
            } else {
                settingGroup.setCurToNext();
                setImageResource(settingGroup.getCurItem().imgResId);
                setColorIndex(colorIndex);
            }
        }
    }

    public void setCameraSettingGroup(CameraSettingGroup group) {
        settingGroup = group;
        if (settingGroup != null && settingGroup.isEnabled()) {
            setImageResource(settingGroup.getCurItem().imgResId);
            setColorIndex(colorIndex);
            super.setOnClickListener(this);
        } else {
            super.setOnClickListener(null);
        }
    }

    public void setColorIndex(int index) {
        colorIndex = index;
        if (settingGroup != null) {
            CameraSettingItem current = settingGroup.getCurItem();
            // Items with a null or empty tintColorRes get no filter. Otherwise index must lie
            // inside the array's bounds.
            if (current != null && current.tintColorRes != null && current.tintColorRes.length != 0) {
                int colorRes = current.tintColorRes[index];
                // SRC_ATOP paints the colour only over the icon's opaque pixels and keeps its
                // transparency.
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getResources().getColor(colorRes), PorterDuff.Mode.SRC_ATOP);
                getDrawable().setColorFilter(colorFilter);
            }
        }
    }

    /**
     * Jumps straight to the given item without asking the listener.
     */
    public void setCurrent(int index) {
        settingGroup.setCurToIndex(index);
        setImageResource(settingGroup.getCurItem().imgResId);
        setColorIndex(colorIndex);
    }

    public void setOnCameraSettingItemChangedListener(OnSettingItemChangedListener listener){
        itemChangedListener = listener;
    }

    public interface OnSettingItemChangedListener {
        boolean onItemChange(CameraSettingItem item);
    }
}
