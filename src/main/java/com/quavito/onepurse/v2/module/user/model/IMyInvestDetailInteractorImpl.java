/*
 * Fetches one invest record's detail from the caller-supplied url, shaping the request by record
 * type, and forwards each response to the BaseMvpRequestListener held since construction. "loan"
 * puts rid in the Bean as creditRecordId, "credit" passes rid as CommonApi's first argument with
 * an empty Bean, and "hnt" sets rid as hntId plus groupCode. Any other type, including null, sends
 * no request, so the listener is never called.
 */
package com.quavito.onepurse.v2.module.user.model;

import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.CommonApi;
import com.quavito.onepurse.v2.base.BaseMvpRequestListener;

public class IMyInvestDetailInteractorImpl implements IMyInvestDetialInteractor {

    BaseMvpRequestListener listener;

    public IMyInvestDetailInteractorImpl(BaseMvpRequestListener listener) {

        this.listener = listener;
    }

    @Override
    public void getMyInvestDetail(String rid, String groupCode, String type, String url) {
        Bean bean = new Bean();
        // equals is called on the literal, so a null type falls through every branch without
        // throwing.
        if ("loan".equals(type)) {
            bean.setCreditRecordId(rid);
            // Both callbacks call the base handler first, then pass the same response to the
            // listener; the three branches differ only in the request they send.
            CommonApi.request(true, bean, url, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    listener.onSuccess(response);
                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    listener.onFailure(response);
                }
            });
        } else if ("credit".equals(type)) {
            CommonApi.request(rid, true, bean, url, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    listener.onSuccess(response);
                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    listener.onFailure(response);
                }
            });
        } else if ("hnt".equals(type)) {
            bean.setHntId(rid);
            // groupCode is read only in this branch; the other types ignore it.
            bean.setGroupCode(groupCode);
            CommonApi.request(true, bean, url, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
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
}
