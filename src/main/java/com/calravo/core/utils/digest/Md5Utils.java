/*
 * Computes MD5 hex digests of strings and of file contents. Strings are trimmed, encoded as UTF-8
 * and hashed by one shared digest under its lock, giving 32 lowercase hex characters or null.
 * Files are streamed through their own digest and returned as uppercase hex, or an empty string on
 * failure.
 */
package com.calravo.core.utils.digest;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * MD5算法工具类
 *
 */
public class Md5Utils {

    /** Instance of the MD5 MessageDigest */
    private static final MessageDigest md5Digest;
    static {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Ignore
        }
        // Stays null when MD5 is unavailable, in which case digestString returns null.
        md5Digest = digest;
    }

    private static String digestString(String input) {
        if (md5Digest == null)
            return null;
        byte[] ins;
        try {
            ins = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return null;
        }

        byte[] digest;
        // The single shared MessageDigest holds state, so reset and digest run under its lock;
        // without reset, leftover input from an earlier call would be hashed in.
        synchronized (md5Digest) {
            md5Digest.reset();
            digest = md5Digest.digest(ins);
        }
        // Signum 1 reads the bytes as a positive number, but leading zero nibbles are dropped; for
        // example, a digest starting with byte 0x0A prints as 31 characters, so fill is 1.
        String res = new BigInteger(1, digest).toString(16);

        int fill = 32 - res.length();
        if (fill == 0) {
            return res;
        } else {
            char[] zero = new char[fill];
            Arrays.fill(zero, '0');
            return new StringBuilder(32).append(zero).append(res).toString().toLowerCase(Locale.US);
        }
    }

    @SuppressWarnings("null")
    public static String md5(String str) {
        // Surrounding whitespace is removed before hashing, so " a" and "a" give the same digest,
        // and whitespace-only input returns null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String s = str.trim();
        return s.length() > 0 ? digestString(s) : null;
    }

    /**
     * 取得某个文件的md5
     */
    public static String md5File(String path) {
        FileInputStream f_in = null;
        DigestInputStream ds_in = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            f_in = new FileInputStream(path);
            ds_in = new DigestInputStream(f_in, md);
            byte[] buffer = new byte[1024];
            // Each read passes the bytes through the digest; the buffer itself is discarded.
            while (ds_in.read(buffer) > 0)
                ;
            md = ds_in.getMessageDigest();
            byte[] digest = md.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                ds_in.close();
            } catch (Exception e) {
            }
            try {
                f_in.close();
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * 字节数组转为大写十六进制字符串
     */
    private static String toHex(final byte bytes[]) {
        final char[] hexchars = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] retaval = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // High nibble first, then low; the & 0xf drops sign-extended bits, so byte 0xAB (-85)
            // maps to 'A' then 'B'.
            retaval[index++] = hexchars[b >>> 4 & 0xf];
            retaval[index++] = hexchars[b & 0xf];
        }
        return new String(retaval);
    }
}
