/*
 * Registers an image file in the system MediaStore image collection. Both methods build the same
 * ContentValues from the file's path, name and size and from the caller's title, date, orientation
 * and optional location. addImage inserts only the row, with DATA pointing at the existing file.
 * saveImage inserts the row and then copies the file's bytes into the stream the resolver opens
 * for the new URI. Errors inside the work are logged and returned as a null URI rather than
 * thrown.
 */
package us.renbenix.icecream.process.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import us.renbenix.common.log.LogHelper;

public class SystemDbHelper {
    private SystemDbHelper() {
    }

    /**
     * Returns the new row's URI, or null when the insert throws; any Throwable is caught here.
     */
    public static Uri addImage(ContentResolver resolver, String title, long date,
                                        Location location, int orientation, File file) {
        String path = file.getPath();
        String photoFileName = file.getName();
        long filesize = file.length();

        LogHelper.debug("Add image:" + date);
        // The capacity of 9 is only a size hint: 7 fixed columns plus latitude and longitude when
        // a location is given.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, photoFileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date);
        // The MIME type is always image/jpeg, whatever the file's real format.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.SIZE, filesize);
        // With no location, the latitude and longitude columns are left out of the insert
        // entirely.
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        // The per-field dump is built only when debug logging is on, so the string concatenation
        // is skipped otherwise.
        if (LogHelper.isDebug()) {
            LogHelper.debug("Save image info :");
            LogHelper.debug("Title(" + title + ")");
            LogHelper.debug("Display name(" + photoFileName + ")");
            LogHelper.debug("Date taken(" + date + ")");
            LogHelper.debug("Orientation(" + orientation + ")");
            LogHelper.debug("Data(" + path + ")");
            if (location != null) {
                LogHelper.debug("Latitude(" + location.getLatitude() + ")");
                LogHelper.debug("Longitude(" + location.getLongitude() + ")");
            }
        }

        Uri uri = null;
        try {
            // ContentResolver.insert may also return null without throwing; callers get that null
            // unchanged.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            LogHelper.error("Failed to write MediaStore" + th);
        }
        return uri;
    }

    /**
     * Uses the same metadata as addImage and then writes the file content through the resolver.
     * Everything inside the try is caught and yields null, so the declared IOException can only
     * come from closing the streams.
     */
    public static Uri saveImage(ContentResolver resolver, String title, long date,
                         Location location, int orientation, File file) throws IOException {
        String path = file.getPath();
        String photoFileName = file.getName();
        long filesize = file.length();

        LogHelper.debug("Add image:" + date);
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, photoFileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.SIZE, filesize);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        if (LogHelper.isDebug()) {
            LogHelper.debug("Save image info :");
            LogHelper.debug("Title(" + title + ")");
            LogHelper.debug("Display name(" + photoFileName + ")");
            LogHelper.debug("Date taken(" + date + ")");
            LogHelper.debug("Orientation(" + orientation + ")");
            LogHelper.debug("Data(" + path + ")");
            if (location != null) {
                LogHelper.debug("Latitude(" + location.getLatitude() + ")");
                LogHelper.debug("Longitude(" + location.getLongitude() + ")");
            }
        }

        Uri uri = null;
        FileInputStream fis = null;
        OutputStream os = null;
        try {
            // The input is opened before the insert, so a missing file fails with no MediaStore
            // row created.
            fis = new FileInputStream(file);
            uri = null;
            // This is a 1 KB copy buffer. Each read returns the number of bytes filled, or -1 at
            // the end, and only that many bytes are written. A 2500-byte file copies as chunks of
            // 1024, 1024 and 452.
            byte[] bytes = new byte[1024];
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The row already exists at this point; if opening or writing the output fails, the
            // method returns null and this code does not delete the inserted row.
            os = resolver.openOutputStream(uri);
            int code = -1;
            while ((code = fis.read(bytes)) != -1) {
                os.write(bytes, 0, code);
            }
            os.flush();
        } catch (Exception e) {
            LogHelper.error("Failed to write MediaStore" + e.getMessage());
            // Returning from the catch still runs the finally block, so whichever streams were
            // opened are closed.
            return null;
        } finally {
            // These null checks cover failures that happen before either stream was opened.
            if (fis != null) {
                fis.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return uri;
    }

}
