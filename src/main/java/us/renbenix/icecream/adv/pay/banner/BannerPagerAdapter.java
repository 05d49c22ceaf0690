/*
 * Supplies ViewPager pages for a looping banner of images read from local file paths, each shown
 * with 6dp rounded corners. The base class maps the large virtual page index onto the list given
 * to setBanners. Each page object is the inflated item view itself, which destroyItem removes and
 * isViewFromObject matches by identity.
 */
package us.renbenix.icecream.adv.pay.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renbenix.camera360lite.R;

import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.util.DisplayUtils;

/**
 * Des: Banner Pager Adapter
 */
public class BannerPagerAdapter extends InfinitePagerAdapter {

    List<String> banners;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        RelativeLayout bannerView = (RelativeLayout) inflater.inflate(R.layout.vip_dialog_banner_item, container, false);
        // getItem reduces the virtual position modulo the list size, so with 3 banners page 250
        // shows banner 1.
        String imageUrl = getItem(position);
        ImageLoaderView imageLoaderView = (ImageLoaderView) bannerView.findViewById(R.id.img_banner);
        DisplayImageOptions.Builder build = imageLoaderView.getOptionsBuilder();
        build.displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(6.0F)));
        imageLoaderView.setOptions(build.build());
        // The string is wrapped with the file scheme, so entries are read as local file paths
        // rather than web URLs.
        imageLoaderView.setImageUrl(ImageDownloader.Scheme.FILE.wrap(imageUrl));
        container.addView(bannerView);
        return bannerView;
    }

    @Override
    public int getRealCount() {
        // A null list counts as empty, which makes getCount zero so no page is ever instantiated.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public <T> T getRealItem(int position) {
        return (T) banners.get(position);
    }

    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills 74% of the pager width, leaving the neighbouring pages partly visible.
        return 0.74f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
