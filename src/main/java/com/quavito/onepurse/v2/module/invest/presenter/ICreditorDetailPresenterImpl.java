/*
 * Loads one loan's detail for a detail view. The constructor starts the first request at once, and
 * refreshDetail repeats it on demand. On success the view switches to its loaded layout, stops its
 * refresh indicator, and receives the JSON data parsed with Gson into a CreditorDetail. The
 * isloaded flag, set by refreshDetail, decides whether a failure shows a retry layout. Each path
 * checks mView for null first, so responses are dropped whenever mView is null.
 */
package com.quavito.onepurse.v2.module.invest.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.quavito.onepurse.entity.CreditorDetail;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.v2.base.IBasePresenterImpl;
import com.quavito.onepurse.v2.module.invest.model.ICreditorDetailInteractor;
import com.quavito.onepurse.v2.module.invest.model.ICreditorDetailInteractorImpl;
import com.quavito.onepurse.v2.module.invest.view.ICreditorDetailView;

public class ICreditorDetailPresenterImpl extends IBasePresenterImpl<ICreditorDetailView> implements ICreditorDetailpresenter {
    String loanId;
    ICreditorDetailInteractor mInteractor;

    public ICreditorDetailPresenterImpl(ICreditorDetailView view, String loanId) {
        super(view);
        this.loanId = loanId;
        mInteractor = new ICreditorDetailInteractorImpl(this);
        // Construction alone starts loading; loanId is kept for retries and refreshes.
        mInteractor.getCreditorDetail(loanId);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (mView != null) {
            mView.showLoadSuccessLayout();
            mView.refreshComplete();
            Gson gson = new Gson();
            // response.getData() is a JSON string that Gson maps onto CreditorDetail's fields.
            CreditorDetail detail = gson.fromJson(response.getData(), CreditorDetail.class);
            mView.initCreditorDetail(detail);
        }

    }

    @Override
    public void onFailure(BaseResponse response) {
        // Once refreshDetail has run, failures only end the refresh indicator: the retry layout is shown only
        // before any manual refresh.
        if (mView != null) {
            mView.refreshComplete();
        }
        if (mView != null && !isloaded) {
            mView.showLoadingFailLayout("加载失败，点击重试！", true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry repeats the request for the stored loanId and leaves isloaded
                    // unchanged.
                    mInteractor.getCreditorDetail(loanId);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stays false until the first refreshDetail call and is never reset here.
     */
    private boolean isloaded;

    @Override
    public void refreshDetail() {
        isloaded = true;
        mInteractor.getCreditorDetail(loanId);
    }

}
