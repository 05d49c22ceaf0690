/*
 * Stretches a short data list into a long run of pager positions so a banner can scroll on without
 * reaching an end. Subclasses give the real count and item, and every position is mapped back with
 * a modulo.
 */
package us.renbenix.icecream.adv.pay.adapter;

/**
 * 无限自动轮播的支持类，使用方法和CustomPagerAdapter相比，把getCount换成了getRealCount
 */
public abstract class BannerPagerAdapter extends CustomPagerAdapter {

    private static final int MAX_COUNT = 500;

    /**
     * 返回实际BannerPager需要的个数
     */
    @Override
    public final int getCount() {
        // For 3 items the count is max(500, 13) = 500; for 600 items it is 610; an empty list
        // stays at 0 pages.
        return getRealCount() == 0 ? 0 : Math.max(MAX_COUNT, getRealCount() + 10);
    }

    /**
     * 返回实际数据的个数
     */
    public abstract int getRealCount();

    /**
     * 获取BannerPageAdapter控制后的item
     *
     * @param position 坐标
     * @param <T>      返回的类型
     */
    public final <T> T getItem(int position) {
        return getRealItem(position % getRealCount());
    }

    /**
     * 获取未处理的Item
     *
     * @param position 坐标
     * @param <T>      返回的类型
     */
    public abstract <T> T getRealItem(int position);

    public int getNearMidPos(int currentPosition) {
        int countTotalge2 = getCount() / 2;
        // Takes the largest multiple of the real count at or below half the count, then subtracts
        // currentPosition: with 500 pages and 3 items, 250 - 1 = 249, and currentPosition 2 gives
        // 247.
        return (countTotalge2 - (countTotalge2 % (getRealCount())) - currentPosition);
    }
}
