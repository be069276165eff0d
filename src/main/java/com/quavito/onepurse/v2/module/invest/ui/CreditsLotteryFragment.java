/*
 * Lists lottery entries of one of three kinds: credits, rewards or winning rewards. getInstance
 * stores the kind in the arguments, and initView reads it back. The kind then sets the header
 * column labels and the type code that initPresenter puts in the request bean. The presenter loads
 * pages from the rewards endpoint, and parseList turns each JSON page into CreditsLotteryEntity
 * items. Scroll changes are passed on to a hosting IntegralActivity.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.CreditsLotteryAdapter;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.entity.CreditsLotteryEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.v2.base.list.BaseMvpListFragment;
import com.quavito.onepurse.v2.base.list.IBaseListPresenter;
import com.quavito.onepurse.v2.base.list.IBaseListPresenterImpl;
import com.quavito.onepurse.v2.module.user.ui.IntegralActivity;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;

/**
 * 我的积分抽奖的 积分，类型，状态.
 */
public class CreditsLotteryFragment extends BaseMvpListFragment<IBaseListPresenter> {

    /**
     * These are the accepted values for the type argument. Each one selects a request code in
     * initPresenter and header labels in initHead.
     */
    public final static String TYPE_CREDITS = "credits";

    public final static String TYPE_REWARDS = "rewards";

    public final static String TYPE_WINREWARDS = "winRewards";

    private String           type;

    private View             headView;

    private TextView         lotteryHeaderNumberTV;
    private TextView         lotteryHeaderTypeTV;


    public static CreditsLotteryFragment getInstance(String type) {
        CreditsLotteryFragment fragment = new CreditsLotteryFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_ptr_listview_layout;
    }

    @Override
    protected void initPresenter() {
        // A null or unrecognised type leaves the code empty, and it is sent that way. Example:
        // type "rewards" gives "JQ".
        String typeCode = "";
        if (TYPE_CREDITS.equals(type)) {
            typeCode = "JF";
        } else if (TYPE_REWARDS.equals(type)) {
            typeCode = "JQ";
        } else if (TYPE_WINREWARDS.equals(type)) {
            typeCode = "JP";
        }
        Bean bean = new Bean();
        bean.setType(typeCode);
        mPresenter = new IBaseListPresenterImpl(this, true, bean, "/user/reward/rewards");

    }

    @Override
    protected void initView(View mRootView) {

        // initHead and initPresenter both depend on type, so it must be read from the arguments
        // before they run.
        type = getArguments().getString("type");

        mListView = (ListView) mRootView.findViewById(R.id.listView);
        ((ListView) mListView).setDividerHeight(DeviceUtils.dp2px(mContext, 0));
        // Inflated without a parent, because the header's parent will be the ListView through
        // addHeaderView.
        headView = getActivity().getLayoutInflater().inflate(R.layout.layout_lottery_header, null);

        initHead(headView);
        ((ListView) mListView).addHeaderView(headView);


        mListAdapter = new CreditsLotteryAdapter();
        mListView.setAdapter(mListAdapter);
    }

    private void initHead(View headView) {
        lotteryHeaderNumberTV = (TextView) headView.findViewById(R.id.lotteryHeaderNumberTV);
        lotteryHeaderTypeTV = (TextView) headView.findViewById(R.id.lotteryHeaderTypeTV);
        if (TYPE_CREDITS.equals(type)) {
            lotteryHeaderNumberTV.setText("积分");
            lotteryHeaderTypeTV.setText("方式");
        } else if (TYPE_REWARDS.equals(type)) {
            lotteryHeaderNumberTV.setText("号码");
            lotteryHeaderTypeTV.setText("方式");
        } else if (TYPE_WINREWARDS.equals(type)) {
            lotteryHeaderNumberTV.setText("号码");
            lotteryHeaderTypeTV.setText("状态");
        }
    }

    @Override
    protected void loadEmptyViewMsg() {

        // Only the winning-rewards list shows its own empty message, in the fail layout; the other
        // kinds keep the base message.
        if(TYPE_WINREWARDS.equals(type)){
            showLoadingFailLayout(getString(R.string.lottery_empty_msg),false,null);
        }else {
            super.loadEmptyViewMsg();
        }
    }



    @Override
    protected void onListViewScroll() {
        super.onListViewScroll();
        // Passes AttachUtil's check of the list's scroll position to the host, so the drag layout
        // is toggled only when this fragment sits inside IntegralActivity.
        if (mContext instanceof IntegralActivity) {
            ((IntegralActivity) mContext).setDragMode(AttachUtil.isAdapterViewAttach(mListView));
        }
    }


    @Override
    public ArrayList parseList(String data) {
        // Parses the page's JSON array into lottery entities for the base list.
        ArrayList<CreditsLotteryEntity> lotteryDatas = new Gson().fromJson(data,
                new TypeToken<ArrayList<CreditsLotteryEntity>>() {
                }.getType());
        return lotteryDatas;
    }
}
