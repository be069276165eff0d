/*
 * Shows a dialog telling the user how many red packages are still unclaimed, with the count
 * carried in the arguments bundle that newInstance builds. initView reads the count back and
 * writes it into the message, and setListener makes the close icon dismiss the dialog and the
 * button dismiss it and open UserRedPackageActivity. The listeners use the views that initView
 * looks up.
 */
package com.quavito.onepurse.activity.user.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.UserRedPackageActivity;

/**
 * 红包未领取提示
 */
public class RandomRedPackageDialogFragment extends BaseDialogFragment {

    private ImageView deleteIV;
    private TextView redPackageNumTV;
    private Button redPackageBT;
    private String redPackageNum;

    @Override protected int getLayoutId() {
        return R.layout.dialog_red_package_random_hint;
    }

    /**
     * The count travels as a string under the key "redPackageNum", the same key initView reads.
     */
    public static RandomRedPackageDialogFragment newInstance(String redPackageNum) {
        Bundle bundle = new Bundle();
        bundle.putString("redPackageNum", redPackageNum);
        RandomRedPackageDialogFragment dialogFragment = new RandomRedPackageDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override protected void initView(View view) {
        super.initView(view);
        Bundle bundle = getArguments();
        // Without arguments the count stays null, and string concatenation then puts the text
        // "null" in place of the number.
        if (bundle != null) {
            redPackageNum = bundle.getString("redPackageNum");
        }
        deleteIV = (ImageView) view.findViewById(R.id.dialog_red_package_random_hint_delete_iv);
        redPackageNumTV = (TextView) view.findViewById(R.id.dialog_red_package_random_hint_msg);
        redPackageBT = (Button) view.findViewById(R.id.dialog_red_package_random_hint_btn);

        // For a count of 3 the message reads "还有3个红包未领取".
        redPackageNumTV.setText("还有" + redPackageNum + "个红包未领取");
    }

    @Override protected void setListener() {
        super.setListener();

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        redPackageBT.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog is dismissed first, then the activity is started through mContext
                // from the base class.
                dismiss();
                Intent intent = new Intent(mContext, UserRedPackageActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
