/*
 * Binds CreditHntEntity items to project rows whose look depends on the item's bid type: "HNT",
 * "QTSB" or "CH". getRealView first sets the shared title, rate, progress ring and cashback block.
 * A branch per type then picks the state badge text, the title tag, the term text and which bottom
 * bar is visible. QTSB and CH take their badge from the status mapping in toShowHntTag, while HNT
 * maps statuses inline. Views that a branch leaves alone keep their content from the row's
 * previous use.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.main.fragment.CreditHntEntity;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.CycleView;

/**
 * 债权列表的adapter
 */
public class HnListAdapterV2 extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.keechat_in_bads_hnbid_list_item_v2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cast without a type check, so every item in this adapter's list must be a
        // CreditHntEntity or null.
        CreditHntEntity item = (CreditHntEntity) getItem(position);

        if (item != null) {
            holder.titleTV.setText(item.getTitle());

            //利率
            String rate = item.getYearRate();
            String benchRate = item.getExtraRate();
            // The rate text is only replaced when yearRate is non-empty. Otherwise the recycled
            // row keeps its old rate.
            if (StringUtils.isNotEmpty(rate)) {
                rate = StringUtils.formatPercent2(rate);
                holder.hnRateTV.setText(StringUtils.setSpannableColor("利率 ", rate, " %", "#999999", "#FF5F5F", "#FF5F5F", 30, 13));
            }

            // The progress value goes through formatPercent and is then parsed to a float for the
            // ring.
            float projectPercent = StringUtils.parseFloat(StringUtils.formatPercent(item.getProgress()));
            // A positive extraRate replaces the state badge with the cashback block. For example,
            // "1.5" shows "+", formatPercent2("1.5"), "%" and then "返现", and it hides the badge. A
            // value that parses to zero or below shows the badge and hides the block.
            if (StringUtils.parseDouble(benchRate) > 0) {
                holder.bidStateTV.setVisibility(View.GONE);
                holder.extraLL.setVisibility(View.VISIBLE);
                holder.extraTV.setVisibility(View.VISIBLE);
                holder.extraTV.setText(StringUtils.setSpannableColor("+" + StringUtils.formatPercent2(benchRate) + "%", "返现", "#FF5F5F", "#333333"));
            } else {
                holder.bidStateTV.setVisibility(View.VISIBLE);
                holder.extraLL.setVisibility(View.GONE);
                holder.extraTV.setVisibility(View.GONE);
            }
            // Set on every non-null bind, so the ring never shows a value left over from the
            // previous item.
            holder.hnPercentView.setProgress(projectPercent);

            // equals is called on the returned type, so the type must be non-null. A type other
            // than the three handled here leaves the badge, title tag, term and bottom bars as the
            // recycled row had them.
            if (item.getBidNewType().equals("HNT")) {
                // For HNT, "YFB" maps to 抢标中. toShowHntTag instead maps "YFB" to 预发布 and uses
                // "TBZ" for 抢标中, and "YZR" and "YWC" are matched only here. An unmatched status
                // leaves the badge text from the previous bind.
                if (item.getbStatus().equals("YFB")) {
                    holder.bidStateTV.setText("抢标中");
                    holder.bidStateTV.setBackgroundResource(R.drawable.solid_fece45_3radius);
                } else if ("DFK".equals(item.getbStatus()) || "HKZ".equals(item.getbStatus()) || "YZR".equals(item.getbStatus())) {
                    holder.bidStateTV.setText("还款中");
                    holder.bidStateTV.setBackgroundResource(R.drawable.solid_999999_3radius);
                } else if ("YJQ".equals(item.getbStatus()) || "YWC".equals(item.getbStatus())) /*已回收*/ {
                    holder.bidStateTV.setText("已回收");
                    holder.bidStateTV.setBackgroundResource(R.drawable.solid_999999_3radius);
                }
                holder.hntBottomLL.setVisibility(View.VISIBLE);
                holder.creditBottomLL.setVisibility(View.GONE);
                holder.titleTagTV.setVisibility(View.VISIBLE);
                holder.titleTagTV.setText("惠");
                holder.titleTagTV.setBackgroundResource(R.drawable.solid_44e4cb_4radius);
                // The term appends a fixed 10 days after the month count, so creditMonth 3 gives
                // "3个月10天" after the "期限 " label.
                holder.hnDurationTV.setText(StringUtils.setSpannableColor("期限 ", item.getCreditMonth() + "个月" + 10 + "天", "", "#999999", "#FF5F5F", "#FF5F5F", 16, 13));
                holder.bottomFirstTV.setText("本息保障");
                holder.bottomSecondTV.setText("组团助农");
                holder.bottomThirdTV.setText("专享加息");
            } else if (item.getBidNewType().equals("QTSB")) {
                // QTSB hides the title tag and shows the same bottom bar as HNT with different
                // labels and a plain month term.
                toShowHntTag(item, holder);
                holder.hntBottomLL.setVisibility(View.VISIBLE);
                holder.creditBottomLL.setVisibility(View.GONE);
                holder.titleTagTV.setVisibility(View.GONE);
                holder.bottomFirstTV.setText("一对一助农");
                holder.bottomSecondTV.setText("可转让");
                holder.hnDurationTV.setText(StringUtils.setSpannableColor("期限 ", item.getCreditMonth() + "个月", "", "#999999", "#FF5F5F", "#FF5F5F", 16, 13));
                holder.bottomThirdTV.setText("现金券");
            } else if (item.getBidNewType().equals("CH")) {
                // CH rows show the avatar and the village bottom bar in place of the three-label
                // bar. The image URL passes through getHnProjectDetailAvatar before FrescoHelper
                // loads it into hntIV.
                toShowHntTag(item, holder);
                holder.hntBottomLL.setVisibility(View.GONE);
                holder.creditBottomLL.setVisibility(View.VISIBLE);
                holder.titleTagTV.setVisibility(View.VISIBLE);
                holder.titleTagTV.setText("村");
                holder.titleTagTV.setBackgroundResource(R.drawable.solid_ff913f_4radius);
                String avatar = StringUtils.getHnProjectDetailAvatar(item.getImgUrl());
                FrescoHelper.displayImage2Cir(holder.hntIV, avatar, true, true);

                holder.hnDurationTV.setText(StringUtils.setSpannableColor("期限 ", item.getCreditMonth() + "个月", "", "#999999", "#FF5F5F", "#FF5F5F", 16, 13));
                holder.hntBottomLL.setVisibility(View.GONE);
                // Falls back to the title only when the village group name is null, so an empty
                // name still gives just "发布".
                if (item.getVilageGroupName() != null) {
                    holder.villagePublishTV.setText(item.getVilageGroupName() + "发布");
                } else {
                    holder.villagePublishTV.setText(item.getTitle() + "发布");
                }
            }
        }
        return convertView;
    }

    /**
     * Maps a QTSB or CH status to the badge text and background. It uses the fece45 drawable for
     * pre-release and bidding and the 999999 one for repaying and recovered. An unlisted status
     * leaves the badge unchanged, and getbStatus must be non-null for the first comparison.
     */
    private void toShowHntTag(CreditHntEntity hntEntity, ViewHolder holder) {
        if (hntEntity.getbStatus().equals("YFB")) /*预发布*/ {
            holder.bidStateTV.setText("预发布");
            holder.bidStateTV.setBackgroundResource(R.drawable.solid_fece45_3radius);
        } else if ("TBZ".equals(hntEntity.getbStatus())) {
            holder.bidStateTV.setText("抢标中");
            holder.bidStateTV.setBackgroundResource(R.drawable.solid_fece45_3radius);
        } else if ("DFK".equals(hntEntity.getbStatus()) || "HKZ".equals(hntEntity.getbStatus())) {
            holder.bidStateTV.setText("还款中");
            holder.bidStateTV.setBackgroundResource(R.drawable.solid_999999_3radius);
        } else if ("YJQ".equals(hntEntity.getbStatus())) /*已回收*/ {
            holder.bidStateTV.setText("已回收");
            holder.bidStateTV.setBackgroundResource(R.drawable.solid_999999_3radius);
        }
    }

    /**
     * Caches the child views of keechat_in_bads_hnbid_list_item_v2 once per inflated row.
     */
    static class ViewHolder {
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

        public ViewHolder(View view) {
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
            extraLL = (LinearLayout) view.findViewById(R.id.extra_LL);
            hnPercentView = (CycleView) view.findViewById(R.id.hn_percent_view);
            bottomSecondTV = (TextView) view.findViewById(R.id.bottom_second_TV);
            bottomThirdTV = (TextView) view.findViewById(R.id.bottom_third_TV);
            bidStateTV = (TextView) view.findViewById(R.id.bid_state_TV);
            hntIV = (SimpleDraweeView) view.findViewById(R.id.hnt_IV);
        }
    }
}
