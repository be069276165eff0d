/*
 * Shows the lenders behind an investment, one MyInvestEntity.Lenders per row, with name, loan
 * amount in 万元, address, title and a circular avatar loaded through FrescoHelper. Tapping a row's
 * contract text opens the loan agreement for that lender's bid id. Rows alternate light grey and
 * white by position, and the hntId and groupCode given to the constructor are stored in fields.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;

public class MyInvestHntLoanerAdapter extends Base2Adapter {

    private Context context;
    private String hntId;
    private String groupCode;

    public MyInvestHntLoanerAdapter(String hntId, String groupCode) {
        this.hntId = hntId;
        this.groupCode = groupCode;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null || convertView.getTag() == null) {//如果view没有被初始化过
            // The context is captured only when a row is inflated, and is then used for the
            // inflater.
            context = parent.getContext();
            convertView = getLayoutInflater(context).inflate(R.layout.item_hunan_loaner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item returns the view unbound, so a recycled view keeps the previous row's
        // contents.
        final MyInvestEntity.Lenders item = (MyInvestEntity.Lenders) getItem(position);
        if (item == null) {
            return convertView;
        }

        holder.nameTv.setText(item.getName());
        // formatTenThousands scales the amount, and the text adds the 万元 unit, giving "借款金额"
        // followed by the number and 万元.
        holder.loanAmountTV.setText("借款金额"+StringUtils.formatTenThousands(item.getAmount())+"万元");
        holder.addressTV.setText(item.getAddress());
        holder.useTV.setText(item.getTitle());
        //头像
        FrescoHelper.displayImage2Cir(holder.imageIV, StringUtils.getHnProjectDetailAvatar(item.getImgUrl()), true);

        holder.contractTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement screen is opened with the list's context at the time of the click,
                // using this row's bid id.
                UIHelper.showLoanAgreement(parent.getContext() , item.getBidId());
            }
        });

        // Even positions get the holder's grey and odd positions white.
        if(position % 2 == 0){
            holder.itemLL.setBackgroundColor(holder.grey);
        }else {
            holder.itemLL.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        TextView loanAmountTV;
        TextView addressTV;
        TextView useTV;
        TextView contractTV;
        SimpleDraweeView imageIV;
        LinearLayout itemLL;

        /**
         * RGB 244,244,244, computed once per holder and reused for every even row that the holder
         * binds.
         */
        int grey;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.holder_nameTv);
            loanAmountTV = (TextView) view.findViewById(R.id.holder_loan_tv);
            addressTV = (TextView) view.findViewById(R.id.holder_address_tv);
            useTV = (TextView) view.findViewById(R.id.holder_use_tv);
            contractTV = (TextView) view.findViewById(R.id.holder_contract);
            imageIV = (SimpleDraweeView) view.findViewById(R.id.holder_img);
            itemLL = (LinearLayout) view.findViewById(R.id.item_background);
            grey = Color.rgb(244, 244, 244);
        }
    }
}
