package com.quavito.onepurse.net.api;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.net.MainRetrofit;

import retrofit2.Callback;

import rx.Subscriber;

/**
 * Only onNext starts the upload; on error the caller's callback is never called, so the UI gets no
 * failure signal.
 */
final class UserApi$1 extends Subscriber<CommonRequestParamsEntity> {

    final Callback callback;

    UserApi$1(Callback callback1) {
        callback = callback1;
    }

    public void onCompleted() {
    }

    public void onError(Throwable arg0) {
        LogUtils.e(arg0.toString());
    }

    public void onNext(CommonRequestParamsEntity ent) {
        final String sessionId = AppConstants.sessionId;
        // The session id is sent as a cookie under this fixed name; an empty sessionId still sends
        // the cookie with no value.
        String cookie = (new StringBuilder()).append("136a3d03-9748-4f83-a54f-9b2a93f979a1=").append(sessionId).toString();
        // The entity url already holds the access token and the encrypted JSON, so the full path
        // is p2p/oAuth2/ followed by that query.
        MainRetrofit.getApi().upload(cookie, (new StringBuilder()).append("p2p/oAuth2/").append(ent.getUrl()).toString(), ent.getOutput()).enqueue(new UserApi$1$1(this, ent));
    }
}
