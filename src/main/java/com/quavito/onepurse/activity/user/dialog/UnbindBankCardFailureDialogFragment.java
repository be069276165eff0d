/*
 * Tells the user that withdrawal is unavailable after unbinding a bank card, and makes the service
 * phone number inside the message tappable. initView finds the message and the button, and
 * setListener makes the button dismiss the dialog. loadData takes the message text from the layout
 * and marks the number in it as a clickable span that opens the service call screen.
 */
package com.quavito.onepurse.activity.user.dialog;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;

/**
 * 解绑无法提现
 */
public class UnbindBankCardFailureDialogFragment extends BaseDialogFragment {

    private TextView posTV, callTV;

    @Override protected int getLayoutId() {
        return R.layout.dialog_unbind_bank_card_failure;
    }

    @Override protected void initView(View view) {
        callTV = (TextView) view.findViewById(R.id.dialog_unbind_bank_card_failure_call_msg);
        posTV = (TextView) view.findViewById(R.id.dialog_unbind_bank_card_failure_call_hint_btn);
    }

    @Override protected void setListener() {
        super.setListener();
        posTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override protected void loadData() {
        // The text comes from the layout, and setTextClick receives both the full text and the
        // number string to mark inside it.
        String text = callTV.getText().toString().trim();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        // Passes false, two colours and a 15dp size converted to pixels, and the listener opens
        // the service call screen for the same number.
        StringUtils.setTextClick(stringBuilder, false, text, "400-1234-567",
                getResources().getColor(R.color.color0937A), getResources().getColor(2131624282),
                DeviceUtils.dp2px(getContext(), 15), new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        UIHelper.showServicesCallActivity(getActivity(), "400-1234-567");
                    }
                });
        // The builder is set only after setTextClick has added its span.
        callTV.setText(stringBuilder);
        // Without a movement method on the view, taps on the clickable span would not reach its
        // listener.
        callTV.setMovementMethod(new LinkTouchMovementMethod());
    }
}
