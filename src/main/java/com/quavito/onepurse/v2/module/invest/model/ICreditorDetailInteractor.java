/*
 * Declares fetching one loan's detail by its loan id.
 */
package com.quavito.onepurse.v2.module.invest.model;

/**
 * 散标 详情
 */

public interface ICreditorDetailInteractor {
    void getCreditorDetail(String loanId);
}
