/*
 * Handles JPush broadcasts. Every intent is logged with its extras, and when the user taps a
 * notification, the JSON in EXTRA_EXTRA chooses the screen to open. Its "messageType" picks the
 * target: "withdraw" or "deposit" open the user message page, and "bid", "credit" or "hnt" open a
 * detail activity, with "messageId" passed under that screen's own key. Any other type, or JSON
 * that fails to parse, opens WelcomeActivity. The other actions are only logged.
 */
package com.quavito.onepurse.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavito.onepurse.activity.SimpleBackActivity;
import com.quavito.onepurse.activity.discovered.WelcomeActivity;
import com.quavito.onepurse.activity.invest.HnProjectDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterInvestDetailActivity;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before the action is checked, so every broadcast is logged with all its
        // extras.
        LogUtils.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.i( "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.i("MessageReceiver 接收到推送下来的自定义消息:  : " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.i("MessageReceiver 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.i("MessageReceiver 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.i("MessageReceiver 用户点击打开了通知: ");
            LogUtils.i(TAG, "[MyReceiver] 用户点击打开了通知");
            String extraStr =  bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // A null extra is turned into an empty text, which is not a JSON object. Parsing
                // then throws, and the catch opens WelcomeActivity.
                JSONObject jsonObject = new JSONObject(extraStr == null ? "" : extraStr);
                // getString throws when "messageType" is missing, which leads to the welcome
                // screen. optString returns an empty id when "messageId" is missing, so a detail
                // screen can still open without an id.
                String type = jsonObject.getString("messageType");
                String id = jsonObject.optString("messageId");
                LogUtils.d("messageType="+type+"**************id="+id);
                if ("withdraw".equals(type)||"deposit".equals(type)) {
                    //提现和充值：打开用户消息页
                    Intent i = new Intent(context, SimpleBackActivity.class);
                    // "isTui" is the inverse of DeviceUtils.isTopActivity for this context.
                    i.putExtra("isTui",!DeviceUtils.isTopActivity(context));
                    i.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.USER_MESSAGE.getValue());
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity. CLEAR_TOP is added as well.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                } else if ("bid".equals(type)) {
                    // Each detail screen takes the id under its own key: "id" here, "creditorId"
                    // for credit, and "productId" for hnt.
                    Intent i = new Intent(context, ScatterInvestDetailActivity.class);
                    i.putExtra("id", id);
                    i.putExtra("isTui", !DeviceUtils.isTopActivity(context));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else if ("credit".equals(type)) {
                    Intent i = new Intent(context, CreditorDetailActivity.class);
                    i.putExtra("creditorId", id);
                    i.putExtra("isTui", !DeviceUtils.isTopActivity(context));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else if ("hnt".equals(type)) {
                    Intent i = new Intent(context, HnProjectDetailActivity.class);
                    i.putExtra("productId", id);
                    i.putExtra("isTui", !DeviceUtils.isTopActivity(context));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    LogUtils.d("没有type值，打开app");
                    showWelcomeActivity(context);
                }
            } catch (JSONException e) {
                LogUtils.d("无Extra数据打开应用！");
                showWelcomeActivity(context);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        }
    }

    /**
     * Unlike the other launches, this one sets only NEW_TASK and adds no "isTui" extra.
     */
    private void showWelcomeActivity(Context context) {
        Intent i = new Intent(context, WelcomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }



    /**
     * Expects EXTRA_EXTRA to hold JSON whose "key" field is itself a JSON string with "type" and
     * "sid". Any parse error or missing field is logged and the method returns. Type "1" opens the
     * ACTIVE page with the sid, and type "2" does nothing.
     */
    private void openNotification(Context context, Bundle bundle) {
        JSONObject extrasJson;
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String type;
        String sid;
        try {
            extrasJson = new JSONObject(extras);
            JSONObject keyJson = new JSONObject(extrasJson.optString("key"));
            type = keyJson.getString("type");
            sid = keyJson.getString("sid");
        } catch (Exception e) {
            LogUtils.i("Unexpected: extras is not a valid json" + e);
            return;
        }
        if ("1".equals(type)) {
            Intent i = new Intent(context, SimpleBackActivity.class);
            i.putExtra("sid", sid);
            i.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.ACTIVE.getValue());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if ("2".equals(type)) {
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter that fits its expected type: an int for the
        // notification id, a boolean for the connection change, and a String for the rest.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {

                // A missing or empty EXTRA_EXTRA string is skipped.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                // Each field of the extra JSON is added as its own line, listed under the
                // EXTRA_EXTRA key. If parsing fails, the error is logged and this key adds
                // nothing.
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Each entry starts with a newline, so an empty bundle gives an empty string.
        return sb.toString();
    }
}
