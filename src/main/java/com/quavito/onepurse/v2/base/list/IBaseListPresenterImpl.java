/*
 * Connects a list view to a generic list interactor. requestList writes page and size into the
 * request bean and sends it to the fixed uri, and the interactor calls back here. Both outcomes
 * first stop the view's refresh indicator, then report to requestListFinish.
 */
package com.quavito.onepurse.v2.base.list;

import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;

import java.util.ArrayList;

public class IBaseListPresenterImpl implements IBaseListPresenter {

    private IBaseListView view;
    private IBaseListInteractor mInteractor;
    private Bean bean;
    private String uri;
    private boolean hasCookie;

    public IBaseListPresenterImpl(IBaseListView view, boolean hasCookie, Bean bean, String uri) {
        this.view = view;
        mInteractor = new IBaseListInteractorImpl(this);
        this.bean = bean;
        this.hasCookie = hasCookie;
        this.uri = uri;
    }


    @Override
    public void onSuccess(BaseResponse response) {
        view.ptrComplete();
        // Parsing is left to the view, which knows its item type; the response data arrives as a
        // String.
        ArrayList data = view.parseList(response.getData());
        view.requestListFinish(true, data);
    }

    @Override
    public void onFailure(BaseResponse response) {
        view.ptrComplete();
        view.requestListFinish(false, null);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestList(int from, int size) {
        // The same bean is changed on every call, so its from and size always hold the latest
        // request.
        bean.setFrom(from);
        bean.setSize(size);
        mInteractor.getList(hasCookie, bean, uri);
    }
}
