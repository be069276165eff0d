/*
 * Tells the user that phone validation failed and turns the customer service number in the message
 * into a tappable span. initView finds the message and the button, setListener makes the button
 * dismiss the dialog, and loadData builds the span from the message text already in the layout. A
 * tap on the number opens the service call screen for it.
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
 * 验证手机号异常提示
 */
public class ValidatePhoneDialogFragment extends BaseDialogFragment {

    private TextView posTV, customerPhoneTV;

    @Override protected int getLayoutId() {
        return R.layout.dialog_validate_phone_failure_hint;
    }

    @Override protected void initView(View view) {
        customerPhoneTV = (TextView) view.findViewById(R.id.dialog_validate_phone_failure_hint_phone_msg);
        posTV = (TextView) view.findViewById(R.id.dialog_validate_phone_failure_hint_btn);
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
        // The message is taken from the layout, trimmed, and becomes the base of the spannable
        // builder.
        String text = customerPhoneTV.getText().toString().trim();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        // The same number string is both searched for in the text and passed to the call screen,
        // so the two must match; the colours and the 15dp size converted to pixels are passed
        // along.
        StringUtils.setTextClick(stringBuilder, false, text, "4001234568",
                getResources().getColor(R.color.color0937A), getResources().getColor(2131624282),
                DeviceUtils.dp2px(getContext(), 15), new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        UIHelper.showServicesCallActivity(getActivity(), "4001234568");
                    }
                });
        // The builder is set on the view only once setTextClick has added its span.
        customerPhoneTV.setText(stringBuilder);
        // Clickable spans only receive taps when the view has a movement method, which is why
        // LinkTouchMovementMethod is installed here.
        customerPhoneTV.setMovementMethod(new LinkTouchMovementMethod());
    }
}
