/*
 * Decrypts URL-encoded Base64 text with DES in CBC mode with PKCS5 padding, returning the plain
 * text as a String in the platform default charset. The caller's key is cut to its characters 1
 * through 8, and those same bytes serve as both the DES key and the IV.
 */
package com.zy.advert.polymers.polymer.utils;

import android.util.Base64;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDecoder {

    private static byte[] desDecrypt(String key, byte[] data) throws Exception {
        try {
            // Key and IV use the same bytes; DES/CBC init needs an 8-byte IV, which an 8-character
            // ASCII key from subKey gives.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return cipher.doFinal(data);
        }
        catch (Exception e) {
            throw new Exception(e);
        }
    }

    private static String subKey(String key) {
        // A key of 9 or more characters yields characters 1 to 8, e.g. "abcdefghij" gives
        // "bcdefghi"; shorter or null keys pass through unchanged.
        return key != null && key.length() >= 9 ? key.substring(1, 9) : key;
    }

    public static String decrypt(String key, String data) {
        try {
            byte[] rst = Base64.decode(URLDecoder.decode(data, "UTF-8").getBytes(), Base64.DEFAULT);
            String encryptKey = subKey(key);
            return new String(desDecrypt(encryptKey, rst));
        }
        catch (Exception e) {
            // Any failure, including the wrapped Exception from desDecrypt, leaves as the original
            // throwable without being declared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
