/*
 * Collects the path, pixel size, MIME type and EXIF orientation of a picture given by uri, and can
 * also read the encoded size from the picture's header. A file uri supplies only the path. Any
 * other uri fills path, size and type from the first row of a media store query. A type that is
 * still missing is taken from the content resolver, and the orientation is read through
 * ImageOrientation from the path.
 */
package us.renbenix.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

import us.renbenix.common.utils.FileUtils;

/**
 * What the media store and the file itself say about a picture picked by uri.
 */
public final class ImageUtils {

    public static class ImageInfo {
        public int width;
        public int height;
        public String mimeType;
        public String filePath;
        public ImageOrientation.Info orientationInfo;

        /**
         * Only the path counts here, so a valid info can still have a width and height of 0, for
         * example from a file uri.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(filePath);
        }
    }

    private ImageUtils() {
    }

    /**
     * Path, size and type from the media store (file uris: from the file), orientation from the
     * file's EXIF. Null when the uri can't be queried.
     */
    public static ImageInfo getImageInfo(Context context, Uri uri) {
        ImageInfo info = new ImageInfo();
        // File uris skip the query, so width and height stay 0 and the type comes only from
        // getType below.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            info.filePath = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.MIME_TYPE}, null, null, null);
                // If the query returns no cursor or no row, the method returns null; the finally
                // block still closes any cursor that was opened.
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                // The column indexes 0 to 3 follow the order of the projection array above.
                info.filePath = cursor.getString(0);
                info.width = cursor.getInt(1);
                info.height = cursor.getInt(2);
                info.mimeType = cursor.getString(3);
            } catch (Exception e) {
                // Any failure during the query or the reads gives null instead of a partly filled
                // info.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // This fills the type for file uris, and for rows whose MIME_TYPE column is null.
        if (info.mimeType == null) {
            info.mimeType = context.getContentResolver().getType(uri);
        }
        // With no path, orientationInfo is a default Info (0 degrees, no flip) rather than null,
        // so callers can read it without a null check.
        info.orientationInfo = info.isValid() ? ImageOrientation.read(info.filePath) : new ImageOrientation.Info();
        return info;
    }

    /**
     * Width and height of the encoded picture, read from its header.
     */
    public static int[] decodeImageSize(Context context, Uri uri) throws FileNotFoundException {
        // A uri that can't be opened throws FileNotFoundException to the caller before anything is
        // decoded.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is parsed, so no pixel memory is allocated. If the stream can't be
            // decoded, BitmapFactory leaves outWidth and outHeight at -1, and that pair is
            // returned.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } finally {
            // The stream is closed on every path, including when decoding throws.
            FileUtils.closeSilently(in);
        }
    }
}
