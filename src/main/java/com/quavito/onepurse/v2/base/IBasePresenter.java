/*
 * Presenter contract: request result callbacks plus lifecycle calls forwarded by views.
 */
package com.quavito.onepurse.v2.base;

/**
 * 控制器基类接口
 */

public interface IBasePresenter extends BaseMvpRequestListener{

    void onDestroy();

    void onResume();
}
