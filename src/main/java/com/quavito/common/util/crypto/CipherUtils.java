/*
 * Encrypts and decrypts request strings with AES-GCM. secretKey hashes the key string with SHA-256
 * into an AES key. encrypt puts a fresh 12-byte IV in front of the ciphertext and tag, then
 * encodes the result as URL-safe Base64. decrypt first normalizes standard Base64 input, then
 * reverses those steps. The only state is one SecureRandom that every encrypt call shares.
 */
package com.quavito.common.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求报文的对称加解密：AES/GCM，密钥为密钥字符串的 SHA-256 摘要。
 * 密文 = 12 字节随机 IV + 密文与校验标签，以 URL 安全的 Base64（无填充）输出，
 * 只含 A-Z a-z 0-9 - _，可直接放进 URL 的查询参数。
 * 只用 JDK 的类，Android 上和普通 JVM 上（服务端）都能用。
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * decrypt takes exactly this many leading bytes as the IV, so both methods must use the same
     * value.
     */
    private static final int IV_LENGTH = 12;
    /**
     * The full 128-bit tag adds 16 bytes to every message. A 5-byte plaintext becomes 12 + 5 + 16
     * = 33 bytes, which is 44 Base64 characters.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 加密明文；每次调用的 IV 都是随机的，所以同一明文两次加密的结果不同。
     */
    public static String encrypt(String plain, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
            // doFinal returns the ciphertext with the tag appended. A null plain throws
            // NullPointerException here, before the try can catch anything.
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (GeneralSecurityException e) {
            // Encryption failures surface as IllegalStateException, while decrypt reports bad
            // input as IllegalArgumentException.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * 解密 encrypt 的输出；也接受标准 Base64（+ / =）。密钥不对或密文被改过时抛出 IllegalArgumentException。
     */
    public static String decrypt(String cipher, String key) {
        if (cipher == null) {
            throw new IllegalArgumentException("no cipher text");
        }
        // Standard Base64 '+' and '/' are mapped to the URL alphabet, so one decoder handles both
        // forms; "ab+/" becomes "ab-_".
        String text = cipher.trim().replace('+', '-').replace('/', '_');
        // Everything from the first '=' is dropped, so "QUJD==" is decoded as "QUJD", the unpadded
        // form that encrypt emits.
        int pad = text.indexOf('=');
        if (pad >= 0) {
            text = text.substring(0, pad);
        }
        try {
            // Characters outside the URL alphabet make decode throw IllegalArgumentException,
            // which is not caught and reaches the caller with the same type as the other decrypt
            // failures.
            byte[] in = Base64.getUrlDecoder().decode(text);
            // The input must hold the IV plus at least one more byte; 12 bytes or fewer is
            // rejected before any cipher is created.
            if (in.length <= IV_LENGTH) {
                throw new IllegalArgumentException("cipher text too short");
            }
            Cipher c = Cipher.getInstance(TRANSFORMATION);
            c.init(Cipher.DECRYPT_MODE, secretKey(key),
                    new GCMParameterSpec(TAG_BITS, Arrays.copyOfRange(in, 0, IV_LENGTH)));
            // doFinal checks the tag over the bytes after the IV. A wrong key or a changed byte
            // throws a GeneralSecurityException, which is rethrown below.
            byte[] plain = c.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        // A SHA-256 digest is always 32 bytes, so every key string gives a 256-bit AES key.
        return new SecretKeySpec(digest, "AES");
    }
}
