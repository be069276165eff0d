/*
 * Builds a custom dialog from one inflated layout whose sections all start hidden. Each setter
 * fills its view and records in a flag that the part was used, and show turns those flags into
 * visibility just before displaying. builder must be called first, since every other method uses
 * the views and dialog it creates. A separate download area with a progress bar and two texts can
 * be revealed and updated while an update downloads.
 */
package com.quavito.onepurse.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavito.onepurse.R;

import java.util.Locale;

/**
 * 通用提示框：标题、内容、确定/取消按钮，链式设置后 show()。
 * 版本更新时还可显示下载进度（showDownLL / setDownloadState / setDownProgress）。
 */
public class DefaultAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleTV;
    private TextView msgTV;
    private TextView negBtn;
    private TextView posBtn;
    private View btnLine;
    private LinearLayout downLL;
    private ProgressBar downPB;
    private TextView downStateTV;
    private TextView downProgressTV;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public DefaultAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must come before every other call, because the setters dereference the views and dialog
     * created here and would throw a NullPointerException without them. Every section starts GONE,
     * and visibility is decided later in setLayout.
     */
    public DefaultAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        titleTV = (TextView) view.findViewById(R.id.alert_dialog_title);
        msgTV = (TextView) view.findViewById(R.id.alert_dialog_msg);
        negBtn = (TextView) view.findViewById(R.id.alert_dialog_btn_neg);
        posBtn = (TextView) view.findViewById(R.id.alert_dialog_btn_pos);
        btnLine = view.findViewById(R.id.alert_dialog_btn_line);
        downLL = (LinearLayout) view.findViewById(R.id.alert_dialog_down_ll);
        downPB = (ProgressBar) view.findViewById(R.id.alert_dialog_down_pb);
        downStateTV = (TextView) view.findViewById(R.id.alert_dialog_down_state);
        downProgressTV = (TextView) view.findViewById(R.id.alert_dialog_down_progress);

        titleTV.setVisibility(View.GONE);
        msgTV.setVisibility(View.GONE);
        negBtn.setVisibility(View.GONE);
        posBtn.setVisibility(View.GONE);
        btnLine.setVisibility(View.GONE);
        downLL.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 宽度取屏幕宽的 85%
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public DefaultAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty or null title falls back to the default text.
        titleTV.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }

    public DefaultAlertDialog setMsg(String msg) {
        showMsg = true;
        // Null becomes empty text; the message view is still shown because showMsg is set.
        msgTV.setText(msg == null ? "" : msg);
        return this;
    }

    public TextView getMsgTV() {
        return msgTV;
    }

    public DefaultAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 点击后关闭对话框，再回调 listener（可为 null）
     */
    public DefaultAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // This overload always dismisses on click.
        return setPositiveButton(text, listener, true);
    }

    /**
     * @param dismiss 点击后是否关闭对话框；false 时对话框留着（例如显示下载进度）
     */
    public DefaultAlertDialog setPositiveButton(String text, final View.OnClickListener listener, final boolean dismiss) {
        showPosBtn = true;
        posBtn.setText(TextUtils.isEmpty(text) ? "确定" : text);
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener runs. With dismiss false the dialog stays
                // open, so the listener can call showDownLL and then setDownProgress on it.
                if (dismiss) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 点击后关闭对话框，再回调 listener（可为 null）
     */
    public DefaultAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        negBtn.setText(TextUtils.isEmpty(text) ? "取消" : text);
        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 隐藏取消按钮（强制更新时只留确定按钮）
     */
    public void hideNegBtn() {
        // Clearing the flag keeps setLayout from showing the button again at show time.
        showNegBtn = false;
        negBtn.setVisibility(View.GONE);
        btnLine.setVisibility(View.GONE);
    }

    /**
     * 显示下载进度区
     */
    public void showDownLL() {
        // Resets the bar and the text so a repeated download starts from zero.
        downLL.setVisibility(View.VISIBLE);
        downPB.setProgress(0);
        downProgressTV.setText("");
    }

    public void setDownloadState(String state) {
        downStateTV.setText(state);
    }

    /**
     * @param finished 已下载字节数
     * @param total    总字节数，未知时为 0 或负数
     */
    public void setDownProgress(long finished, long total) {
        // The percent is computed in long before the int cast: 5242880 finished of 10485760 total
        // gives 50, shown as 5.0M/10.0M at 1048576 bytes per M. An unknown total leaves the bar
        // unchanged and shows only the downloaded size.
        if (total > 0) {
            downPB.setProgress((int) (finished * 100 / total));
            downProgressTV.setText(String.format(Locale.CHINA, "%.1fM/%.1fM",
                    finished / 1048576f, total / 1048576f));
        } else {
            downProgressTV.setText(String.format(Locale.CHINA, "%.1fM", finished / 1048576f));
        }
    }

    private void setLayout() {
        // With neither a title nor a message set, a default title is shown so the dialog is never
        // blank.
        if (!showTitle && !showMsg) {
            titleTV.setText("提示");
            titleTV.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            titleTV.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            msgTV.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            // 没设按钮时给一个关闭用的确定按钮
            setPositiveButton("确定", null);
        }
        // The fallback call above sets showPosBtn, so that default button becomes visible here.
        posBtn.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        negBtn.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider appears only when both buttons are shown.
        btnLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // The layout is applied on every show, so setter calls made after builder are reflected.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
