/*
 * File, compression and device helpers for log data. A log file can be gzipped to a sibling file,
 * read whole into a byte array, or listed by extension from a directory tree, and strings can be
 * gzipped in memory. getNet maps the active connection to one of the NETWORK_TYPE_* labels, and
 * string2Float parses with a fallback. The methods share no state.
 */
package us.renbenix.bigdata.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import us.renbenix.common.log.L;

public class BDUtils {

    /**
     * Labels returned by getNet; unknown covers no active network, unlisted connection types and
     * any exception.
     */
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_2G = "";
    public static final String NETWORK_TYPE_3G = "";
    public static final String NETWORK_TYPE_4G = "";

    public static boolean getGzipFromDataFile(String gzipFile) throws IOException {

        File logFile = new File(gzipFile);

        if (!logFile.exists()) {
            L.i("file not exists");
            return false;
        }

        // The compressed output path is derived from the source path; if that file already exists
        // it is treated as done and reused without compressing again.
        String pathTemp = gzipFile + "";
        File tempGzipFile = new File(pathTemp);
        if (!tempGzipFile.exists()) {//create file after First gizp and use it subsequently
            // The source is decoded as UTF-8 one character at a time, and each character is
            // re-encoded as UTF-8 before gzipping, so the compressed bytes hold the same text. An
            // IOException from opening or reading propagates to the caller.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(gzipFile), "UTF-8"));
            BufferedOutputStream bfw = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(pathTemp)));

            int strTmp = br.read();
            while (strTmp != -1) {
                bfw.write(String.valueOf((char) strTmp).getBytes("UTF-8"));
                strTmp = br.read();
            }
            br.close();
            // Closing the gzip stream writes its trailer; the existence check that follows is what
            // reports success.
            bfw.close();
            File gzipFileTemp = new File(pathTemp);
            if (gzipFileTemp.exists()) {
                L.i("gzip OK");
                return true;
            }

        } else {
            L.i("gzip OK");
            return true;
        }
        return false;
    }

    public static byte[] getLogFromFile(String gZipFilePath) {

        byte[] results = null;

        if (gZipFilePath == null) {
            L.e("log file not exist");
            return results;
        }

        File gzipFile = new File(gZipFilePath);
        if (!gzipFile.exists()) {
            L.e("gZipFile not exist");
            return results;
        }

        try {
            // The whole file is read into one array sized by its length. If opening throws, null
            // is returned; if a later step throws, the already allocated array is returned as it
            // is.
            RandomAccessFile f = new RandomAccessFile(gzipFile, "");
            results = new byte[(int) f.length()];
            f.read(results);
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    public static List<String> getListFiles(String path, String suffix, boolean isRecursive) {
        List<String> lstFileNames = new ArrayList<>();
        File f = new File(path);
        // A single list is created here and passed down the recursion, so every level appends to
        // it and returns that same list.
        return listFile(lstFileNames, f, suffix, isRecursive);
    }

    private static List<String> listFile(List<String> lstFileNames, File f, String suffix, boolean isRecursive) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();

            for (int i = 0; i < files.length; i++) {
                // Files are always visited, but subdirectories only when isRecursive is set, so a
                // non-recursive call collects just the direct files of path.
                if (isRecursive || files[i].isFile()) {
                    listFile(lstFileNames, files[i], suffix, isRecursive);
                }
            }

        } else {
            String filePath = f.getAbsolutePath();
            // A null or empty suffix accepts every file.
            if (suffix == null || suffix.equals("")) {
                lstFileNames.add(filePath);
            } else {
                // The suffix is matched without its dot against the text after the last '.'. For
                // "/x/a.tar.gz" that text is "gz", so suffix "gz" matches but "tar.gz" does not.
                // When a suffix is given, paths with no '.' are skipped.
                int begIndex = filePath.lastIndexOf(".");
                String tempsuffix = "";

                if (begIndex != -1) {
                    tempsuffix = filePath.substring(begIndex + 1, filePath.length());
                    if (tempsuffix.equals(suffix)) {
                        lstFileNames.add(filePath);
                    }
                }
            }
        }
        return lstFileNames;
    }

    public static byte[] compress(String string) throws IOException {
        // Null or empty input yields null rather than an empty gzip.
        if (string == null || string.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(string.getBytes("utf-8"));
        // close finishes the gzip stream and writes its trailer; toByteArray must run after it, or
        // the output would be incomplete.
        gzip.close();
        return out.toByteArray();
    }

    public static boolean logFileSizeBigEnough(String logPath, String config) {
        return false;
    }

    public static int getFileSize(File file) {
        try {
            // A missing file makes this constructor throw FileNotFoundException, which is caught
            // below, so a missing file returns 0 on either path.
            FileInputStream fIn = new FileInputStream(file);
            if (!file.exists()) {
                return 0;
            }
            // available() on a freshly opened file stream is taken as the file size, as an int.
            int size = fIn.available();
            fIn.close();
            L.i(" log file size: " + size);
            return size;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static float string2Float(String floatString, float defaultValue) {
        float value = defaultValue;
        try {
            // Any parse failure, including a null string, falls back to the default: "2.5" gives
            // 2.5f, while "abc" gives defaultValue.
            value = Float.valueOf(floatString);
        } catch (Exception e) {
            value = defaultValue;
        }

        return value;
    }

    public static String getNet(Context context) {

        try{
            ConnectivityManager manager = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // No active network gives unknown.
            NetworkInfo info = manager.getActiveNetworkInfo();

            if(info == null){
                return BDUtils.NETWORK_TYPE_UNKNOWN;
            }

            int nType = info.getType();

            if (nType == ConnectivityManager.TYPE_WIFI) {
                return BDUtils.NETWORK_TYPE_WIFI;
            }

            if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped into the 2G, 3G and 4G labels. Any subtype not
                // listed, and any connection type other than Wi-Fi or mobile, falls through to
                // unknown.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return  NETWORK_TYPE_2G;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NETWORK_TYPE_3G;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return  NETWORK_TYPE_4G;
                }
            }

            return NETWORK_TYPE_UNKNOWN;
        }catch (Exception e){
            e.printStackTrace();
        }

        return NETWORK_TYPE_UNKNOWN;
    }
}
