/*
 * Encrypts UTF-8 text to Base64 bytes and decrypts Base64 text back to a UTF-8 string, building a
 * fresh Cipher through one shared helper for each call. Because no Cipher is shared, concurrent
 * callers never touch the same instance.
 */
package com.galdavio.android.partjob.net.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 16-character key that is also the IV; cipher text travels as Base64.
 * The server encrypts the session key and decrypts request bodies the same way. mode is kept for
 * the callers and is always 0.
 */
public class BackAES {

    /**
     * The key's UTF-8 bytes serve as both the AES key and the IV, and an IV must be exactly 16
     * bytes. A key that is not 16 bytes long in UTF-8 therefore makes init throw
     * InvalidAlgorithmParameterException.
     */
    private static Cipher cipher(int opmode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] raw = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(opmode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
        return cipher;
    }

    public static byte[] encrypt(String plain, String key, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // PKCS5 padding rounds the input up to the next multiple of 16 bytes, adding a full block
        // when it is already aligned. For example, a 5-byte text gives 16 bytes and 24 Base64
        // characters, and a 16-byte text gives 32 bytes and 44 characters.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
        // Returns the Base64 text as ASCII bytes, not as a String; NO_WRAP keeps it on one line
        // with no line breaks.
        return Base64.encode(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException before
        // any decryption happens.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(plain, "UTF-8");
    }
}
