/*
 * Presenter contract; getMyInvestDetial starts a detail load for one record.
 */
package com.quavito.onepurse.v2.module.user.presenter;

import com.quavito.onepurse.v2.base.IBasePresenter;

public interface IMyInvestRecordDetialPresenter extends IBasePresenter {
    void getMyInvestDetial(String rid, String groupCode, String type, String url);
}
