/*
 * A ViewPager that moves forward one page every 3000 ms once startAutoScroll is called. With an
 * InfinitePagerAdapter, it also jumps without animation to a centered position when the selected
 * page comes within three of either end, so the banner seems endless. The page-change listener and
 * the timer task both schedule the next step.
 */
package us.renbenix.icecream.adv.pay.adapter.view;

import android.content.Context;
import android.util.AttributeSet;

import us.renbenix.icecream.adv.pay.banner.BasePagerAdapter;
import us.renbenix.icecream.adv.pay.banner.InfinitePagerAdapter;

public class BannerViewPager extends CustomViewPager {
    private boolean autoScrollEnabled = true;
    private boolean autoScrollActive = false;
    private CustomViewPager.OnPageChangeListener pageChangeListener = new CustomViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int currentPage) {
            BasePagerAdapter adapter = getAdapter();
            if (adapter != null && adapter instanceof InfinitePagerAdapter) {
                InfinitePagerAdapter infinitePagerAdapter = (InfinitePagerAdapter) adapter;
                // Jump back toward the middle near either end so the banner loops endlessly
                if (currentPage <= 3) {
                    setCurrentItem(infinitePagerAdapter.getCenteredPosition(0), false);
                } else if (currentPage >= infinitePagerAdapter.getCount() - 3) {
                    // Keeps the same real item while moving to the centered copy: with
                    // getRealCount 5 and currentPage 97, realPosition is 2.
                    int realPosition = currentPage % infinitePagerAdapter.getRealCount();
                    setCurrentItem(infinitePagerAdapter.getCenteredPosition(realPosition), false);
                }
            }

            if (autoScrollActive) {
                scheduleAutoScroll(3000L);
            }
        }
    };

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The animated move also fires onPageSelected, which reschedules as well;
            // scheduleAutoScroll first removes the pending task, so only one step is ever queued.
            setCurrentItem(getCurrentItem() + 1, true);
            if (autoScrollActive) {
                scheduleAutoScroll(3000L);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    /**
     * Removing pending callbacks first keeps a single scheduled task, even though both the
     * runnable and the listener call this.
     */
    private void scheduleAutoScroll(long duration) {
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, duration);
    }

    /**
     * Does nothing unless auto-scroll is enabled. The page listener is added here, so the end
     * jumps only start once this has been called.
     */
    public void startAutoScroll() {
        if (autoScrollEnabled) {
            autoScrollActive = true;
            addOnPageChangeListener(pageChangeListener);
            scheduleAutoScroll(3000L);
        }
    }

    public void setEnableAutoScroll(boolean scrollEnabled) {
        autoScrollEnabled = scrollEnabled;
    }

    public BannerViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
