/*
 * Static helpers for Android views. They keep a button enabled only while some edit texts hold
 * non-blank text, collect text views from a layout tree, start an animation on an image, stretch a
 * list to fit all its rows, and set up the transfer-application button. The methods share no
 * state. setTextChangerListener wraps its single field in a list and passes it to
 * setAllTextChangedListener, which calls allFilled both at setup and after every edit.
 */
package com.quavito.onepurse.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面工具
 */
public class ViewUtils {

    /**
     * 所有输入框都有内容时按钮才可点
     */
    public static void setAllTextChangedListener(final List<? extends EditText> editTexts, final View button) {
        // A single watcher is shared by every field, so an edit in any one of them rechecks all of
        // them, not only the edited field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With an empty list allFilled returns true, so the button stays enabled.
                button.setEnabled(allFilled(editTexts));
            }
        };
        for (EditText et : editTexts) {
            et.addTextChangedListener(watcher);
        }
        // The watcher only fires on later edits, so the starting state is set here; fields already
        // filled before the call enable the button at once.
        button.setEnabled(allFilled(editTexts));
    }

    private static boolean allFilled(List<? extends EditText> editTexts) {
        for (EditText et : editTexts) {
            // Because of trim, a field holding only spaces counts as empty, e.g. "  " gives length
            // 0.
            if (et.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 输入框有内容时按钮才可点
     */
    public static void setTextChangerListener(EditText editText, View button) {
        List<EditText> list = new ArrayList<>();
        list.add(editText);
        setAllTextChangedListener(list, button);
    }

    /**
     * group 里（含子布局里）所有的 TextView（含输入框、按钮）
     */
    public static List<View> getAllTextView(ViewGroup group) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons and EditTexts extend TextView, so they are collected here; other leaf views
            // are skipped.
            if (child instanceof TextView) {
                list.add(child);
            } else if (child instanceof ViewGroup) {
                // The recursion goes depth-first, so nested text views appear in the list in
                // layout order.
                list.addAll(getAllTextView((ViewGroup) child));
            }
        }
        return list;
    }

    /**
     * 让 ImageView 播放动画（如加载中的转圈）；view 为 null 时什么也不做
     */
    public static void setImageAnimation(ImageView view, int animRes) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        view.startAnimation(animation);
    }

    /**
     * 嵌在别的列表里的 ListView 按所有行的高度撑开
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the list's width is 0, so rows are measured with no width limit; after
        // layout they may wrap within the list's current width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter build a new row view each time, so
            // no row reuses another's view.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 40 px with a 2 px divider give 120 + 2*2 =
        // 124, and Math.max keeps an empty adapter at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 投资详情的"申请转让"按钮：可以转让时显示；已经申请过的按状态显示文字且不可点
     *
     * @param canTransfer        是否可以债权转让
     * @param applyCreditStatus 转让申请的状态（SQZ、ZRZ 等），没有申请过时为空
     */
    public static void setApplyBTStatus(boolean canTransfer, String applyCreditStatus, Button button) {
        if (!canTransfer) {
            // GONE also gives up the button's space in the layout.
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(applyCreditStatus) || "YJJ".equals(applyCreditStatus)
                || "YQX".equals(applyCreditStatus)) {
            // Never applied, or the last application was refused or cancelled: a new one may start.
            button.setText("申请转让");
            button.setEnabled(true);
        } else {
            // Any other status shows the text StringUtils.getOrderStatus returns for it and
            // disables the button, so a second application can't start.
            button.setText(StringUtils.getOrderStatus(applyCreditStatus));
            button.setEnabled(false);
        }
    }
}
