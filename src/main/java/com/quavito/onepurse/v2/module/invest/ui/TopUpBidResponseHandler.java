/*
 * Handles a bid reply on behalf of a TopUpClickListener. Both outcomes close the host's load
 * progress; a failure toasts the error message, and success shows a non-cancelable single-button
 * dialog built from the listener's investMoney that leads to TopUpReturnHomeListener.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

class TopUpBidResponseHandler extends BaseResponseHandler {

    final TopUpClickListener listener;

    TopUpBidResponseHandler(TopUpClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
        // A detached fragment skips the progress call, yet the failure toast still appears,
        // whereas on success detachment skips everything.
        if (listener.fragment.getActivity() != null) {
            ((BaseActivity) listener.fragment.getActivity()).dismissLoadProgress();
        }
        AppContext.showToast(response.getErrMsg());
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);
        if (listener.fragment.getActivity() == null) {
            return;
        }
        ((BaseActivity) listener.fragment.getActivity()).dismissLoadProgress();
        listener.fragment.showMessageDialog("投资成功！", "恭喜，您已成功投资" + listener.investMoney + "元！",
                "返回理财首页", new TopUpReturnHomeListener(this)).setCancelable(false).hideNegBtn();
    }
}
