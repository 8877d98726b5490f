/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding and returns Base64. decrypt reverses
 * those steps. Either method prints the exception and returns null on any failure, such as bad
 * Base64 or wrong padding. Every call builds its own Cipher, so concurrent callers share no cipher
 * state.
 */
package com.sylavia.zhandroid.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密/解密 (密码和分享链接)，结果为 Base64 文本
 * 不用 android 类，服务端也可以直接调用
 */
public class DESUtil {

    private static final String KEY = "zhandro8";// 固定的8字节密钥
    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    public static String encrypt(String text) {
        try {
            // Padding rounds up to 8-byte blocks: 5 bytes of text become 8 bytes and 12 Base64
            // characters, while 8 bytes become 16 bytes and 24 characters.
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String text) {
        try {
            // Input that was not produced by encrypt usually fails padding checks, which lands in
            // the catch and returns null.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
