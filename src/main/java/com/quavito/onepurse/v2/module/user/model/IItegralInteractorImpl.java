/*
 * Loads the data behind IIntegralView by posting an empty Bean to the "/user/reward/info" endpoint
 * through CommonApi. It forwards the outcome to the BaseMvpRequestListener given at construction,
 * which in this code is IIntegralPresenterImpl.
 */
package com.quavito.onepurse.v2.module.user.model;

import android.os.Handler;

import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.CommonApi;
import com.quavito.onepurse.v2.base.BaseMvpRequestListener;

public class IItegralInteractorImpl implements IIntegralInteractor {

    BaseMvpRequestListener listener;

    public IItegralInteractorImpl(BaseMvpRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void getIntegralData(Handler handler) {

        CommonApi.request("", true, new Bean(), "/user/reward/info", new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                // The base handler runs before the listener, so its own processing of the response
                // happens first.
                super.onRequestSuccess(response);
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                listener.onFailure(response);
            }
        });
    }
}
