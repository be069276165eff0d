/*
 * Shows the pull-to-refresh state with an arrow, a spinner and a label, driven by the
 * PtrFrameLayout callbacks this header implements. Reset and prepare both restore the idle look.
 * Refresh begin swaps the arrow for the spinner, and completion hides both and leaves only the
 * completion text. While the pull is in the prepare status, position changes flip the arrow with a
 * short rotation whenever the header crosses the refresh offset.
 */
package com.quavito.onepurse.common.view.customhead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavito.onepurse.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部：箭头随拉过刷新线翻转，刷新中转圈，文字提示当前状态。
 */
public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {

    private ImageView arrowIV;
    private ProgressBar progressPB;
    private TextView stateTV;

    public CustomPtrHeader(Context context) {
        this(context, null);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this FrameLayout, so the three views found below are children of
        // the header itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ptr_header, this);
        arrowIV = (ImageView) view.findViewById(R.id.ptr_header_arrow);
        progressPB = (ProgressBar) view.findViewById(R.id.ptr_header_progress);
        stateTV = (TextView) view.findViewById(R.id.ptr_header_text);
        resetView();
    }

    /**
     * Idle state shared by reset and prepare. A running flip is cancelled first, so an unfinished
     * rotation cannot overwrite the 0 set here.
     */
    private void resetView() {
        arrowIV.animate().cancel();
        arrowIV.setRotation(0);
        arrowIV.setVisibility(VISIBLE);
        progressPB.setVisibility(GONE);
        stateTV.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        arrowIV.animate().cancel();
        arrowIV.setVisibility(GONE);
        progressPB.setVisibility(VISIBLE);
        stateTV.setText(R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The arrow stays hidden after completion and only comes back on the next reset or
        // prepare.
        arrowIV.setVisibility(GONE);
        progressPB.setVisibility(GONE);
        stateTV.setText(R.string.pull_to_refresh_complete_label);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only the prepare status moves the arrow, so movement while refreshing or finishing
        // leaves the header as it is.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // Comparing the last and current Y against the threshold fires once per crossing, not on
        // every move. With an offset of 100, going from 105 to 95 turns the arrow back down. Going
        // from 95 to 105 turns it up, but only while the finger is on the screen. A position
        // exactly at 100 matches neither branch.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            // 回到刷新线以上：箭头转回朝下
            stateTV.setText(R.string.pull_to_refresh_pull_label);
            arrowIV.animate().rotation(0).setDuration(150).start();
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh && isUnderTouch) {
            // 拉过刷新线：松手即刷新，箭头朝上
            stateTV.setText(R.string.pull_to_refresh_release_label);
            arrowIV.animate().rotation(180).setDuration(150).start();
        }
    }
}
