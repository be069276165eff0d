/*
 * Sends a list request through CommonApi.request and relays the outcome, with the same
 * BaseResponse, to the BaseMvpRequestListener given at construction. Success goes to onSuccess and
 * failure to onFailure. No state is kept beyond that listener, so one instance serves repeated
 * page requests.
 */
package com.quavito.onepurse.v2.base.list;

import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.CommonApi;
import com.quavito.onepurse.v2.base.BaseMvpRequestListener;

public class IBaseListInteractorImpl implements IBaseListInteractor{
    BaseMvpRequestListener listener;
    public IBaseListInteractorImpl(BaseMvpRequestListener listener){
        this.listener = listener;
    }

    @Override
    public void getList(boolean hasCookie,Bean favorListReq, String uri) {
        CommonApi.request(hasCookie,favorListReq, uri, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                // The handler's base processing runs first, and only then does the listener see
                // the response.
                super.onRequestSuccess(baseResponse);
                listener.onSuccess(baseResponse);
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                listener.onFailure(baseResponse);
            }
        });
    }
}
