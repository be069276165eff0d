/*
 * Keeps one shared copy of the district code from the latest location fix and posts it under
 * RXBUS_TAG only when it changes. Callers get the instance and pass every fix to setAddress, so a
 * stream of fixes from the same district produces one event.
 */
package com.quavito.onepurse.common.utils;

import android.app.Activity;

import com.amap.api.location.AMapLocation;

/**
 * 定位得到的地区编码（区县的 adcode）。编码变了时通过 RxBus 的 "RXBUS_ADDRESSCODE" 发出，
 * 村镇银行列表据此按地区重新加载。
 */
public class AddressCode {

    public static final String RXBUS_TAG = "RXBUS_ADDRESSCODE";

    /**
     * Created lazily by the synchronized getter and never reset, so regionCode lasts as long as
     * the process does.
     */
    private static AddressCode instance;

    /** 最近一次定位的地区编码 */
    private String regionCode = "";

    public static synchronized AddressCode getInstanceAddressCode() {
        if (instance == null) {
            instance = new AddressCode();
        }
        return instance;
    }

    /**
     * 记下定位的地区编码；与上次不同时在界面线程上发出
     */
    public void setAddress(AMapLocation location, Activity activity) {
        if (location == null) {
            return;
        }
        final String code = location.getAdCode();
        // Empty codes and repeats return before regionCode is written, so a fix without a code
        // never clears the stored one and never posts.
        if (StringUtils.isEmpty(code) || code.equals(regionCode)) {
            return;
        }
        regionCode = code;
        Runnable post = new Runnable() {
            @Override
            public void run() {
                RxBus.get().post(RXBUS_TAG, code);
            }
        };
        // With no activity the post runs on the calling thread, and subscribers receive it there.
        if (activity != null) {
            activity.runOnUiThread(post);
        } else {
            post.run();
        }
    }
}
