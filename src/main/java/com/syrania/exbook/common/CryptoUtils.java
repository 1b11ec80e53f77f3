/*
 * Hashes a password with SHA-256 and renders the 32-byte digest as 64 lowercase hex characters;
 * encrypt is a second name for the same call.
 */
package com.syrania.exbook.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密:注册、登录、重置密码发送给服务器的都是密码的SHA-256摘要(小写十六进制)
 */
public class CryptoUtils {

    public static String encryptPassword(String password) {
        try {
            // A null password throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints as ff,
                // and %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String password) {
        return encryptPassword(password);
    }
}
