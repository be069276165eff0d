/*
 * Holds the server addresses and session values as mutable statics that other code reads directly.
 * The address fields start at the default server. configureServer rewrites them all together, then
 * rebuilds MainRetrofit so the client picks up the new address. The token, random and cookie
 * fields start empty and are assigned elsewhere.
 */
package com.quavito.onepurse;

import com.quavito.onepurse.net.MainRetrofit;

/**
 * 全局常量与会话信息：服务器地址、oAuth2 令牌、加解密随机数、会话 cookie。
 * 服务器地址默认是生产环境，可由 {@link #configureServer(String, String, String)} 改成
 * NetConfigActivity 保存的环境（见 WelcomeActivity）。
 */
public class AppConstants {

    // 默认服务器：生产环境（与 NetConfigActivity 的“生产环境”一项相同）
    private static final String DEFAULT_HOST = "api.wallet-service.example";
    private static final String DEFAULT_PORT = "53102";
    private static final String DEFAULT_IMAGE_HOST = "http://www.wallet-service.example";

    /** 服务器主机名（或 IP） */
    public static String host = DEFAULT_HOST;
    /** 服务器地址 http://host:port */
    public static String serverUrl = "http://" + DEFAULT_HOST + ":" + DEFAULT_PORT;
    /** 网络请求的根地址（Retrofit 的 baseUrl），后面直接拼 "/p2p/..." */
    public static String baseUrl = serverUrl;
    /** 图片地址前缀 */
    public static String imageBaseUrl = DEFAULT_IMAGE_HOST;
    /** 当前使用的地址，网络配置页显示 */
    public static String currentAddress = serverUrl;

    /** 请求报文加密的密钥（CipherUtils.encrypt） */
    public static final String encryptKey = "QvOnePurse#2016@oAuth2.resources";
    /** oAuth2 授权回调地址 */
    public static final String redirectUri = "onepurse://oauth2/callback";

    /** oAuth2 令牌 */
    public static String accessToken = "";
    /** 服务端下发的加密随机数 */
    public static String encryptRandom = "";
    /** 服务端下发的解密随机数 */
    public static String decryptRandom = "";
    /** 登录会话 id，请求带 cookie 时使用 */
    public static String sessionId = "";
    /** 服务端回写的 cookie */
    public static String cookie = "";

    /**
     * 切换服务器。ip 与 port 组成请求地址，imgHead 为图片地址前缀（为空时沿用请求地址）。
     * 切换后重建 MainRetrofit，之后的请求都发往新地址。
     */
    public static synchronized void configureServer(String ip, String port, String imgHead) {
        // Synchronized so two switches cannot interleave and leave host, serverUrl and
        // ApiConfig.BASE_URL pointing at different servers.
        host = ip;
        serverUrl = "http://" + ip + ":" + port;
        baseUrl = serverUrl;
        imageBaseUrl = (imgHead == null || imgHead.trim().length() == 0) ? serverUrl : imgHead;
        currentAddress = serverUrl;
        // ApiConfig keeps its own copy of the address, so it has to be updated here as well.
        ApiConfig.BASE_URL = serverUrl;
        // This runs last, so every address field already holds the new server when
        // MainRetrofit.init runs.
        MainRetrofit.init();
    }
}
