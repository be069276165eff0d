/*
 * View contract: IIntegralPresenterImpl hands it the parsed IntegralEntity after a successful
 * load.
 */
package com.quavito.onepurse.v2.module.invest.view;

import com.quavito.onepurse.entity.IntegralEntity;
import com.quavito.onepurse.v2.base.IBaseView;

public interface IIntegralView extends IBaseView {

    void initIntegralView(IntegralEntity value);
}
