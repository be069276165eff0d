/*
 * Holds the views of one timeline row and switches them between two colour schemes. Default has
 * darker main text and a mid-grey line and dot; grey fades every label and the line and uses a
 * grey dot icon. The adapter calls setColorState("default") on every bind, then "grey" where the
 * plan calls for it.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class MyInvestHntRepayAdapterViewHolder {
    final MyInvestHntRepayAdapter adapter;
    LinearLayout itemLL;
    TextView planTV, timeTV, statusTV, accountTV;
    private View lineView1, lineView2;
    private ImageView statusIV;
    /**
     * Fixed colours: grey is the faded line rgb(220, 220, 220), grey999 is rgb(153, 153, 153) for
     * secondary text and the default line, and black is rgb(68, 68, 68) for primary text.
     */
    private int grey, grey999, black;

    /**
     * Looks up every child view once, when the row is inflated; if an id is missing from the row
     * layout, findViewById returns null for that field.
     */
    public MyInvestHntRepayAdapterViewHolder(MyInvestHntRepayAdapter adapter, View convert) {
        this.adapter = adapter;
        grey = Color.rgb(220, 220, 220);
        grey999 = Color.rgb(153, 153, 153);
        black = Color.rgb(68, 68, 68);
        itemLL = (LinearLayout) convert.findViewById(R.id.item_ll);
        accountTV = (TextView) convert.findViewById(R.id.tv_value);
        planTV = (TextView) convert.findViewById(R.id.tv_plan);
        timeTV = (TextView) convert.findViewById(R.id.tv_time);
        statusTV = (TextView) convert.findViewById(R.id.tv_status);
        statusIV = (ImageView) convert.findViewById(R.id.iv_tag);
        lineView1 = convert.findViewById(R.id.linev1);
        lineView2 = convert.findViewById(R.id.linev2);
    }

    /**
     * 设置线条、文字及图标颜色
     *
     * @param state 状态
     */
    public void setColorState(String state) {
        // Any state other than the two cases leaves the current colours untouched, and a null
        // state throws a NullPointerException from the string switch.
        switch (state) {
            case "default":
                lineView1.setBackgroundColor(grey999);
                lineView2.setBackgroundColor(grey999);
                planTV.setTextColor(black);
                accountTV.setTextColor(black);
                timeTV.setTextColor(grey999);
                statusTV.setTextColor(grey999);
                statusIV.setImageResource(R.drawable.iv_shape_round999);
                break;
            case "grey":
                lineView1.setBackgroundColor(grey);
                lineView2.setBackgroundColor(grey);
                planTV.setTextColor(grey999);
                timeTV.setTextColor(grey999);
                accountTV.setTextColor(grey999);
                statusTV.setTextColor(grey999);
                statusIV.setImageResource(R.drawable.iv_shape_round_grey);
                break;
        }
    }
}
