/*
 * Reads and writes the logged-in user's UserEntity and AccountEntity as serialized objects in the
 * shared ACache. They sit under two keys that CacheManager also removes. Every getter deserializes
 * afresh, and anything missing or that fails to deserialize reads as null.
 */
package com.quavito.onepurse.cache;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.UserEntity;

/**
 * 登录用户的缓存：用户信息（登录时保存）与账户信息（资产、实名、交易密码等状态）。
 * 保存在 AppContext 的 ACache 中，退出登录时由 CacheManager.cleanUserCache 清除。
 */
public class UserCache {

    /** 用户信息的缓存 key */
    static final String KEY_USER_ENTITY = "key_user_entity";
    /** 账户信息的缓存 key */
    static final String KEY_ACCOUNT_ENTITY = "key_account_entity";

    /**
     * 有缓存的登录用户即为已登录
     */
    public static boolean isUserLogin() {
        // Login state comes only from the cache, so a stored UserEntity that no longer
        // deserializes also reads as logged out.
        return getUserEntity() != null;
    }

    public static UserEntity getUserEntity() {
        Object obj = AppContext.getACache().getAsObject(KEY_USER_ENTITY);
        // The instanceof check gives null when the key holds some other type.
        return obj instanceof UserEntity ? (UserEntity) obj : null;
    }

    public static AccountEntity getAccountEntity() {
        Object obj = AppContext.getACache().getAsObject(KEY_ACCOUNT_ENTITY);
        return obj instanceof AccountEntity ? (AccountEntity) obj : null;
    }

    /**
     * 保存登录的用户信息（登录、注册后自动登录时）；null 时清除
     */
    public static void saveUserEntity(UserEntity userEntity) {
        if (userEntity == null) {
            AppContext.getACache().remove(KEY_USER_ENTITY);
        } else {
            AppContext.getACache().put(KEY_USER_ENTITY, userEntity);
        }
    }

    /**
     * 保存账户信息；null 时清除
     */
    public static void saveAccountEntity(AccountEntity accountEntity) {
        if (accountEntity == null) {
            AppContext.getACache().remove(KEY_ACCOUNT_ENTITY);
        } else {
            AppContext.getACache().put(KEY_ACCOUNT_ENTITY, accountEntity);
        }
    }
}
