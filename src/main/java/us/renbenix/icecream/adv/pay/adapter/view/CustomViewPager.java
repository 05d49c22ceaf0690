/*
 * A ViewPager whose getAdapter casts the adapter to BasePagerAdapter. An adapter of any other type
 * therefore makes getAdapter throw ClassCastException.
 */
package us.renbenix.icecream.adv.pay.adapter.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import us.renbenix.icecream.adv.pay.banner.BasePagerAdapter;

/**
 * ViewPager whose adapter is a BasePagerAdapter.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public BasePagerAdapter getAdapter() {
        return (BasePagerAdapter) super.getAdapter();
    }
}
