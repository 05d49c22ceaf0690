/*
 * Static helpers for local files and for Android assets and app-private storage. They copy single
 * files, directory trees and asset folders, read a whole file as bytes or UTF-8 text, write bytes
 * or text, create folders and delete recursively. copyFolder, deleteFile and copyAssets recurse by
 * calling themselves once per child, and the copy and save paths create the destination's parent
 * folders through checkFolder first. Streams opened here are closed here, while streams passed in,
 * as to copyToFile and getStreamData, are left for the caller to close.
 */
package us.renbenix.common.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import us.renbenix.common.log.L;

public final class FileUtils
{
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * Platform line separator that getFileContent puts between lines, so returned text uses this
     * device's line ending, not necessarily the file's.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");

    // write to files buffer size
    private static final int BUFFER_SIZE = 8192;

    /**
     * copy input to file with internal write and sync opt
     * @param in
     * @return true success, false fail
     */
    public static boolean copyToFile(InputStream in, File destFile) {
        // An existing destination is deleted first; if that fails it is only logged, and
        // FileOutputStream then truncates the file anyway. The input stream is never closed here.
        try {
            if (destFile.exists()) {
                if (!destFile.delete()) {
                    L.w(TAG, "Delete file failed!");
                }
            }

            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // A read error ends the copy and gives false, as do open, flush or close errors;
                // the partial file is left in place.
                while ((bytesRead = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                // Runs both on success and after the catch's return false: data is flushed, synced
                // to the storage device and the stream closed. A sync failure is ignored, while a
                // flush or close IOException reaches the outer catch and makes the result false.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException ex) {
                } finally {
                    out.close();
                }
            }
            return true;
        } catch(IOException ex){
            return false;
        }
    }

    /**
     * copy single file from src to dest
     * @param srcPath copy from
     * @param destPath copy to
     * @throws IOException
     */
    public static void copySingleFile(final String srcPath, final String destPath) throws IOException
    {
        // A null path becomes an IOException naming both values rather than a NullPointerException
        // from File.
        if (srcPath == null || destPath == null)
        {
            throw new IOException("path is Null, srcPath=" + srcPath + ",destPath=" + destPath);
        }
        copySingleFile(new File(srcPath), new File(destPath));
    }

    /**
     * copy single file from src to dest
     * @param src copy from
     * @param dest copy to
     * @throws IOException
     */
    public static void copySingleFile(final File src, final File dest) throws IOException
    {
        // The destination's parent folders are made before any stream opens, so copying into a new
        // subtree works; an existing dest file is overwritten.
        File parentFile = dest.getParentFile();
        if (!checkFolder(parentFile))
        {
            throw new IOException("Create Folder(" + parentFile.getAbsolutePath() + ") Failed!");
        }

        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try
        {
            is = new BufferedInputStream(new FileInputStream(src));
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;

            while ((read = is.read(buffer)) != -1)
                os.write(buffer, 0, read);

            os.flush();
        } finally
        {
            // The nested finally closes the input even when closing the output throws.
            try
            {
                close(os);
            } finally
            {
                close(is);
            }
        }
    }

    /**
     * call this function to copy whole file directory
     * @param src
     * @param dest
     * @throws IOException
     */
    public static void copyFolder(final File src, File dest) throws IOException
    {
        // Mirrors src into dest recursively: for src a/ holding b.txt and c/d.txt it makes dest/,
        // copies dest/b.txt, then makes dest/c/ and copies dest/c/d.txt. An empty or unlistable
        // directory still gets its dest folder before the early return. A src that is not a
        // directory, including one that does not exist, goes to copySingleFile, which throws if it
        // cannot open it.
        L.d(TAG, "Copy from: " + src.getAbsolutePath() + " to: " + dest.getAbsolutePath());

        if (src.isDirectory())
        {
            // if src is directory, create the same directory on dest
            checkFolder(dest);

            String files[] = src.list();
            if (files == null || files.length == 0)
            {
                L.d(TAG, "files is empty and can't do copy");
                return;
            }
            for (String file : files)
            {
                // construct src file and dest file with the same name
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                // recursive copy
                copyFolder(srcFile, destFile);
            }
        } else
        {
            // if src is file, copy the file to the dest
            L.d(TAG, "Copy file from: " + src.getAbsolutePath()  + " to: " + dest.getAbsolutePath());
            copySingleFile(src, dest);
        }
    }

    public static byte[] getFileData(final String path) throws IOException
    {
        return getFileData(new File(path));
    }

    public static byte[] getFileData(final File file) throws IOException
    {
        // The whole file is read into one array through getStreamData, so memory use matches the
        // file size; the stream is closed even when reading throws.
        BufferedInputStream is = null;
        try
        {
            is = new BufferedInputStream(new FileInputStream(file));
            return getStreamData(is);
        } finally
        {
            close(is);
        }
    }

    public static byte[] getPkgFileData(Context context, final String path) throws IOException
    {
        // path is resolved by Context.openFileInput against this app's private files directory; a
        // missing file gives FileNotFoundException.
        BufferedInputStream is = null;
        try
        {
            is = new BufferedInputStream(context.openFileInput(path));
            return getStreamData(is);
        } finally
        {
            close(is);
        }
    }

    public static boolean checkFolder(final String path)
    {
        if (path == null)
        {
            return false;
        }

        return checkFolder(new File(path));
    }

    /**
     * True when path is already a directory; otherwise the result of mkdirs, which also creates
     * missing parents. A path that exists as a regular file therefore gives false.
     */
    public static boolean checkFolder(final File path)
    {
        if (path == null)
        {
            return false;
        }
        else if (path.isDirectory())
        {
            return true;
        }

        return path.mkdirs();
    }

    public static String getFileContent(File file) throws IOException
    {
        // The length only sizes the builder's initial capacity, capped at 0x7fff chars; longer
        // files are still read in full because StringBuilder grows.
        long maxLength = file.length();
        maxLength = maxLength > 0x7fff ? 0x7fff : maxLength;
        StringBuilder sb = new StringBuilder((int) maxLength);
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            // readLine strips each terminator and the loop adds LINE_SEP only between lines. So
            // "a\r\nb\n" becomes "a" + LINE_SEP + "b" with no trailing separator, and an empty
            // file gives an empty string.
            String line = br.readLine();
            if (line != null)
            {
                sb.append(line);
                while ((line = br.readLine()) != null)
                {
                    sb.append(LINE_SEP).append(line);
                }
            }
        } finally
        {
            if (br != null)
            {
                br.close();
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the file's contents with the UTF-8 bytes of content. The parent folder is not
     * created here, so a missing one makes the open fail.
     */
    public static void writeFileContent(final File file, final String content) throws Exception
    {
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            byte[] data = content.getBytes("utf-8");
            fos.write(data);
            fos.flush();
        } finally
        {
            close(fos);
        }
    }

    public static void deleteFile(String path)
    {
        // A null or empty path is logged as an error and nothing is deleted.
        if(path == null || "".equals(path))
        {
            L.e(TAG, "File path is null or not exist, delete file fail!");
            return;
        }
        deleteFile(new File(path));
    }

    public static void deleteFile(File file)
    {
        if(file == null || !file.exists())
        {
            L.e(TAG, "File is null or not exist, delete file fail!");
            return;
        }
        // Children go first because File.delete fails on a non-empty directory. For an empty
        // directory, listFiles gives an empty array, deleteFile(File[]) logs an error, and the
        // directory itself is still deleted below.
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            deleteFile(files); // first delete children, then delete parent folder
        }
        // A failed delete, for example of a folder whose child could not be removed, is only
        // logged and not reported to the caller.
        if (!file.delete())
        {
            L.i(TAG, "delete (" + file.getPath() + ") failed!");
        }
    }

    public static void deleteFile(File[] files) {
        if (files == null || files.length == 0) {
            L.e(TAG, "Files is null or empty, delete fail!");
            return;
        }
        for(File file : files)
        {
            deleteFile(file);
        }
    }

    /**
     * Accepts null, so finally blocks can call it whether or not the stream was opened; unlike
     * closeSilently, it rethrows IOException.
     */
    public static void close(InputStream is) throws IOException
    {
        if (is != null)
        {
            is.close();
        }
    }

    public static void close(OutputStream os) throws IOException
    {
        if (os != null)
        {
            os.close();
        }
    }

    /**
     * Reads until end of stream in BUFFER_SIZE chunks and returns every byte; the caller's stream
     * is left open.
     */
    public static byte[] getStreamData(InputStream is) throws IOException
    {
        ByteArrayOutputStream bos = null;
        try
        {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int readCount;
            while ((readCount = is.read(buffer)) != -1)
            {
                bos.write(buffer, 0, readCount);
            }
            bos.flush();
            return bos.toByteArray();
        } finally
        {
            close(bos);
        }
    }

    public static void saveFile(final byte[] data, final String path) throws IOException
    {
        if (data == null)
        {
            throw new IOException("data is null");
        }
        else if (path == null)
        {
            throw new IOException("path is null");
        }

        // Parent folders are created first; an existing file at path is overwritten.
        File parent = new File(path).getParentFile();
        if (!checkFolder(parent))
        {
            throw new IOException("Create Folder(" + parent.getAbsolutePath() + ") Failed!");
        }

        BufferedOutputStream out = null;
        try
        {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write(data);
        } finally
        {
            // Closing the BufferedOutputStream pushes out any bytes still held in its buffer,
            // since no explicit flush comes before it.
            close(out);
        }
    }

    /**
     * Creates the folder (and its parents) if needed; true when it exists afterwards.
     */
    public static boolean ensureDir(final String path)
    {
        return checkFolder(path);
    }

    /**
     * Logs an IOException from close instead of throwing, so a close failure in a finally block
     * cannot replace the result being returned.
     */
    public static void closeSilently(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                L.w(e);
            }
        }
    }

    /**
     * Copies every file under the asset folder into destDir, replacing files already there.
     */
    public static boolean copyAssets(Context context, String assetDir, String destDir)
    {
        return copyAssets(context, assetDir, new File(destDir), true);
    }

    /**
     * Copies the files under the asset folder that destDir does not hold yet.
     */
    public static boolean copyAssetsIfNotExists(Context context, String assetDir, String destDir)
    {
        return copyAssets(context, assetDir, new File(destDir), false);
    }

    /**
     * A non-empty list means assetPath is a folder, so dest is created and each child copied
     * recursively. For example, assetDir "fonts" holding a.ttf opens "fonts/a.ttf" and writes
     * dest/a.ttf.
     */
    private static boolean copyAssets(Context context, String assetPath, File dest, boolean overwrite)
    {
        try
        {
            String[] children = context.getAssets().list(assetPath);
            if (children != null && children.length > 0)
            {
                if (!checkFolder(dest))
                {
                    return false;
                }
                boolean success = true;
                for (String child : children)
                {
                    // &= keeps copying the remaining children after a failure while still making
                    // the overall result false.
                    success &= copyAssets(context, assetPath + "/" + child, new File(dest, child), overwrite);
                }
                return success;
            }
            // When not overwriting, an existing dest counts as success without being opened or
            // compared.
            if (!overwrite && dest.exists())
            {
                return true;
            }
            InputStream in = null;
            try
            {
                in = context.getAssets().open(assetPath);
                // && skips the copy when the parent folder cannot be made. copyToFile leaves in
                // open, so the finally below closes it.
                return checkFolder(dest.getParentFile()) && copyToFile(in, dest);
            } finally
            {
                closeSilently(in);
            }
        } catch (IOException e)
        {
            L.w(e);
            return false;
        }
    }

    /**
     * The private constructor keeps this static-only class from being instantiated elsewhere.
     */
    private FileUtils()
    {
    }
}
