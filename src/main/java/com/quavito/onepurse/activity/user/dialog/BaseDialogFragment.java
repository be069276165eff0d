/*
 * A base for dialog fragments. Subclasses give a layout id and may override three hooks, and
 * onCreateView calls them in a fixed order after inflating. Each hook therefore sees the views set
 * up before it.
 */
package com.quavito.onepurse.activity.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框 Fragment 基类：无标题、透明背景，内容为 getLayoutId 的布局。
 * 创建视图时依次调用 initView、setListener、loadData。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach, so it is available to all three hooks, which run later in onCreateView.
     */
    protected Context mContext;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as a plain embedded fragment, and the
        // window changes are then skipped.
        if (getDialog() != null) {
            // The no-title feature must be requested before the dialog gets its content, which is
            // why it runs here, before the view is returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Passing false keeps the inflated view unattached, and the fragment system adds it to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        setListener();
        loadData();
        return view;
    }

    /**
     * 初始化控件
     */
    protected void initView(View view) {
    }

    /**
     * 初始化控件的监听器
     */
    protected void setListener() {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }
}
