/*
 * Static decryption of Base64 text with a fixed AES key and IV, each taken as the UTF-8 bytes of
 * its constant.
 */
package com.tornevo.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the fields that the API sends AES encrypted (Base64 of AES/CBC/PKCS5Padding).
 */
public class JavaAESCipher {
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";

    public static String decrypt(String encrypted) {
        // Null or blank input is returned unchanged, without decrypting.
        if (AppUtil.isNullOrEmpty(encrypted)) return encrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64, a wrong key and bad padding all end here and yield null, so callers must
            // handle null.
            return null;
        }
    }
}
