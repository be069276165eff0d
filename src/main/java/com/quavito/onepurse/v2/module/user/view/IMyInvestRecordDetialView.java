package com.quavito.onepurse.v2.module.user.view;

import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.v2.base.IBaseView;

/**
 * 我的投资记录详情界面
 */
public interface IMyInvestRecordDetialView extends IBaseView {

    /**
     * Called with the record detail the presenter parsed from the response; may be null when the
     * response carries no data.
     */
    void refreshView(MyInvestEntity myInvestEntity);
}
