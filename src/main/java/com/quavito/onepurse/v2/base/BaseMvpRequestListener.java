package com.quavito.onepurse.v2.base;

import com.quavito.onepurse.model.BaseResponse;

/**
 * 封装的网络请求监听器
 * 具体界面实现该接口方法，完成请求成功和失败的界面响应需求
 */

public interface BaseMvpRequestListener {

    /**
     * 请求成功的时候调用
     * @param container
     */
    public void onSuccess(BaseResponse container);

    /**
     * 请求失败的时候调用
     * @param container
     */
    public void onFailure(BaseResponse container);
}
