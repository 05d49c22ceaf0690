/*
 * Supplies banner pages built from a list of local file paths to a pager that loops. Each page is
 * inflated from a layout and given rounded corners. Its entry is loaded as a file URI, with
 * positions past the list wrapped back by the parent's getItem. The page object returned is the
 * view itself, which isViewFromObject matches by identity and destroyItem removes. A null list
 * gives a real count of zero.
 */
package us.renbenix.icecream.adv.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class BannerAdapter extends BannerPagerAdapter {

    /**
     * Banner entries as local file paths; setList only swaps this reference.
     */
    List<String> mBannerList;
    BannerListener mBannerListener;

    public void setList(List<String> list) {
        this.mBannerList = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout item = (RelativeLayout) LayoutInflater
                .from(container.getContext()).inflate(R.layout.vip_dialog_banner_item, container, false);
        // position can run far past the list size; getItem reduces it modulo the real count, e.g.
        // position 7 with 3 banners gives entry 1.
        final String bannerItem = getItem(position);
        ImageLoaderView imageLoaderView = (ImageLoaderView) item.findViewById(R.id.img_banner);
        // The 6dp corner radius is converted to pixels for the rounded displayer.
        imageLoaderView.setOptions(imageLoaderView.getOptionsBuilder().displayer(new RoundedBitmapDisplayer(UIUtils.dp2px(6.0f))).build());
        // The entry is treated as a file path and wrapped in the file scheme before loading.
        imageLoaderView.setImageUrl(ImageDownloader.Scheme.FILE.wrap(bannerItem));
        // The page is added here because destroyItem removes this same view.
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getRealCount() {
        return mBannerList == null ? 0 : mBannerList.size();
    }

    /**
     * 获取数据
     */
    @Override
    public <T> T getRealItem(int position) {
        return (T) mBannerList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills 74% of the pager width, so part of the next page shows beside it.
        return 0.74f;
    }

    public void setBannerListener(BannerListener mBannerListener) {
        this.mBannerListener = mBannerListener;
    }

    public interface BannerListener {
        void itemOnclick(int position, String url);
    }
}
