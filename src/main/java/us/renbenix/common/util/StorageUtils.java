/*
 * Works out the file-system paths for a camera-style app from one lazily created singleton. `init`
 * builds the private sandbox paths from the app files directory, and most path getters first check
 * that it ran; several also create their directory, ignoring any failure. The save directory comes
 * from the stored "KEY_SAVE_DIR" setting, with a DCIM default picked by device brand when the
 * class loads. Removable SD detection runs once, on the first SD query, and does not need `init`.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import us.renbenix.common.Preconditions;
import us.renbenix.common.utils.FileUtils;
import us.renbenix.common.debug.PerfTracer;

public class StorageUtils {
    /**
     * 缓存图片路径用
     */
    public static enum ImageType {
        /**
         * Constant names become file names through `toString` in `getImagePath`, so `thumb` yields
         * "thumb.jpg" and `photoOrg` yields "photoOrg.jpg".
         */
        thumb,
        photoOrg;
    }

    /**
     * Read once when the class loads, before any `init` call.
     */
    private final static String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath();

    /**
     * Holds the absolute app files directory once `init` has run; stays null until then.
     */
    public static String filesDirPath = null;

    /**
     * Set only by `init` and never cleared; `checkInitialized` tests it.
     */
    private boolean initialized = false;
    private String appDir;

    /**
     * Ends with "/", so the getters append file names or ids straight onto it.
     */
    private String sandboxDir;

    private static String defaultSaveDir;

    static {
        // Exact, case-sensitive match on the brand string: only "Meizu" saves to the DCIM root,
        // and every other brand saves to DCIM/Camera/.
        if (Build.BRAND.equals("Meizu")) {
            defaultSaveDir = dcimDir + "/";
        } else {
            defaultSaveDir = dcimDir + "/Camera/";
        }

    }

    private String externalSdPath;
    /**
     * Volatile, so the unlocked first check in the SD getters sees the final value once detection
     * has finished.
     */
    private volatile boolean externalChecked;
    private boolean externalAvailable;

    private void checkInitialized() {
        Preconditions.checkArgument(initialized, "StorageUtils not be initialized!");
    }

    /**
     * Runs the `mount` command and keeps mount points of read-write vold volumes with common card
     * file systems. Any failure is printed and leaves the output empty, so the set comes back
     * empty.
     */
    private HashSet<String> getMountedVolumes() {
        HashSet<String> paths = new HashSet<String>();
        StringBuffer sb = new StringBuffer();
        String command = "mount";
        try {
            ProcessBuilder pb = new ProcessBuilder().command(command).redirectErrorStream(true);
            Process process = pb.start();
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, length, "UTF-8"));
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] lines = sb.toString().split("\n");
        for (String line : lines) {
            // For the line "/dev/block/vold/179:33 /mnt/sdcard2 vfat rw", the line passes the
            // filter. The device token is dropped because it contains "vold", and "/mnt/sdcard2"
            // is added.
            if (!line.toLowerCase(Locale.US).contains("asec")
                && line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                String[] parts = line.split(" ");
                for (String part : parts) {
                    if (part.startsWith("/")) {
                        if (!part.toLowerCase(Locale.US).contains("vold")) {
                            paths.add(part);
                        }
                    }
                }
            }
        }
        return paths;
    }

    private StorageUtils() {
    }

    private static StorageUtils instance = null;

    /**
     * The first check skips the lock once the instance exists. The check inside the class lock
     * keeps concurrent first calls from building two instances.
     */
    public static StorageUtils getInstance() {
        if (instance == null) {
            synchronized (StorageUtils.class) {
                if (instance == null) {
                    instance = new StorageUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Records whether a removable card exists and where, then sets `externalChecked` in `finally`,
     * so a failed detection is never retried.
     */
    private void detectExternalSd(Context ctx) {
        PerfTracer tracer = new PerfTracer("initExternalSdInfo");
        tracer.start();
        try {
            String internalSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
                    // `getVolumePaths` is reached by reflection; any exception is swallowed and
                    // leaves the card marked unavailable.
                    Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
                    getVolumePathsMethod.setAccessible(true);
                    String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
                    // Takes the second volume as the card, so ["/storage/emulated/0",
                    // "/storage/XXXX"] yields "/storage/XXXX". Paths containing "/usb" are treated
                    // as USB drives and rejected.
                    if (paths != null && paths.length >= 2) {
                        String realVolumePath = paths[1];
                        if (!realVolumePath.toLowerCase(Locale.ENGLISH).contains("/usb")) {
                            externalAvailable = true;
                            externalSdPath = realVolumePath;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                HashSet<String> sdcards = getMountedVolumes();
                // Remove internal sdcard in list
                Iterator<String> iterator = sdcards.iterator();
                while (iterator.hasNext()) {
                    String sdcard = iterator.next();
                    // Plain string equality, so the internal path is removed only when it is
                    // spelled exactly as `getExternalStorageDirectory` reports it.
                    if (sdcard.equals(internalSdPath)) {
                        iterator.remove();
                    }
                }
                // `HashSet` order is unspecified, so with several candidates any one of them may
                // be chosen.
                if (sdcards.iterator().hasNext()) {
                    externalAvailable = true;
                    externalSdPath = sdcards.iterator().next();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && externalAvailable && externalSdPath != null) {
                /**
                 * 実際にテンポラリのファイルを作成して、判定する
                 */
                boolean availableFlag = false;
                // A hidden probe file in the volume root; an existing one counts as writable only
                // if it can be deleted.
                File file = new File(externalSdPath + File.separator + ".tst");
                try {
                    // check if file exists
                    if (file.exists()) {
                        availableFlag = true;
                    } else {
                        // attempt to create file, if success, it will return true
                        availableFlag = file.createNewFile();
                    }
                    // if it return true, delete it
                    if (availableFlag) {
                        // the file must still exist and be deletable
                        availableFlag = file.exists() && file.delete();
                    }
                } catch (IOException e) {
                    availableFlag = false;
                }
                // Overwrites the earlier result. `externalSdPath` stays set, but
                // `getExternalSdPath` still returns null because it also checks this flag.
                externalAvailable = availableFlag;
            }
        } finally {
            externalChecked = true;
        }
        // Runs only when no exception escapes the `try`.
        tracer.stop();
    }

    public String getCoverDir(Context context) {
        checkInitialized();
        try {
            // Directory creation errors are ignored; the path is returned either way, ending in
            // "/".
            FileUtils.ensureDir(context.getFilesDir() + "/cover/");
        } catch (Exception e) {
        }
        return context.getFilesDir() + "/cover/";
    }

    public String getLastSharePath() {
        checkInitialized();
        String rootDir = sandboxDir;

        try {
            FileUtils.ensureDir(rootDir);
        } catch (Exception e) {
        }

        return rootDir + "last_share.jpg";
    }

    public String getLastThumbnailPath() {
        checkInitialized();
        String rootDir = sandboxDir;

        try {
            FileUtils.ensureDir(rootDir);
        } catch (Exception e) {
        }

        return rootDir + "last_thumbnail";
    }

    public String getIdDir(long id) {
        checkInitialized();
        // With id 42 this gives sandboxDir + "42/", the same folder `getImagePath` uses.
        String rootDir = sandboxDir + id + "/";
        try {
            FileUtils.ensureDir(rootDir);
        } catch (Exception e) {
        }

        return rootDir;
    }

    public String getImagePath(ImageType type, long id) {
        checkInitialized();
        // 创建目录
        String rootDir = sandboxDir + id + "/";
        try {
            FileUtils.ensureDir(rootDir);
        } catch (Exception e) {
        }

        // `thumb` with id 42 gives ".../.sandbox/42/thumb.jpg".
        return rootDir + type.toString() + ".jpg";
    }

    public String getSaveDir() {
        checkInitialized();
        String path = defaultSaveDir;
        try {
            // An empty or missing setting keeps the brand default.
            String savePath = us.renbenix.common.prefs.SettingsStore.getInstance().getStringWithDefault("KEY_SAVE_DIR", "");
            if (!TextUtils.isEmpty(savePath)) {
                path = savePath;
            }
            // If a custom directory cannot be created, the code falls back to the default. A
            // failure on the default itself is ignored and that path is still returned.
            if (!FileUtils.ensureDir(path)) {
                if (!path.equals(defaultSaveDir)) {
                    FileUtils.ensureDir(defaultSaveDir);
                    path = defaultSaveDir;
                }
            }
        } catch (Exception e) {
        }
        return path;
    }

    public String getIcePath(long optime) {
        checkInitialized();
        // A new formatter on each call keeps formatter state out of shared use. Millisecond
        // precision gives distinct names to shots taken within the same second.
        SimpleDateFormat formatFile = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.ENGLISH);
        formatFile.setTimeZone(TimeZone.getDefault());
        String fileName = formatFile.format(new Date(optime));
        // Joined without a separator, so a stored save directory must end with "/".
        return getSaveDir() + "ice_" + fileName + ".jpg";
    }

    public String getShaderDir(Context context) {
        checkInitialized();
        // Unlike `getCoverDir`, this directory is not created here; the same holds for the texture
        // and watermark directories.
        return context.getFilesDir() + "/shader/";
    }

    public String getTempInstaPath() {
        checkInitialized();
        String rootDir = sandboxDir;

        try {
            FileUtils.ensureDir(rootDir);
        } catch (Exception e) {
        }

        return rootDir + "temp_insta.jpg";
    }

    public String getTextureDir(Context context) {
        checkInitialized();
        return context.getFilesDir() + "/texture/";
    }

    /**
     * Returns null when no card was found or the probe file test failed.
     */
    public String getExternalSdPath(Context ctx) {
        if (!externalChecked) {
            synchronized (this) {
                if (!externalChecked) {
                    detectExternalSd(ctx);
                }
            }
        }
        if (externalAvailable && externalSdPath != null) {
            return externalSdPath;
        } else {
            return null;
        }
    }

    public String getWatermarkDir(Context context) {
        checkInitialized();
        return context.getFilesDir() + "/watermark/";
    }

    public boolean isExternalSdAvailable(Context ctx) {
        if (!externalChecked) {
            synchronized (this) {
                if (!externalChecked) {
                    detectExternalSd(ctx);
                }
            }
        }
        return externalAvailable;
    }

    /**
     * Synchronized and idempotent: the first call fixes the paths, and later calls, even with
     * another `appName`, change nothing.
     */
    public synchronized void init(Context context, String appName) {
        if (initialized) {
            return;
        }
        filesDirPath = context.getFilesDir().getAbsolutePath();
        if (TextUtils.isEmpty(appName)) {
            appDir = filesDirPath;
        } else {
            // For files dir "/data/x/files" and appName "cam", this gives "/data/x/files/cam", and
            // the sandbox becomes "/data/x/files/cam/.sandbox/".
            appDir = filesDirPath + "/" + appName;
        }

        String logDir = appDir + "/log/";
        sandboxDir = appDir + "/.sandbox/";
        String effectDir = appDir + "/.effect/";

        initialized = true;
    }

    /**
     * True when the path, with its links and ".." resolved, lies in shared storage, outside the
     * app's private files.
     */
    public static boolean isInSharedStorage(String path) {
        try {
            // The trailing separator keeps a sibling path such as "/storage/emulated/01" from
            // matching "/storage/emulated/0". A null path returns false.
            return path != null && new File(path).getCanonicalPath().startsWith(
                    Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void setSaveDir(String saveDir) {
        // Stored as given; `getSaveDir` and `getIcePath` append file names directly, so the value
        // should end with "/".
        us.renbenix.common.prefs.SettingsStore.getInstance().putString("KEY_SAVE_DIR", saveDir);
    }

    public void resetSaveDir() {
        // An empty value makes `getSaveDir` go back to the brand default.
        us.renbenix.common.prefs.SettingsStore.getInstance().putString("KEY_SAVE_DIR", "");
    }
}
