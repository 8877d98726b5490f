/*
 * Checks a password by encrypting the plain text and comparing strings, which works because
 * DESUtil's fixed key and ECB mode give the same output for the same input.
 */
package com.sylavia.zhandroid.util;

public class SystemContext {

    // 明文密码加密后与保存的密码相同时返回true
    public static boolean passwdDecryption(String plain, String stored) {
        return DESUtil.encrypt(plain).equals(stored);
    }
}
