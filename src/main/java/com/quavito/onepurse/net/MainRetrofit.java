/*
 * Builds and holds the single Retrofit service used for the app's HTTP calls. getApi creates it
 * lazily through init. init configures an OkHttp client whose interceptor puts fixed headers,
 * including a device User-Agent, on every request. RequestApi declares the OAuth endpoints, a
 * generic resource call whose json query parameter carries the request payload, and a multipart
 * upload to any URL. String results are read raw by ScalarsConverterFactory, and entity results
 * are parsed by Gson.
 */
package com.quavito.onepurse.net;

import android.os.Build;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.entity.AuthorEntity;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class MainRetrofit {

    /**
     * Shared service instance; it is null until init runs and is replaced each time init is
     * called.
     */
    private static RequestApi api;

    public static void init() {
        // Connection attempts give up after 2 seconds, while reads and writes each allow 60
        // seconds so that slow uploads or responses still fit.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // header() replaces any value of the same name already on the request, so
                        // these five headers always carry these values; the locale string is in
                        // Java's form, such as zh_CN.
                        Response response = chain.proceed(chain.request().newBuilder()
                                .header("Accept-Language", Locale.getDefault().toString())
                                .header("Accept-Charset", "utf-8")
                                .header("Content-Encoding", "gzip")
                                .header("Connection", "Keep-Alive")
                                .header("User-Agent", getUserAgent())
                                .build());
                        return response;
                    }
                })
                .build();

        // Converter factories are tried in the order they were added. The scalars factory claims
        // only String types and returns null for others, so entity types such as AuthorEntity fall
        // through to Gson. Swapping the order would send String results through Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.baseUrl)
                .addConverterFactory(new ScalarsConverterFactory())//转化成字符串
                .addConverterFactory(GsonConverterFactory.create())// 解析方法
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())// 支持RxJava
                .client(client)
                .build();
        api = retrofit.create(RequestApi.class);
    }

    /**
     * Builds the service on first use, so callers need not call init first.
     */
    public static RequestApi getApi() {
        if (api == null) {
            init();
        }
        return api;
    }

    /**
     * "User-Agent - A;AndroidVersion;PhoneType
     *
     * @return
     */
    static String getUserAgent() {
        // For release 10 on a model named M1 this gives A;Android10;M1.
        return "A;Android" + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }

    /**
     * Paths start with a slash, so Retrofit resolves them against the host of baseUrl and drops
     * any path segment that baseUrl holds.
     */
    public interface RequestApi {

        /**
         * 获取授权码
         *
         * @return
         */
        @GET("/p2p/oAuth2/clientRandom")
        Call<AuthorEntity> clientRandom(@Query("reqTime") long reqTime, @Query("access_token") String access_token);

        /**
         * 选账号授权 获取授权码
         *
         * @return
         */
        @GET("/p2p/oAuth2/authorize")
        Call<AuthorEntity> authorize(@Query("reqTime") long reqTime,
                                     @Query("response_type") String response_type,
                                     @Query("client_id") String client_id);

        /**
         * 获取授权码 getAccessToken
         *
         * @return
         */
        @FormUrlEncoded
        @POST("/p2p/oAuth2/accessToken")
        Call<AuthorEntity> accessToken(@Field("reqTime") long reqTime,
                                       @Field("client_id") String client_id,
                                       @Field("client_secret") String client_secret,
                                       @Field("grant_type") String grant_type,
                                       @Field("code") String code,
                                       @Field("redirect_uri") String redirect_uri);

        /**
         * 一般的请求
         *
         * @param cookie
         * @param jsonStr
         * @param access_token
         * @return
         */
        @GET("/p2p/oAuth2/resources")
        Call<String> request(@Header("Cookie") String cookie,
                             @Query("json") String jsonStr,
                             @Query("access_token") String access_token);

        /**
         * 请求头为文件的
         *
         * @param cookie
         * @param url
         * @param files
         * @return
         */
        @Multipart
        @POST
        Call<String> upload(@Header("Cookie") String cookie,
                            @Url String url,
                            @PartMap Map<String, RequestBody> files);
    }
}
