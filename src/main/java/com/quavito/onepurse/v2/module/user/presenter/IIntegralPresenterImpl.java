/*
 * Drives the integral screen: it builds its own interactor with itself as listener and starts the
 * load from the constructor, so the first request goes out before the caller holds the presenter.
 * On success it shows the loaded layout and parses the response data with Gson into an
 * IntegralEntity for the view. On failure it shows a retry layout whose click repeats the same
 * request. refreshDetail reissues the load on demand.
 */
package com.quavito.onepurse.v2.module.user.presenter;

import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.quavito.onepurse.entity.IntegralEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.v2.base.IBasePresenterImpl;
import com.quavito.onepurse.v2.module.invest.view.IIntegralView;
import com.quavito.onepurse.v2.module.user.model.IIntegralInteractor;
import com.quavito.onepurse.v2.module.user.model.IItegralInteractorImpl;

public class IIntegralPresenterImpl extends IBasePresenterImpl<IIntegralView> implements IIntegralpresenter {

    IIntegralInteractor mInteractor;
    /**
     * Kept so retries and refreshDetail pass the same Handler as the first load.
     */
    Handler mHandler;

    public IIntegralPresenterImpl(IIntegralView view, String tag, Handler handler) {
        super(view);
        mHandler = handler;
        mInteractor = new IItegralInteractorImpl(this);
        mInteractor.getIntegralData(handler);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (mView != null) {
            mView.showLoadSuccessLayout();

            IntegralEntity result = new Gson().fromJson(response.getData(), IntegralEntity.class);
            mView.initIntegralView(result);
        }

    }

    @Override
    public void onFailure(BaseResponse response) {
        if (mView != null) {
            mView.showLoadingFailLayout("加载失败，点击重试！", true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mInteractor.getIntegralData(mHandler);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshDetail() {
        mInteractor.getIntegralData(mHandler);
    }
}
