/*
 * Model contract; type decides how rid and groupCode reach url.
 */
package com.quavito.onepurse.v2.module.user.model;

public interface IMyInvestDetialInteractor {
    void getMyInvestDetail(String rid, String groupCode, String type, String url);
}
