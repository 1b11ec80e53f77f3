/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding and a fixed key, and
 * exchanges the ciphertext as Base64 without line breaks. Each call builds a new Cipher through
 * cipher(mode), so no state is kept between calls.
 */
package com.syrania.exbook.common;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密,用于本地保存的登录token:密文为Base64字符串
 */
public class DesCipher {

    private static final String KEY = "exbook#k";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private Cipher cipher(int mode) throws GeneralSecurityException, UnsupportedEncodingException {
        // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if fewer are
        // given.
        DESKeySpec spec = new DESKeySpec(KEY.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    public String encrypt(String plain) throws UnsupportedEncodingException {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line, and decrypt must decode with the same flag.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密文不是本类加密的结果时抛出IOException
     */
    public String decrypt(String encrypted) throws IOException {
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("token解密失败", e);
        }
    }
}
