package us.renbenix.common.imageloader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that shows an image from a url (http, file://, drawable:// ...) through the image
 * loader, with its own display options.
 */
public class ImageLoaderView extends AppCompatImageView {

    /**
     * Each view starts with its own options, caching images in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A builder holding this view's current options, to change some of them.
     */
    public DisplayImageOptions.Builder getOptionsBuilder() {
        // cloneFrom fills a new builder, so editing it leaves this view unchanged until setOptions
        // is called.
        return new DisplayImageOptions.Builder().cloneFrom(options);
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * The image shown while loading, for an empty url and when loading fails.
     */
    public void setDefaultImage(int resId) {
        // Keeps the other current options and replaces only these three images. Call it before
        // setImageUrl, because a load uses the options in effect when it starts.
        options = getOptionsBuilder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .build();
    }

    public void setImageUrl(String url) {
        // The options current at this call are the ones used for this load.
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
