/*
 * Presenter contract adding refreshDetail, which repeats the integral data load.
 */
package com.quavito.onepurse.v2.module.user.presenter;

import com.quavito.onepurse.v2.base.IBasePresenter;

public interface IIntegralpresenter extends IBasePresenter {

    void refreshDetail();
}
