/*
 * Declares one list fetch: a request bean sent to a URI, with or without cookie.
 */
package com.quavito.onepurse.v2.base.list;

import com.quavito.onepurse.model.Bean;

/**
 * 基础list 接口
 */

public interface IBaseListInteractor {
    void getList(boolean hasCookie,Bean favorListReq, String uri);
}
