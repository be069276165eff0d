package com.quavito.onepurse;

/**
 * 接口地址配置。BASE_URL 跟随 AppConstants 的服务器地址（configureServer 时一起更新）。
 */
public class ApiConfig {

    /** 接口根地址，后面拼接口路径，如 "/onepurse/oAuth/image..." */
    public static String BASE_URL = AppConstants.serverUrl;
}
