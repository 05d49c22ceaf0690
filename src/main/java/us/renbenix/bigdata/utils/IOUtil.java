/*
 * Creates log streams and files and converts them between plain and gzip form. gzip2Stream and
 * getNewGzipStream hand back an open PrintStream over a gzip file so the caller can keep writing,
 * and getNewStream does the same for a plain file. Callers must close these streams to finish the
 * file. gzip2file and copy move bytes through doCopy, which closes both streams, while
 * compressFile closes its streams through closeStream.
 */
package us.renbenix.bigdata.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import us.renbenix.common.log.L;

public class IOUtil {
    private static final String TAG = "IOUtil";

    public static PrintStream gzip2Stream(String gzipFilePath) throws IOException {
        if (TextUtils.isEmpty(gzipFilePath)) {
            throw new IllegalArgumentException("Gzip file path can not be empty");
        }
        PrintStream out = null;
        File gzipFile = new File(gzipFilePath);
        File tempFile = new File(gzipFilePath + ".tmp");

        // The existing gzip is moved aside to a .tmp file, for example "a.gz" to "a.gz.tmp", so
        // its decompressed content can be rewritten into a new gzip at the original path. If the
        // rename fails, nothing is opened and null is returned.
        if(gzipFile.renameTo(tempFile)) {
            FileInputStream fin = new FileInputStream(tempFile);
            GZIPInputStream gzis = new GZIPInputStream(fin);

            FileOutputStream fout = new FileOutputStream(gzipFile);
            GZIPOutputStream gzos = new GZIPOutputStream(fout);
            out = new PrintStream(gzos);

            // Every decompressed byte is copied into the new stream, which is returned still open
            // so further writes append to the same compressed file.
            int noZipInt = gzis.read();
            while (noZipInt != -1) {
                out.write(noZipInt);
                noZipInt = gzis.read();
            }
        }

        return out;
    }

    public static PrintStream getNewGzipStream(String filePath){
        PrintStream out = null;
        //Delete old GZIP file
        File oldFile = new File(filePath);
        // Deleting first makes the returned stream start a fresh, empty gzip file; a failed delete
        // is ignored.
        oldFile.delete();

        try {
            FileOutputStream fout = new FileOutputStream(filePath);
            GZIPOutputStream gzos = new GZIPOutputStream(fout);
            out = new PrintStream(gzos);

        } catch (FileNotFoundException e) {
            L.et(TAG, "create stream FileNotFoundException");
            e.printStackTrace();
        }catch (IOException e) {
            L.et(TAG, "create stream IOException");
            e.printStackTrace();
        }

        return out;
    }

    public static PrintStream getNewStream(String filePath, boolean append) {
        PrintStream out = null;
        try {
            // With append true, existing content is kept; with false, the file is truncated.
            // Returns null if the file cannot be opened.
            FileOutputStream fout = new FileOutputStream(filePath, append);
            out = new PrintStream(fout);
        } catch (FileNotFoundException e) {
            L.et(TAG, "create stream FileNotFoundException");
            e.printStackTrace();
        }
        return out;
    }

    public static void gzip2file(Context context, String path) {
        File gzipFile = new File(path);
        // The decompressed copy keeps the gzip file's name and goes to log/temp under the app
        // files directory, which is created if missing.
        String temFile = context.getFilesDir() + File.separator + "log" + File.separator + "temp"
                + File.separator + gzipFile.getName();
        File file = new File(temFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        L.it("Jared", "Copy to temp:" + file.getAbsolutePath());
        try {
            FileInputStream fin = new FileInputStream(gzipFile);
            GZIPInputStream gzis = new GZIPInputStream(fin);
            doCopy(gzis, new FileOutputStream(temFile));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            L.et("Jared", "Gzip to String IO exception:" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void compressFile(String path, String gzipFileName) {
        File source = new File(path);
        File outputFile = new File(gzipFileName);
        GZIPOutputStream gzipFileWriter = null;
        FileInputStream fInput = null;
        byte[] dataBytes = new byte[1024];
        int n = 0;
        try {
            gzipFileWriter = new GZIPOutputStream(new FileOutputStream(outputFile));
            fInput = new FileInputStream(source);
            // Reads in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            while ((n = fInput.read(dataBytes)) > 0) {
                gzipFileWriter.write(dataBytes, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            L.et("Jared", "File to GZIP IO exception:" + e.toString());
        } finally {
            // Closing the gzip writer in finally writes its trailer. closeStream tolerates null,
            // so this works even if either stream failed to open.
            closeStream(fInput);
            closeStream(gzipFileWriter);
        }
    }

    public static void copy(String src, String des) throws IOException {
        File file = new File(des);
        if (!file.getParentFile().exists()) {
            // If the parent folder is missing and cannot be created, the copy aborts with
            // IOException before any file is opened.
            if(!file.getParentFile().mkdirs()) {
                throw new IOException("Failed to create destination folder");
            }
        }
        doCopy(new FileInputStream(src), new FileOutputStream(des));
    }

    private static void doCopy(InputStream fis, OutputStream fos) throws IOException {
        // Copies one byte per call. The streams are closed only after the copy completes, output
        // first.
        int a = fis.read();
        while (a != -1) {
            fos.write(a);
            a = fis.read();
        }
        fos.close();
        fis.close();
    }

    private static void closeStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
