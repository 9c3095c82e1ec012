package com.calravo.core.utils.digest;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES/ECB/PKCS5Padding，密钥为 setKey 所给字符串（UTF-8）的 MD5（16字节）。
 * 收发两端用同一算法和同一密钥字符串。
 */
public class CryptoHelper {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private SecretKeySpec key;

    public void setKey(String key) {
        try {
            this.key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            this.key = null;
        }
    }

    /** The encrypted bytes, or null without a key or on failure. */
    public byte[] encrypt(byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    /** The decrypted bytes, or null without a key or when data was not encrypted with this key. */
    public byte[] decrypt(byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }

    private byte[] doFinal(int mode, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
