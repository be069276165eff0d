/*
 * Shows an investor's investment records, one MyInvestEntity per row, with title, time, amount,
 * rate, term and a status label, and lets one row at a time expand to show its repayment schedule.
 * The expanded row is tracked by expandPosition, and each toggle rebinds the visible rows through
 * notifyDataSetChanged. When the expanded row has a period id, UserApi.getIncomeList is called and
 * its JSON reply is parsed with Gson into ScatterIncome items. Those items go to the row's nested
 * ReturnItemAdapter, and their incomes are summed into the returned-amount text. Each row's
 * ViewHolder records the position it was last bound to, so a reply that arrives for a recycled
 * view is dropped.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.entity.OnePlanInvestListEntity;
import com.quavito.onepurse.entity.ScatterIncome;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//投资记录界面的Adapter
public class InvestmentRecordAdapter extends BaseListAdapter {

    /**
     * Kept for the click handlers, which pass it to UIHelper to open the agreement and detail
     * screens.
     */
    BaseActivity context;
    /**
     * Position of the single expanded row, or -1 when none is expanded; -1 never equals a real
     * position, so every row starts collapsed.
     */
    int expandPosition = -1;

    public InvestmentRecordAdapter(BaseActivity context){
        this.context = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A view that is new, or that carries no holder tag, is inflated again so that the cast in
        // the else branch always finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {//如果view没有被初始化过
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.fragment_investmentrecord_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty or null dataList the view is returned without binding any data.
        if (dataList != null && dataList.size() > 0) {

            final MyInvestEntity entity = (MyInvestEntity) dataList.get(position);
            // Read later by the income request callback, which compares it with the position it
            // captured.
            holder.boundPosition = position;

            //设置标题
            holder.typeNameTV.setText(entity.getBidInfo());
            //投资时间
            holder.investTimeTV.setText(entity.getBidTime());
            //投资金额
            holder.investAmountTV.setText(StringUtils.setSpannableCustom(entity.getInvestAmount().replace("元", ""), "元", 15, 10));
            //投资利率
            holder.rateTV.setText(StringUtils.setSpannableCustom(StringUtils.formatRealRate(entity.getYearRate()), "%", 14, 10));
            // 借款期限
            if (StringUtils.isNotEmpty(entity.getDeadline())) {
                // When the entity has no deadline the text is left as it is, so a recycled row
                // keeps its earlier value; an expanded row's reply overwrites it anyway.
                holder.deadlineTV.setText(StringUtils.formatDeadline(entity.getDeadline(), 14, 10));
            }

            //记录的字符串：DFK(待放款)TBZ(筹标中) HKZ(还款中) YJQ(已结清)
            holder.incomePreTV.setVisibility(View.GONE);
            // Views are recycled, so the income views and texts are reset on every bind; otherwise
            // a row last bound as HKZ or YJQ would keep showing them.
            holder.backAmountTV.setVisibility(View.GONE);
            holder.bidPercentTV.setText("");
            holder.backAmountTV.setText("");

            //筹标进度
            switch (entity.getStatus()) {
                // Any status outside these four codes matches no case, leaving the label empty and
                // the income views hidden by the reset above.
                case "DFK":
                    holder.bidPercentTV.setText("待放款");
                    break;
                case "TBZ":
                    // The percent sign is removed from the value and passed as the separate
                    // suffix, so "45%" becomes "筹标进度45" followed by "%".
                    holder.bidPercentTV.setText(StringUtils.setSpannableCustom("筹标进度" + entity.getBidPercent().replace("%", ""), "%", 11, 9));
                    break;
                case "HKZ":
                    holder.bidPercentTV.setText("还款中");

                    // Only repaying and settled records reveal the income views; the amount in
                    // backAmountTV is filled in only by the expanded row's reply.
                    holder.incomePreTV.setVisibility(View.VISIBLE);
                    holder.backAmountTV.setVisibility(View.VISIBLE);
                    break;
                case "YJQ":
                    holder.bidPercentTV.setText("已结清");

                    holder.incomePreTV.setVisibility(View.VISIBLE);
                    holder.backAmountTV.setVisibility(View.VISIBLE);
                    break;
            }

            // Listeners are set again on every bind so that a recycled view acts on its current
            // entity; appending "" turns the rid into a String.
            holder.myplantingBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showLoanAgreement(context, entity.getRid()+"");
                }
            });

            holder.bidPercentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showScatterInvestDetailActivity(context, entity.getRid()+"");
                }
            });


            // Toggle example: with row 2 expanded, tapping row 2 sets -1 and collapses it, while
            // tapping row 5 moves the expansion to 5 and collapses 2.
            holder.mainInfoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandPosition == position){
                        expandPosition = -1;
                    }else {
                        expandPosition = position;
                    }
                    notifyDataSetChanged();
                }
            });

            if(expandPosition == position){
                //先隐藏子布局
                holder.incomeLL.setVisibility(View.GONE);
                //展开子布局的父布局
                holder.expand_value.setVisibility(View.VISIBLE);
                //切换为展开状态的图标
                holder.icon_value.setImageResource(R.drawable.imgfoot_info);

                // Without a period id no request is sent and the schedule area stays hidden.
                if (StringUtils.isNotEmpty(entity.getPeriodId())) {//如果期数id不为空

                    //显示布局，并设置数据
                    holder.incomeLL.setVisibility(View.VISIBLE);

                    // A new request is sent every time the expanded row is bound, which includes
                    // every notifyDataSetChanged and every scroll back into view. The callback
                    // writes to the holder it captured, and ignores the reply if that view has been
                    // recycled for another position by the time the reply arrives.
                    UserApi.getIncomeList(entity.getPeriodId(),new BaseResponseHandler(){
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            super.onRequestSuccess(response);
                            if (holder.boundPosition != position) {
                                return;
                            }

                            try {
                                // The reply must hold bidRepayRecordList, releaseTime and
                                // deadline; getString throws JSONException if any is missing, and
                                // since all three are read first, no view is updated in that case.
                                JSONObject jObj = new JSONObject(response.getData());

                                String bidRepayRecordList = jObj.getString("bidRepayRecordList");

                                String releaseTime = jObj.getString("releaseTime");
                                String deadline = jObj.getString("deadline");

                                Gson gson = new Gson();

                                // The TypeToken carries the generic element type that Gson cannot
                                // get from ArrayList.class alone.
                                ArrayList<ScatterIncome> list = gson.fromJson(bidRepayRecordList, new TypeToken<ArrayList<ScatterIncome>>() {}.getType());

                                holder.itemAdapter.setData(list);
                                //显示布局，并设置数据
                                holder.incomeLL.setVisibility(View.VISIBLE);


                                // Summing example: incomes "1.5" and "2.25" give 0 + 1.5 = 1.5,
                                // then 2.25 + 1.5 = 3.75, shown as "3.75" with 元. An income that
                                // is not a number aborts only this sum, leaving backAmountTV
                                // unchanged, while the deadline and start time below are still
                                // set.
                                double doubleIncome = 0;

                                try {
                                    for (int i = 0; i < list.size(); i++){
                                        doubleIncome = new BigDecimal(list.get(i).getIncome()).add(new BigDecimal(Double.toString(doubleIncome))).doubleValue();
                                    }
                                    holder.backAmountTV.setText(StringUtils.setSpannableCustom(doubleIncome + "", "元", 14, 10));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // The deadline from this reply replaces the one shown from the
                                // entity.
                                holder.deadlineTV .setText(StringUtils.formatDeadline(deadline, 14, 10));
                                holder.startTimeTV .setText(releaseTime);

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFailure(BaseResponse response) {
                            super.onRequestFailure(response);
                            // incomeLL was made visible before the request, so on failure it stays
                            // shown with whatever the nested adapter last held, alongside the
                            // error toast.
                            AppContext.showToast(response.getErrMsg());
                        }
                    });
                }else {
                    holder.incomeLL.setVisibility(View.GONE);
                }

            }else{
                // A collapsed row hides the whole expansion area and shows the collapsed icon.
                holder.expand_value.setVisibility(View.GONE);
                holder.icon_value.setImageResource(R.drawable.imgfoot);
            }

        }

        return convertView;
    }

    /**
     * One holder per inflated row view, stored as its tag. Each holder owns a ReturnItemAdapter
     * attached to its nested list, so a recycled row keeps that adapter and setData replaces its
     * contents.
     */
    class ViewHolder {
        Button myplantingBT;
        LinearLayout mainInfoLL;
        TextView bidPercentTV;
        TextView incomePreTV;
        LinearLayout incomeLL;
        TextView typeNameTV;
        TextView backAmountTV;
        TextView investTimeTV;
        TextView investAmountTV;
        TextView deadlineTV;
        TextView startTimeTV;
        TextView rateTV;
        private TextView endTimeTV;



        //二级菜单中的listview
        private ListView sListView;
        ReturnItemAdapter itemAdapter;
        LinearLayout expand_value;
        ImageView icon_value;
        /**
         * Stays -1 until the first bind, so no position matches before then.
         */
        int boundPosition = -1;

        public ViewHolder(View view) {
            myplantingBT = (Button) view.findViewById(R.id.fragment_myplanning_list_bt);
            mainInfoLL = (LinearLayout) view.findViewById(R.id.mainInfoLL);

            bidPercentTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_status);
            incomePreTV = (TextView) view.findViewById(R.id.situation);
            incomeLL = (LinearLayout) view.findViewById(R.id.conlle);

            rateTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_rate);
            investTimeTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_project_time);
            investAmountTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_shouyi);
            typeNameTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_title);

            deadlineTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_deadline);
            startTimeTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_start_time);
            endTimeTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_end_time);
            backAmountTV = (TextView) view.findViewById(R.id.fragment_myplanning_list_money);

            expand_value = (LinearLayout) view.findViewById(R.id.expand_value);
            icon_value = (ImageView) view.findViewById(R.id.fragment_myplanning_list_imageview);
            sListView = (ListView) view.findViewById(R.id.detailsitemlist);
            itemAdapter = new ReturnItemAdapter(InvestmentRecordAdapter.this);
            sListView.setAdapter(itemAdapter);
        }
    }

    /**
     * Renders the rows of the nested repayment list, and accepts ScatterIncome items or
     * OnePlanInvestListEntity.OnePlanIncome items.
     */
    class ReturnItemAdapter extends Base2Adapter {
        //三级的adapter
        InvestmentRecordAdapter adapter;

        ReturnItemAdapter(InvestmentRecordAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null || convertView.getTag() == null) {//如果view没有被初始化过
                convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_return_detail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Striping is applied before the data check, by list position: even rows are white and
            // odd rows use the divider color.
            if(position % 2 == 0){
                holder.itmeBackground.setBackgroundColor(Color.WHITE);
            }else {
                holder.itmeBackground.setBackgroundColor(parent.getContext().getResources().getColor(R.color.group_divider));
            }

            if (dataList != null && dataList.size() > 0) {
                if (dataList.get(position) instanceof ScatterIncome) {
                    // The label uses the zero-based list position, so the first record reads
                    // "0(type)"; the actual column shows the entity's status text.
                    ScatterIncome entity = (ScatterIncome) dataList.get(position);
                    //期数（类型）
                    holder.indexTV.setText(position + "(" + entity.getType() + ")");
                    //计划（元）
                    holder.planTV.setText(entity.getIncome());
                    //实际（元）
                    holder.actualTV.setText(entity.getStatus());
                    //time
                    holder.timeTV.setText(entity.getRepaymentDate());

                }else {
                    // Any item that is not a ScatterIncome is cast to OnePlanIncome, so another
                    // type throws ClassCastException; this branch uses the entity's own index
                    // instead of the list position.
                    OnePlanInvestListEntity.OnePlanIncome entity = (OnePlanInvestListEntity.OnePlanIncome) dataList.get(position);
                    //期数（类型）
                    holder.indexTV.setText(entity.getIndex() + "(" + entity.getBackType() + ")");
                    //计划（元）
                    holder.planTV.setText(entity.getPlanBackAmount());
                    //实际（元）
                    holder.actualTV.setText(entity.getRealBackAmount());
                    //time
                    holder.timeTV.setText(entity.getPlanBackTime());
                }
            }

            return convertView;
        }
        class ViewHolder {
            TextView indexTV;
            TextView planTV;
            TextView actualTV;
            TextView timeTV;
            //条目背景颜色
            LinearLayout itmeBackground;

            public ViewHolder(View view) {
                indexTV = (TextView) view.findViewById(R.id.stage_fragment_myplanning_item_title);
                planTV = (TextView) view.findViewById(R.id.stage_fragment_myplanning_item_money);
                actualTV = (TextView) view.findViewById(R.id.stage_fragment_myplanning_item_status);
                timeTV = (TextView) view.findViewById(R.id.fragment_myplanning_item_time);
                itmeBackground = (LinearLayout) view.findViewById(R.id.item_background);
                // The holder tags its own view here, and getView then sets the same tag again.
                view.setTag(ViewHolder.this);
            }
        }
    }
}
