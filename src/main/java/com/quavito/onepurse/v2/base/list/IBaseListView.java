/*
 * View side of a paged list: refresh-indicator stop, page results, and parsing of raw response
 * data into items.
 */
package com.quavito.onepurse.v2.base.list;

import com.quavito.onepurse.v2.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础list view
 */

public interface IBaseListView extends IBaseView {
    void ptrComplete();

    void requestListFinish(boolean success, List data);


    ArrayList parseList(String data);
}
