// A stand-in of the Meiqia customer-service SDK's intent builder (MQIntentBuilder, which the app
// calls by its shrunken name com.meiqia.meiqiasdk.util.r) for this build: no registry serves the
// SDK and there is no chat service to reach. It records what the app hands it (client info, the
// customised id) in the log and in recorded(), and builds the intent of the stand-in
// conversation screen, which shows what was handed over.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 打开客服会话界面的 Intent 构建器：a(clientInfo) 顾客信息，a(id) 自定义顾客 id，a() 生成 Intent
 */
public class r {

    private static final String TAG = "MQIntentBuilder";
    private static final List<String> RECORDED = new ArrayList<>();

    private final Context context;
    private HashMap<String, String> clientInfo;
    private String customizedId;

    public r(Context context) {
        this.context = context;
    }

    /**
     * 顾客信息（name、avatar、gender、tel 等）
     */
    public r a(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    /**
     * 自定义顾客 id
     */
    public r a(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    /**
     * 生成打开会话界面的 Intent
     */
    public Intent a() {
        String request = "conversation id=" + customizedId + " clientInfo=" + clientInfo;
        synchronized (RECORDED) {
            RECORDED.add(request);
        }
        Log.i(TAG, request);
        Intent intent = new Intent(context, MQConversationActivity.class);
        intent.putExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID, customizedId);
        if (clientInfo != null) {
            intent.putExtra(MQConversationActivity.EXTRA_CLIENT_INFO, clientInfo);
        }
        return intent;
    }

    /**
     * 本替身记下的会话请求，按先后顺序（替身所有，真实 SDK 没有此方法）
     */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDED));
        }
    }
}
