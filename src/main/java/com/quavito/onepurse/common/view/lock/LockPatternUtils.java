/*
 * Stores and checks a lock pattern in private SharedPreferences as a hex string of the SHA-1
 * digest of its cells, one byte per cell in drawing order. A saved pattern exists exactly when
 * that string exists. Saving overwrites it and clearing removes it.
 */
package com.quavito.onepurse.common.view.lock;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存与校验：只保存手势的 SHA-1 摘要（每个点记为 行*3+列 的一个字节），不保存手势本身。
 */
public class LockPatternUtils {

    private static final String PREFS_NAME = "lock_pattern";
    private static final String KEY_PATTERN_HASH = "pattern_hash";

    private final SharedPreferences mPreferences;

    public LockPatternUtils(Context context) {
        // The application context lets the preferences outlive any Activity that creates this
        // helper.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否已设置过手势密码
     */
    public boolean savedPatternExists() {
        return mPreferences.getString(KEY_PATTERN_HASH, null) != null;
    }

    /**
     * 保存手势密码，替换原有的
     */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        mPreferences.edit().putString(KEY_PATTERN_HASH, patternToHash(pattern)).apply();
    }

    /**
     * 手势与保存的手势密码相同时返回 true；没有保存过时返回 false
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = mPreferences.getString(KEY_PATTERN_HASH, null);
        // A null pattern returns false before it reaches patternToHash.
        return saved != null && pattern != null && saved.equals(patternToHash(pattern));
    }

    /**
     * 清除手势密码
     */
    public void clearLock() {
        mPreferences.edit().remove(KEY_PATTERN_HASH).apply();
    }

    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Each cell maps to 0..8, and order counts: (0,0) then (0,1) gives bytes 0, 1, while
            // the reverse gives 1, 0 and a different digest.
            bytes[i] = (byte) (cell.row * 3 + cell.column);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two lowercase hex characters per byte, 40 for SHA-1's 20 bytes. Masking with
                // 0xff keeps negative bytes from widening with their sign.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in an unchecked exception, so callers need no handling.
            throw new IllegalStateException(e);
        }
    }
}
