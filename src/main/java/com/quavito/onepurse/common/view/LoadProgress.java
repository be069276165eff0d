/*
 * Dialog styled by R.style.LoadProgressDialog. Its message TextView is found once in the
 * constructor, and setMsg updates it and shows or hides it.
 */
package com.quavito.onepurse.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

/**
 * 信息进度条：转圈的进度和一行提示文字，请求网络时盖在界面上。
 */
public class LoadProgress extends Dialog {

    private final TextView msgTV;

    public LoadProgress(Context context) {
        super(context, R.style.LoadProgressDialog);
        setContentView(R.layout.layout_progressdialog);
        msgTV = (TextView) findViewById(R.id.load_progress_msg);
    }

    /**
     * 设置提示文字，空时只显示转圈
     */
    public void setMsg(String msg) {
        msgTV.setText(msg);
        // GONE, not INVISIBLE, frees the text's space when the message is null or empty.
        msgTV.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
