/*
 * Presenter for one bid's investment detail, fetched by bid id.
 */
package com.quavito.onepurse.v2.module.invest.presenter;

import com.quavito.onepurse.v2.base.IBasePresenter;

/**
 *   散标投资明细
 */

public interface IScatterInvestDetailPresenter extends IBasePresenter {
    void getBidDetail(String bidId);
}
