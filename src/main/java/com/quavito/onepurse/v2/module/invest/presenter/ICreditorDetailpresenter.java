/*
 * Detail presenter that adds a manual refresh of the loaded detail.
 */
package com.quavito.onepurse.v2.module.invest.presenter;

import com.quavito.onepurse.v2.base.IBasePresenter;

public interface ICreditorDetailpresenter extends IBasePresenter {
    public void refreshDetail();
}
