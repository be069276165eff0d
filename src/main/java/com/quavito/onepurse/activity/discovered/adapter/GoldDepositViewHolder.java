/*
 * Holds the time and money views of one GoldDepositAdapter row, filled from the left or right id
 * pair.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.widget.TextView;

class GoldDepositViewHolder {
    TextView timeTV;
    TextView moneyTV;
}
