/*
 * Presents one invest record's detail: getMyInvestDetial stores its four arguments and asks the
 * interactor to fetch, and the interactor calls back onSuccess or onFailure on this presenter.
 * Success parses the response data into a MyInvestEntity for the view. Failure shows a retry
 * layout that resends the stored arguments.
 */
package com.quavito.onepurse.v2.module.user.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.v2.base.IBasePresenterImpl;
import com.quavito.onepurse.v2.module.user.model.IMyInvestDetailInteractorImpl;
import com.quavito.onepurse.v2.module.user.view.IMyInvestRecordDetialView;

public class IMyInvestRecordDetialPresenterImpl extends IBasePresenterImpl<IMyInvestRecordDetialView> implements IMyInvestRecordDetialPresenter {

    IMyInvestDetailInteractorImpl interactor;
    /**
     * These four fields hold the last request so the retry click can repeat it; they stay null
     * until getMyInvestDetial is first called.
     */
    String rid;
    String groupCode;
    String type;
    String url;

    public IMyInvestRecordDetialPresenterImpl(IMyInvestRecordDetialView view) {
        super(view);
        interactor = new IMyInvestDetailInteractorImpl(this);

    }


    @Override
    public void getMyInvestDetial(String rid, String groupCode, String type, String url) {
        this.rid = rid;
        this.url = url;
        this.type = type;
        this.groupCode = groupCode;
        interactor.getMyInvestDetail(rid, groupCode, type, url);

    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The base callback runs before the view is touched, and the view is skipped entirely when
        // mView is null.
        super.onSuccess(response);
        if (mView != null) {
            mView.showLoadSuccessLayout();
            MyInvestEntity result = new Gson().fromJson(response.getData(), MyInvestEntity.class);
            mView.refreshView(result);
        }

    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);
        if (mView != null) {
            mView.showLoadingFailLayout("加载失败，点击重试！", true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interactor.getMyInvestDetail(rid, groupCode, type, url);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interactor = null;
    }
}
