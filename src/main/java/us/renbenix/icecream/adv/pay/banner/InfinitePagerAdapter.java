/*
 * Makes a finite list look endless by reporting at least 500 virtual pages and mapping each one
 * back to a real item with modulo.
 */
package us.renbenix.icecream.adv.pay.banner;

/**
 * Des: Infinite Pager for ViewPager
 */

public abstract class InfinitePagerAdapter extends BasePagerAdapter {

    @Override
    public final int getCount() {
        return getRealCount() == 0 ? 0 : Math.max(500, getRealCount() + 10);
    }

    public abstract int getRealCount();

    public final <T> T getItem(int position) {
        return getRealItem(position % getRealCount());
    }

    public abstract <T> T getRealItem(int position);

    /**
     * For 3 items: half is 250, offset is 1, and center is 249, a multiple of 3 and so item 0; the
     * result is center minus position.
     */
    public int getCenteredPosition(int position) {
        int half = getCount() / 2;
        int offset = half % getRealCount();
        int center = half - offset;
        return center - position;
    }
}
