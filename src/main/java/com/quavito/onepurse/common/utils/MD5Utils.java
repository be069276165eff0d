/*
 * Computes an MD5 digest of text; each of the 16 digest bytes becomes two hex characters, giving a
 * 32-character result.
 */
package com.quavito.onepurse.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    /**
     * 文本（UTF-8）的 MD5，32 位小写十六进制；null 按 "" 计算
     */
    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, so byte -1 prints as "ff"
                // instead of a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this wraps a checked exception that
            // is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
