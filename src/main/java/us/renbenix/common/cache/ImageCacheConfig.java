package us.renbenix.common.cache;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import us.renbenix.icecream.ICApplication;

/**
 * The image loader's caches: files under the app's cache folder, bitmaps in an LRU cache of an
 * eighth of the heap.
 */
public final class ImageCacheConfig {

    private ImageCacheConfig() {
    }

    public static DiskCache getDiskCache() {
        // The disk cache has no size limit; files stay until they are removed.
        return new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(ICApplication.getAppContext()));
    }

    public static MemoryCache getMemoryCache() {
        // The size is in bytes, e.g. a 256 MB heap gives a 32 MB cache. Each call builds a new
        // cache.
        return new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
