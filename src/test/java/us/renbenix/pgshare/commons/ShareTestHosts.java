package us.renbenix.pgshare.commons;

import android.content.Context;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import us.renbenix.common.util.StorageUtils;

/**
 * Each Robolectric test gets a new files folder, but FileProvider and StorageUtils keep the folders
 * they saw first in static state: renew both so a test's files are found under its own folder.
 */
public final class ShareTestHosts {
    private ShareTestHosts() {
    }

    public static void useThisTestsFolders(Context context) throws Exception {
        // Reflection by private field name. A name that is not present throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field storage = StorageUtils.class.getDeclaredField("instance");
        storage.setAccessible(true);
        storage.set(null, null);
        // The new instance is initialised with this test's context, so its paths use this test's
        // files folder.
        StorageUtils.getInstance().init(context, "Camera360Lite");
    }
}
