/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal text.
 */
package io.kontakt.app.common.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private static final String TAG = EncryptUtils.class.getSimpleName();

    private EncryptUtils() {

    }

    public static String md5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently on
            // systems whose default charset differs.
            digest.update(data.getBytes());
            byte[] hashValue = digest.digest();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < hashValue.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so dropping the first leaves a
                // zero-padded pair: byte 0x0A gives 10a, then 0a. Sixteen digest bytes give 32
                // characters.
                builder.append(Integer.toHexString((hashValue[i] & 0xFF) | 0x100)
                        .substring(1, 3));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
            // An empty string signals that the algorithm was unavailable.
            return "";
        }
    }
}
