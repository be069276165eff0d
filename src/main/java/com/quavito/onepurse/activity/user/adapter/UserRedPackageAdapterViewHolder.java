/*
 * Caches the account, date and amount labels and the claim button of one red-packet row, looked up
 * once per inflated row.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.R;

class UserRedPackageAdapterViewHolder {
    TextView recordPhoneTV, recordDateTV, recordMoneyTV;
    Button redPackageBT;

    public UserRedPackageAdapterViewHolder(View convert) {
        recordPhoneTV = (TextView) convert.findViewById(R.id.tv_record_phone);
        recordDateTV = (TextView) convert.findViewById(R.id.tv_record_date);
        recordMoneyTV = (TextView) convert.findViewById(R.id.tv_record_money);
        redPackageBT = (Button) convert.findViewById(R.id.bt_red_package);
    }
}
