/*
 * Presenter for paged lists; requestList receives a page number and a page length.
 */
package com.quavito.onepurse.v2.base.list;

import com.quavito.onepurse.v2.base.IBasePresenter;

/**
 * 基础list  Presenter
 */

public interface IBaseListPresenter extends IBasePresenter{
    void requestList(int from, int size);
}
