/*
 * View contract that hands a loaded CreditorDetail to its screen for display.
 */
package com.quavito.onepurse.v2.module.invest.view;

import com.quavito.onepurse.entity.CreditorDetail;
import com.quavito.onepurse.v2.base.IBaseView;

public interface ICreditorDetailView extends IBaseView {

    void initCreditorDetail(CreditorDetail value);
}
