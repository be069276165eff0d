package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.CycleView;

/**
 * Holds the row views for every bid type. The adapter toggles the visibility of the type-specific
 * sections on each bind.
 */
class HnListAdapterV2$ViewHolder {
    TextView titleTV;
    TextView titleTagTV;
    TextView hnDurationTV;
    TextView hnRateTV;
    TextView bottomFirstTV;
    TextView villagePublishTV;
    TextView extraTV;
    LinearLayout extraLL;
    LinearLayout creditBottomLL;
    LinearLayout hntBottomLL;
    CycleView hnPercentView;
    TextView bottomSecondTV;
    TextView bottomThirdTV;
    TextView bidStateTV;
    SimpleDraweeView hntIV;

    public HnListAdapterV2$ViewHolder(View view) {
        titleTV = (TextView) view.findViewById(R.id.title_TV);
        titleTagTV = (TextView) view.findViewById(R.id.title_tag_TV);
        hnDurationTV = (TextView) view.findViewById(R.id.hn_duration_TV);
        hnRateTV = (TextView) view.findViewById(R.id.hn_rate_TV);
        bottomFirstTV = (TextView) view.findViewById(R.id.bottom_first_TV);
        villagePublishTV = (TextView) view.findViewById(R.id.village_publish_TV);
        extraTV = (TextView) view.findViewById(R.id.extra_TV);
        extraLL = (LinearLayout) view.findViewById(R.id.extra_LL);
        creditBottomLL = (LinearLayout) view.findViewById(R.id.credit_bottom_LL);
        hntBottomLL = (LinearLayout) view.findViewById(R.id.hnb_bottom_LL);
        // extraLL is looked up twice, and the second lookup gives the same view.
        extraLL = (LinearLayout) view.findViewById(R.id.extra_LL);
        hnPercentView = (CycleView) view.findViewById(R.id.hn_percent_view);
        bottomSecondTV = (TextView) view.findViewById(R.id.bottom_second_TV);
        bottomThirdTV = (TextView) view.findViewById(R.id.bottom_third_TV);
        bidStateTV = (TextView) view.findViewById(R.id.bid_state_TV);
        hntIV = (SimpleDraweeView) view.findViewById(R.id.hnt_IV);
    }
}
