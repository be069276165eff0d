/*
 * Sends an encrypted request through the generic resources endpoint. Each request method builds a
 * BaseRequest from the uri, a Bean of parameters, the current time and the app version. It
 * serializes this with Gson and encrypts it on an IO thread. The ciphertext is then handed to the
 * main thread, which attaches the access token and, when asked, a session cookie. It then enqueues
 * the call so callback receives the result. The two overloads differ only in how the top-level id
 * is chosen.
 */
package com.quavito.onepurse.net.api;

import com.google.gson.Gson;
import com.quavito.common.util.crypto.CipherUtils;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.BaseRequest;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.MainRetrofit;

import retrofit2.Callback;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonApi {

    public static void request(final boolean hasCookie, final Bean bean, final String uri, final Callback<String> callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                BaseRequest baseRequest = new BaseRequest();
                if (bean != null) {
                    baseRequest.setParams(bean);
                    // 加 id 在request参数里面
                    if (StringUtils.equals(bean.getIsRID(), "Y") && StringUtils.isNotEmpty(bean.getId())) {
                        // The top-level id comes from the bean itself, and only when its isRID is
                        // "Y" and its id is non-empty; a null bean leaves both params and id
                        // unset.
                        baseRequest.setId(bean.getId());
                    }
                }
                baseRequest.setUri(uri);
                // reqTime is the send time in epoch milliseconds, taken fresh for each call.
                baseRequest.setReqTime(System.currentTimeMillis());
                baseRequest.setVersion(DeviceUtils.getVersionName(AppContext.getInstance()));
                Gson gson = new Gson();
                String json = gson.toJson(baseRequest);
                LogUtils.i("***********REQUEST[" + baseRequest.getUri() + "] -->" + json);
                // 请求体加密后作为 json 参数发送
                subscriber.onNext(CipherUtils.encrypt(json, AppConstants.encryptKey));
                // Completing after the single value ends the stream, so onNext below runs once per
                // request.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors from building or encrypting the request end here, so callback is not
                    // called for them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        String access_token = AppConstants.accessToken;
                        // With hasCookie the header is a fixed cookie name followed by the current
                        // sessionId; otherwise an empty string is passed.
                        String cookie = hasCookie ? "136a3d03-9748-4f83-a54f-9b2a93f979a1=" + AppConstants.sessionId : "";
                        // enqueue runs the call asynchronously; Retrofit on Android delivers
                        // callback on the main thread.
                        MainRetrofit.getApi().request(cookie, s, access_token).enqueue(callback);
                    }
                });
    }

    /**
     * Always copies id to the top level, even when it is null, and ignores the bean's isRID flag.
     */
    public static void request(final String id, final boolean hasCookie, final Bean bean, final String uri, final Callback<String> callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                BaseRequest baseRequest = new BaseRequest();
                if (bean != null) {
                    baseRequest.setParams(bean);
                }
                baseRequest.setUri(uri);
                baseRequest.setReqTime(System.currentTimeMillis());
                baseRequest.setId(id);// 加 id 在request参数里面
                baseRequest.setVersion(DeviceUtils.getVersionName(AppContext.getInstance()));
                Gson gson = new Gson();
                String json = gson.toJson(baseRequest);
                LogUtils.i("***********REQUEST[" + baseRequest.getUri() + "] -->" + json);
                subscriber.onNext(CipherUtils.encrypt(json, AppConstants.encryptKey));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        String access_token = AppConstants.accessToken;
                        String cookie = hasCookie ? "136a3d03-9748-4f83-a54f-9b2a93f979a1=" + AppConstants.sessionId : "";
                        MainRetrofit.getApi().request(cookie, s, access_token).enqueue(callback);
                    }
                });
    }
}
