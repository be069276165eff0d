/*
 * View contract that receives a ScatteredInvestmentEntity through refreshView to redraw its
 * screen.
 */
package com.quavito.onepurse.v2.module.invest.view;

import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.v2.base.IBaseView;

public interface IScatterInvestProjectDetailView extends IBaseView {

    void refreshView(ScatteredInvestmentEntity value);
}
