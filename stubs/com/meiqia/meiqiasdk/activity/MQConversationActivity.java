// A stand-in of the Meiqia customer-service SDK's conversation screen (com.meiqia.meiqiasdk) for
// this build: no registry serves the SDK and there is no chat service to reach. It shows a plain
// page saying so, with the customer id and info that the app handed over.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;

/**
 * 客服会话界面（替身）：显示收到的顾客信息
 */
public class MQConversationActivity extends Activity {

    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("在线客服\n\n此构建中没有客服服务（替身）。\n\n顾客：")
                .append(getIntent().getStringExtra(EXTRA_CUSTOMIZED_ID));
        Object info = getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        if (info instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) info).entrySet()) {
                text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        TextView textView = new TextView(this);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        setContentView(textView);
        setTitle("在线客服");
    }
}
