/*
 * Subclasses that override onSuccess or onFailure must call super to get refreshComplete and
 * dismissLoadProgress. After onDestroy, finishLoading does nothing because mView is null.
 */
package com.quavito.onepurse.v2.base;

import com.quavito.onepurse.model.BaseResponse;

/**
 * 控制器基类：持有界面，界面销毁（onDestroy）后置空，之后到达的回复由子类判断 mView 为 null 丢弃。
 * 请求有了结果（成功或失败）时先结束界面的下拉刷新和进度框，子类再更新界面。
 */
public abstract class IBasePresenterImpl<V extends IBaseView> implements IBasePresenter {

    protected V mView;

    public IBasePresenterImpl(V view) {
        this.mView = view;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        finishLoading();
    }

    @Override
    public void onFailure(BaseResponse response) {
        finishLoading();
    }

    private void finishLoading() {
        if (mView != null) {
            mView.refreshComplete();
            mView.dismissLoadProgress();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Dropping the reference also lets the view be garbage-collected while a request is still
        // pending.
        mView = null;
    }
}
