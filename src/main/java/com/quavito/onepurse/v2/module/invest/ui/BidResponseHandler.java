/*
 * Handles the bid request's reply by closing the host activity's load progress for both outcomes,
 * then showing either the error message as a toast or, on success, a non-cancelable dialog with a
 * single button that leads to BidReturnHomeListener.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

class BidResponseHandler extends BaseResponseHandler {

    final BidCheckFinishListener listener;

    BidResponseHandler(BidCheckFinishListener listener){
        this.listener = listener;
    }

    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
        // A null activity means the fragment is detached, so the progress call is skipped but the
        // error toast still shows.
        if (listener.fragment.getActivity() != null) {
            ((BaseActivity) listener.fragment.getActivity()).dismissLoadProgress();
        }
        AppContext.showToast(response.getErrMsg());
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);
        // On success with the fragment detached, neither the progress call nor the dialog happens.
        if (listener.fragment.getActivity() == null) {
            return;
        }
        ((BaseActivity) listener.fragment.getActivity()).dismissLoadProgress();
        listener.fragment.showMessageDialog("投资成功！", "恭喜，您已成功投资" + listener.investMoney + "元！",
                "返回理财首页", new BidReturnHomeListener(this)).setCancelable(false).hideNegBtn();
    }
}
