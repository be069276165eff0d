/*
 * Shows an SMS verification form with a get-code link, a code field and a confirm button. initView
 * finds the views and setListener wires them, so setListener needs initView to have run first.
 * Tapping the link starts a fresh GetMsgTimer on that link. Confirm shows a progress dialog, then
 * after 1500 ms on mHandler swaps it for a result alert whose button finishes the host activity.
 * The timer is kept in a field so onDestroyView can cancel it.
 */
package com.quavito.onepurse.activity.sinapay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.GetMsgTimer;

public class MsgCodeFragment extends BaseFragment {
    private TextView getMsgCodeTV;
    private TextView phoneTV;
    private TextView tipTV;
    private EditText msgCodeET;
    private Button ensureBT;
    /**
     * Holds the current countdown, or null before the first tap and after the view is destroyed.
     */
    private GetMsgTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_code;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        getMsgCodeTV = (TextView) rootView.findViewById(R.id.tv_get_msg_code);
        phoneTV = (TextView) rootView.findViewById(R.id.tv_phone);
        tipTV = (TextView) rootView.findViewById(R.id.tv_sms_tip);
        msgCodeET = (EditText) rootView.findViewById(R.id.et_msg_code);
        ensureBT = (Button) rootView.findViewById(R.id.bt_ensure_freeze);
    }

    @Override
    protected void setListener() {
        super.setListener();
        getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTimerCount();
            }
        });

        ensureBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadProgress("测试");
                // The delayed runnable runs on the fragment's handler. The alert gets an empty
                // second button label and a null second listener, so only its first button's
                // listener (finish the activity) is set.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadProgress();
                        alert(
                                "充值结果",
                                "您已成功充值500元！",
                                "当前账户余额：8800元",
                                "立即返回",
                                "",
                                false,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mContext.finish();
                                    }
                                },
                                null
                        );
                    }
                }, 1500);

            }
        });
    }

    final void doTimerCount() {
        if (timer != null) {
            timer = null;
        }
        // Each call builds a new timer with 60000 ms total and a 1000 ms step, which is 60 steps,
        // bound to the get-code link.
        timer = new GetMsgTimer(60000, 1000, getMsgCodeTV);
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels and clears the timer when the view is torn down, so the next doTimerCount starts
        // from a null field.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
