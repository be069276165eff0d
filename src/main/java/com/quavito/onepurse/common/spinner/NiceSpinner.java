/*
 * TextView that works as a dropdown. attachDataSource stores the raw items and shows the first
 * one. A click builds a modal ListPopupWindow of the items with the unit suffix added, and writes
 * the tapped entry back as the text. The unit is only added when text is formatted, so setTypeStr
 * must come before attachDataSource for the first item to carry it.
 */
package com.quavito.onepurse.common.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.quavito.onepurse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中的一项（后接单位，如 "8%"、"6个月"），点击弹出列表选择。
 * 不可点击（setClickable(false)）或禁用时不弹出。
 */
public class NiceSpinner extends TextView {

    private final List<String> mItems = new ArrayList<>();
    private String mTypeStr = "";
    private ListPopupWindow mPopup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_spinner_down_grey, 0);
        // 6 dp converted to pixels, e.g. 18 px at density 3.
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        setClickable(true);
    }

    /**
     * 选项后面显示的单位
     */
    public void setTypeStr(String typeStr) {
        // null becomes empty so that format never appends the word "null".
        mTypeStr = typeStr == null ? "" : typeStr;
    }

    /**
     * 设置可选项并选中第一项
     */
    public void attachDataSource(List<String> dataset) {
        mItems.clear();
        if (dataset != null) {
            mItems.addAll(dataset);
        }
        setText(mItems.isEmpty() ? "" : format(mItems.get(0)));
    }

    private String format(String item) {
        return item + mTypeStr;
    }

    @Override
    public boolean performClick() {
        // super runs first so any OnClickListener still fires. A disabled spinner or one with no
        // items returns only super's result.
        boolean handled = super.performClick();
        if (isEnabled() && !mItems.isEmpty()) {
            showDropDown();
            return true;
        }
        return handled;
    }

    private void showDropDown() {
        // The formatted list is a snapshot, so the tapped position always matches what the popup
        // shows.
        final List<String> shown = new ArrayList<>(mItems.size());
        for (String item : mItems) {
            shown.add(format(item));
        }
        if (mPopup != null && mPopup.isShowing()) {
            // Any popup still open is closed before a new one replaces the reference.
            mPopup.dismiss();
        }
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, shown));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the text changes; no selected index is kept.
                setText(shown.get(position));
                mPopup.dismiss();
            }
        });
        mPopup.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An open popup is dismissed so it does not outlive its anchor view.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
