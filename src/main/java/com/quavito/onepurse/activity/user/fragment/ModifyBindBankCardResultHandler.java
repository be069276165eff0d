/*
 * Handles the reply to a bank card change made from UnbindingValidatePhoneFragment. On either
 * outcome it shows the server's message as a toast and closes the progress dialog.
 */
package com.quavito.onepurse.activity.user.fragment;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

class ModifyBindBankCardResultHandler extends BaseResponseHandler {

	private final UnbindingValidatePhoneFragment fragment;

	ModifyBindBankCardResultHandler(UnbindingValidatePhoneFragment modifyBindBankCardFragment) {
		fragment=modifyBindBankCardFragment;
	}

    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
			AppContext.showToast(response.getErrMsg());
			fragment.dismissLoadProgress();
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);
		AppContext.showToast(response.getData());
		fragment.dismissLoadProgress();
		
				// On success, subscribers to the modify_bankcard topic are told the change went
				// through before the host activity is finished.
				RxBus.get().post("modify_bankcard", true);
		
		fragment.mContext.finish();
    }
}
