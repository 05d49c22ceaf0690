package base.framework.android.app.image.ext;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import us.renbenix.icecream.ICApplication;

/**
 * The image loader's downloader (http, file, content, assets and drawable sources) bound to the
 * application context.
 */
public class ImageLoaderExtension extends BaseImageDownloader {

    /**
     * The context comes from ICApplication.getAppContext(), not from the caller.
     */
    public ImageLoaderExtension() {
        super(ICApplication.getAppContext());
    }
}
