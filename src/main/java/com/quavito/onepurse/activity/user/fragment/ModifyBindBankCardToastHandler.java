/*
 * Handles a reply for UnbindingValidatePhoneFragment by showing a failure's error message as a
 * toast. A success does nothing beyond the base handler, and it never touches the fragment or its
 * progress dialog.
 */
package com.quavito.onepurse.activity.user.fragment;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

class ModifyBindBankCardToastHandler extends BaseResponseHandler {

	private final UnbindingValidatePhoneFragment fragment;

	ModifyBindBankCardToastHandler(UnbindingValidatePhoneFragment modifyBindBankCardFragment) {
		fragment=modifyBindBankCardFragment;
	}

    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
				AppContext.showToast(response.getErrMsg());
			
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);

    }
}
