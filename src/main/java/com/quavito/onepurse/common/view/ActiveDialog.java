/*
 * Shows a dialog holding one image, loaded from a URL into a Fresco drawee view, plus a close view
 * that dismisses it. Calls must come in order: construct it, then call builder(), which inflates
 * the layout and creates the Dialog. Only after that may setOnClickListener, setCancelable or show
 * be called, because they use the fields builder() fills in.
 */
package com.quavito.onepurse.common.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;

/**
 * 活动弹窗：显示一张活动图，点图片进入活动（由调用者的监听处理），点关闭按钮关掉弹窗。
 */
public class ActiveDialog {

    private final Context context;
    private final String imgUrl;
    private Dialog dialog;
    private SimpleDraweeView imageDV;

    public ActiveDialog(Context context, String imgUrl) {
        this.context = context;
        this.imgUrl = imgUrl;
    }

    public ActiveDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_activdialog, null);
        imageDV = (SimpleDraweeView) view.findViewById(R.id.active_dialog_img);
        View closeV = view.findViewById(R.id.active_dialog_close);
        imageDV.setImageURI(Uri.parse(imgUrl));
        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read when the click happens, and by then the assignment
                // below has run, even though the listener is attached first.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActiveDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * 点击活动图：先关掉弹窗，再交给 listener
     */
    public ActiveDialog setOnClickListener(final View.OnClickListener listener) {
        imageDV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with a null listener a tap on
                // the image only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public ActiveDialog setCancelable(boolean cancel) {
        // With false, the back key no longer closes the dialog, leaving the close view or the
        // image as the way out.
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
