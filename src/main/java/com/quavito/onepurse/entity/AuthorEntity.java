/*
 * A plain holder with getters only. Each handshake step reads the fields it needs, and any field
 * missing from a response stays null.
 */
package com.quavito.onepurse.entity;

/**
 * oAuth2 握手的应答: the authorization code, the access token and the pair of randoms that the
 * requests are encrypted with. Gson fills it from the body of each handshake step.
 */
public class AuthorEntity {
    private String code; // 授权码
    /**
     * The underscore name matches the response key it is filled from.
     */
    private String access_token; // 访问令牌
    private String decryptRandom; // 解密随机数
    private String encryptRandom; // 加密随机数

    public String getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getDecryptRandom() {
        return decryptRandom;
    }

    public String getEncryptRandom() {
        return encryptRandom;
    }
}
