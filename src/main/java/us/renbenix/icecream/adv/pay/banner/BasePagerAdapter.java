package us.renbenix.icecream.adv.pay.banner;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the banner adapters that the banner pager shows.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
