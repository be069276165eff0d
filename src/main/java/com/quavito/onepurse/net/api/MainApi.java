/*
 * Thin static wrappers that each send a request to one fixed endpoint path through
 * CommonApi.request with the same first two arguments, handing the raw String result to the
 * caller's callback.
 */
package com.quavito.onepurse.net.api;

import retrofit2.Callback;

public class MainApi {

    public static void getHomePage(Callback<String> callback) {
        CommonApi.request(true, null, "/index", callback);
    }

    public static void getIndexPage(Callback<String> callback) {
        CommonApi.request(true, null, " /v2/find/bannerPicture", callback);
    }

    public static void getUpdates(Callback<String> callback) {
        CommonApi.request(true, null, "/getUpdates", callback);
    }

    public static void getBankCardQuota(Callback<String> callback) {
        CommonApi.request(true, null, "/bankCardQuota", callback);
    }

}
