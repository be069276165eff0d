/*
 * Renders one row per bank card. getRealView inflates a row or reuses a tagged one, keeps its
 * child views in a ViewHolder stored as the view's tag, and fills in the card number, bank name, a
 * status label and a bank logo from the BankCard that getItem returns for the position. The
 * context field is taken from the parent only when a new row is inflated.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.BankCard;

/***
 * 银行卡管理Adapter
 */
public class BankCardManagementAdapter extends Base2Adapter {
    /**
     * Overwritten with the parent's context each time a new row is inflated, so it stays null
     * until the first inflation.
     */
    private Context context;
    
    public BankCardManagementAdapter() {
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is handled like a missing one, so the cast in the else
        // branch only meets views tagged here.
        if (convertView == null || convertView.getTag() == null) {
        	ViewGroup parentView = parent;
        	context = parentView.getContext();
        	
            convertView = getLayoutInflater(context).inflate(R.layout.item_bank_card_management_view, null);
            holder = new ViewHolder(convertView);
            
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        BankCard bankCard = (BankCard)getItem(position);
        // A null item leaves a recycled row showing the previous card's data.
        if (bankCard != null) {
            holder.bankCardNoTV.setText(bankCard.getCardNum());
            holder.nameTV.setText(bankCard.getBank());
            // Any status other than the three codes below, null included, leaves the state text
            // empty. Calling equals on the literal keeps a null status from throwing.
            String status = "";
            if ("DSH".equals(bankCard.getStatus())) {
				status = "解绑审核中";
			}else if ("TY".equals(bankCard.getStatus())) {
				status = "停用";
			}else if ("QY".equals(bankCard.getStatus())) {
				status = "使用中";
			}
            
            holder.stateTV.setText(status);
            // The logo is chosen from the bank name, not from the card number.
            int iconRes = StringUtils.getBankIconRes(bankCard.getBank());
            holder.logoIV.setImageResource(iconRes);
        }
        return convertView;
    }

    /**
     * Holds the four child views looked up once per inflated row, so rebinding skips findViewById.
     */
    public class ViewHolder {
        TextView nameTV;

        TextView bankCardNoTV;
        
        TextView stateTV;
        
        ImageView logoIV;
        
        public ViewHolder(View view) {
            nameTV = (TextView)view.findViewById(R.id.name_tv);
            bankCardNoTV = (TextView)view.findViewById(R.id.bank_card_no_tv);
            stateTV = (TextView)view.findViewById(R.id.state_tv);
            logoIV =(ImageView) view.findViewById(R.id.logo_iv);
        }
    }

}
