/*
 * Passes the outcome of a coupon-list request to CouponListFragment. On failure it finishes with
 * no list; on success it first parses the response data into CouponEntity items.
 */
package com.quavito.onepurse.activity.user.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.entity.CouponEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

import java.util.ArrayList;

class CouponsListHandler extends BaseResponseHandler{

	private final CouponListFragment fragment;

	CouponsListHandler(CouponListFragment couponsFragment) {
		fragment=couponsFragment;
	}

    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
		fragment.requestListFinish(false, null);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);

		Gson gson=new Gson();
		// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
		// builds CouponEntity objects instead of untyped maps.
		ArrayList<CouponEntity> list=gson.fromJson(response.getData(),new TypeToken<ArrayList<CouponEntity>>(){}.getType() );
		fragment.requestListFinish(true, list);
    }
}
