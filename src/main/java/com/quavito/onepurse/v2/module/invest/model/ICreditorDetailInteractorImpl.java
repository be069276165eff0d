/*
 * Fetches a loan's detail through InvestApi.getCreditorDetailInfo and forwards the BaseResponse to
 * the listener passed in at construction. Success goes to onSuccess and failure to onFailure. Each
 * call logs a marker line and issues a fresh request; nothing is cached.
 */
package com.quavito.onepurse.v2.module.invest.model;

import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.v2.base.BaseMvpRequestListener;

public class ICreditorDetailInteractorImpl implements ICreditorDetailInteractor {
    BaseMvpRequestListener listener;

    public ICreditorDetailInteractorImpl(BaseMvpRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void getCreditorDetail(String loanId) {
        LogUtils.i("getCreditorDetail");
        InvestApi.getCreditorDetailInfo(loanId, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                // Base handler processing runs before the listener is told.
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
