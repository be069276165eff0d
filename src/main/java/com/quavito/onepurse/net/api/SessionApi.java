/*
 * Runs a three-step sign-in chain over Retrofit. authorizeAndToken requests a code, and its
 * callback passes that code to accessToken. The accessToken callback stores the token, then uses
 * it to request the client random values. Each step starts only from the previous step's non-null
 * body, so a missing body ends the chain with nothing but log output. Results are shared through
 * static AppConstants fields and also put in the ACache under fixed keys.
 */
package com.quavito.onepurse.net.api;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.AuthorEntity;
import com.quavito.onepurse.net.MainRetrofit;
import com.quavito.onepurse.net.ResponseUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionApi {

    /**
     * synchronized holds the class lock only while the call is built and enqueued; the callbacks
     * run later, outside the lock.
     */
    synchronized public static void authorizeAndToken(long timestamp) {
        LogUtils.i("authorizeAndToken");

        MainRetrofit.getApi()
                .authorize(timestamp, "code", "YOUR_CLIENT_ID")
                .enqueue(new Callback<AuthorEntity>() {
                    @Override
                    public void onResponse(Call<AuthorEntity> call, Response<AuthorEntity> response) {
                        LogUtils.w("authorize success");
                        // On an error status the body is null, so no code is requested and only
                        // the errorBody branch below runs.
                        if(response.body() != null) {
                            final String code = response.body().getCode();
                            // A fresh timestamp is taken for the second request rather than
                            // reusing the one passed to authorizeAndToken.
                            accessToken(System.currentTimeMillis(), code);
                        }
                        ResponseBody errorBody = response.errorBody();
                        if(errorBody != null) {
                            LogUtils.e(ResponseUtils.getErrorContent(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthorEntity> call, Throwable e) {
                        LogUtils.e(e.getLocalizedMessage());
                    }
                });
    }


    /**
     * Sends the given code unchanged with grant type authorization_code and
     * AppConstants.redirectUri; callers other than the authorize callback can start the chain from
     * this step.
     */
    synchronized public static void accessToken(long timestamp, String code) {
        LogUtils.i("accessToken");
        MainRetrofit.getApi()
                .accessToken(timestamp,
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET",
                        "authorization_code",
                        code,
                        AppConstants.redirectUri)
                .enqueue(new Callback<AuthorEntity>() {
                    @Override
                    public void onResponse(Call<AuthorEntity> call, Response<AuthorEntity> response) {
                        LogUtils.w("accessToken success");
                        if(response.body() != null) {
                            String access_token = response.body().getAccess_token();
                            // The static field makes the token visible to other code at once, and
                            // the ACache entry under key_access_token keeps a second copy.
                            AppConstants.accessToken = access_token;
                            AppContext.getACache().put("key_access_token", access_token);

                            // with the new token, fetch the random values used for encryption
                            LogUtils.i("clientRandom");
                            // Nested inside the body check so clientRandom runs only once a token
                            // exists, passing the local access_token rather than rereading
                            // AppConstants.
                            MainRetrofit.getApi()
                                    .clientRandom(System.currentTimeMillis(), access_token)
                                    .enqueue(new Callback<AuthorEntity>() {
                                        @Override
                                        public void onResponse(Call<AuthorEntity> call, Response<AuthorEntity> response) {
                                            LogUtils.w("clientRandom success");
                                            if(response.body() != null) {
                                                // Both random values are written to the static
                                                // fields and the cache in the same callback; on a
                                                // null body the earlier values stay as they were.
                                                String DecryptRandom = response.body().getDecryptRandom();
                                                AppConstants.decryptRandom = DecryptRandom;
                                                AppContext.getACache().put("key_decrypt_random", DecryptRandom);
                                                String EncryptRandom = response.body().getEncryptRandom();
                                                AppConstants.encryptRandom = EncryptRandom;
                                                AppContext.getACache().put("key_encrypt_random", EncryptRandom);
                                            }

                                            ResponseBody errorBody = response.errorBody();
                                            if(errorBody != null) {
                                                LogUtils.e(ResponseUtils.getErrorContent(response));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<AuthorEntity> call, Throwable e) {
                                            LogUtils.e(e.getLocalizedMessage());
                                        }
                                    });

                        }
                        // Checked independently of the body branch above, so an error reply is
                        // logged even though no token was stored.
                        ResponseBody errorBody = response.errorBody();
                        if(errorBody != null) {
                            LogUtils.e(ResponseUtils.getErrorContent(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthorEntity> call, Throwable e) {
                        LogUtils.e(e.getLocalizedMessage());
                    }
                });
    }

}
