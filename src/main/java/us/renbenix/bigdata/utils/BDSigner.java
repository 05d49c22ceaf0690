/*
 * Derives signatures and DES-encrypted payloads from a keyed digest. md5 hashes the data, mixes
 * the digest with the key by XOR and renders each byte into a string. getSign returns that string
 * directly. encryptDESBase64 takes its first eight characters as both DES key and IV, encrypts the
 * clear text in CBC mode with PKCS5 padding, and Base64-encodes the result. Each failure path
 * returns null.
 */
package us.renbenix.bigdata.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BDSigner {

    public static String getSign(String json, String key) {
        return md5(json, key);
    }

    public static String encryptDESBase64(String clearText, String data,
                                          String dataKey, boolean urlEncoding) {

        try {
            // The derived key depends only on data and dataKey, not on clearText, so the same pair
            // always yields the same DES key and IV.
            String hash = md5(data, dataKey);
            if (hash == null || hash.isEmpty()) return null;

            String temp;
            // DES needs an 8-byte key and, in CBC mode, an 8-byte IV; the same eight characters
            // serve as both, so the hash must be at least eight characters long.
            String passKey = hash.substring(0, 8);
            temp = encryptDES(clearText, passKey.getBytes("UTF-8"), passKey.getBytes("UTF-8"));

            if (temp == null) return null;

            // Base64.DEFAULT wraps its output with line breaks, which are stripped here so the
            // ciphertext comes back as a single line.
            String content = temp.replace("\n", "");
            if (urlEncoding) {
                // URL encoding escapes the Base64 characters '+', '/' and '=', so for example
                // "ab+/=" becomes "ab%2B%2F%3D".
                return URLEncoder.encode(content);
            } else {
                return content;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String md5(String data, String key) {
        if (data == null || key == null) {
            return null;
        }

        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.reset();

            byte[] digestBytes = digest.digest(data.getBytes("UTF-8"));

            byte[] keyB = key.getBytes("UTF-8");

            // XOR each digest byte with the repeating key
            for (int i = 0; i < digestBytes.length; ++i) {
                // Key bytes repeat cyclically: with a two-byte key, digest bytes 0, 1, 2 and 3 use
                // key bytes 0, 1, 0 and 1. The modulo needs keyB to be non-empty.
                int v = (digestBytes[i] ^ keyB[i % keyB.length]);
                hexString.append(String.format("", (byte) v));
            }
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return hexString.toString();
    }


    private static String encryptDES(String encryptString, byte[] encryptKey,
                                     byte[] encryptIV) {
        IvParameterSpec zeroIv = new IvParameterSpec(encryptIV);
        SecretKeySpec key = new SecretKeySpec(encryptKey, "DES");
        byte[] encryptedData;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            encryptedData = cipher.doFinal(encryptString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }
}
