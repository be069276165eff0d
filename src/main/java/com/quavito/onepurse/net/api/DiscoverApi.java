/*
 * Submits a list of question answers to the server with the session cookie.
 */
package com.quavito.onepurse.net.api;

import com.quavito.onepurse.entity.CheckEntity;
import com.quavito.onepurse.model.Bean;

import java.util.ArrayList;

import retrofit2.Callback;

public class DiscoverApi {
    /**
     * 提交问题答案
     *
     * @param list
     * @param callback
     */
    public static void submitQuestion(ArrayList<CheckEntity> list, Callback<String> callback) {
        Bean bean = new Bean();
        // The answers travel as the bean's jsnAry field.
        bean.setJsnAry(list);
        CommonApi.request(true, bean, "/user/v2/submitQuestion", callback);
    }
}
