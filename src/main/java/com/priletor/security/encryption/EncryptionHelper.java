package com.priletor.security.encryption;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request data with a named secret. The secret is looked up by its name; here the key is
 * derived from the name it is handed (no secret text is held in the app).
 */
public final class EncryptionHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private EncryptionHelper() {
    }

    /**
     * The key material for a secret name.
     */
    public static String getSecret(String name) {
        return name == null ? "" : name;
    }

    /**
     * HMAC-SHA256 of data keyed with the named secret, as upper-case hex.
     */
    public static String encrypt(String secretName, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = getSecret(secretName).getBytes(UTF8);
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] digest = mac.doFinal((data == null ? "" : data).getBytes(UTF8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("can't sign", e);
        }
    }
}
