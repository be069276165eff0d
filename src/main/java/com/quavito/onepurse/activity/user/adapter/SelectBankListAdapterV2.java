/*
 * Binds a single-choice bank list whose rows show a bank name, an icon and a checkbox. The chosen
 * position lives in mSelectedPos, and getRealView ticks the checkbox only for that position.
 * updateItem changes the choice and patches the checkboxes of rows already on screen, so the list
 * need not be rebound. updateItem has an effect only when the adapter was built with its ListView.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.FrescoHelper;
import com.quavito.onepurse.entity.BankList;

import java.util.ArrayList;

public class SelectBankListAdapterV2 extends Base2Adapter {

    private ListView mListView;

    /**
     * -1 means nothing is chosen yet, so no row is ticked until updateItem records a choice.
     */
    private int mSelectedPos = -1;

    public SelectBankListAdapterV2() {
    }

    /**
     * The list view is needed to find on-screen rows by position; the no-argument constructor
     * leaves it null.
     */
    public SelectBankListAdapterV2(ListView listView) {
        mListView = listView;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        SelectBankListAdapterV2ViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (SelectBankListAdapterV2ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_user_bank_list_v2, null);
            viewHolder = new SelectBankListAdapterV2ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (null != getData() && getData().size() > 0) {
            ArrayList<BankList.Bank> bankList = (ArrayList) getData();
            viewHolder.bankTV.setText(bankList.get(position).getName());
            FrescoHelper.displayImage2Bank(viewHolder.bankcardIV, "", true);
            // Set in both directions, so a recycled row loses a tick it showed for another bank.
            viewHolder.selectedCB.setChecked(position == mSelectedPos);
        }
        return convertView;
    }

    /**
     * Marks the row at adapter position pos as chosen and ticks its checkbox if that row is on screen;
     * the previously chosen row is unticked.
     * A pos of -1 means no choice and is ignored.
     */
    public void updateItem(int pos) {
        // Without a list view the call returns before mSelectedPos is touched, so the choice is
        // not recorded either.
        if (mListView == null) return;
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        if (-1 == pos) {
            return;
        }
        int previous = mSelectedPos;
        mSelectedPos = pos;
        // The child index is the adapter position minus the first visible position. For example,
        // with position 5 first on screen, position 7 is child 2. Positions above the screen give
        // a negative index and are skipped.
        if (previous != pos && previous - firstVisiblePosition >= 0) {
            View oldView = mListView.getChildAt(previous - firstVisiblePosition);
            if (oldView != null) {
                ((CheckBox) oldView.findViewById(R.id.cb_bank_list)).setChecked(false);
            }
        }
        // The new row is ticked even when it is the same as the previous one.
        if (pos - firstVisiblePosition >= 0) {
            View view = mListView.getChildAt(pos - firstVisiblePosition);
            // 不在可见范围内的项没有子视图
            if (view != null) {
                CheckBox selectCB = (CheckBox) view.findViewById(R.id.cb_bank_list);
                selectCB.setChecked(true);
            }
        }
    }
}
