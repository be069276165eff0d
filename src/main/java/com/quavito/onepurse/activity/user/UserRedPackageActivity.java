/*
 * Shows the user's red packets in two tabs that share one ListView; showTab swaps between the
 * unclaimed adapter and the record adapter. loadData fires three independent requests: the
 * unclaimed count, the unclaimed list ("N") and the claimed list ("Y"). Each list request asks for
 * page 1 with up to PAGE_SIZE items. An RxBus "Jump2Record" subscription reloads all three and,
 * when its value is true, switches to the record tab; onDestroy unregisters it.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.RedPackageRecordAdapter;
import com.quavito.onepurse.activity.user.adapter.UserRedPackageAdapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.InvestRedPackageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 我的红包
 * 两页: 待领取(可点击领取，弹出 ReceiveRedPackageDialogFragment) 和 红包记录(已领取)。
 * 领取成功后弹框发出 "Jump2Record"，切到红包记录并刷新两页。
 */
public class UserRedPackageActivity extends BaseActivity {

    /** 一次取的条数 */
    private static final int PAGE_SIZE = 100;

    private TextView totalTV;
    private TextView unreceivedTabTV, recordTabTV;
    private ListView redPackageLV;
    private UserRedPackageAdapter unreceivedAdapter;
    private RedPackageRecordAdapter recordAdapter;
    private Observable<Boolean> mJumpObservable;
    /**
     * Read once in initViews from the cached account; every request in loadData uses it.
     */
    String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_package;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("我的红包");
        totalTV = (TextView) findViewById(R.id.red_package_total_tv);
        unreceivedTabTV = (TextView) findViewById(R.id.tab_unreceived_tv);
        recordTabTV = (TextView) findViewById(R.id.tab_record_tv);
        redPackageLV = (ListView) findViewById(R.id.red_package_lv);
        unreceivedAdapter = new UserRedPackageAdapter(this);
        recordAdapter = new RedPackageRecordAdapter(this);
        // Both the account and its id are checked, so userId keeps its initial value when either
        // is missing.
        if (UserCache.getAccountEntity() != null && UserCache.getAccountEntity().getUserId() != null) {
            userId = UserCache.getAccountEntity().getUserId();
        }
        // The unclaimed tab is shown first, and its adapter stays empty until the list request
        // returns.
        showTab(false);

        mJumpObservable = RxBus.get().register("Jump2Record", Boolean.class);
        mJumpObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean jump) {
                loadData();
                // A false value only reloads the data; true also switches to the record tab.
                if (jump) {
                    showTab(true);
                }
            }
        });
    }

    /**
     * @param isRecord true 显示红包记录，false 显示待领取
     */
    final void showTab(boolean isRecord) {
        unreceivedTabTV.setSelected(!isRecord);
        recordTabTV.setSelected(isRecord);
        redPackageLV.setAdapter(isRecord ? recordAdapter : unreceivedAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only the count fills totalTV, and a failure here leaves that text unchanged.
        InvestApi.getInvestRedPackageTotal(userId, "N", new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // parseInt turns the data string into the count, e.g. "3" gives "您有3个红包待领取".
                totalTV.setText("您有" + StringUtils.parseInt(response.getData()) + "个红包待领取");
            }
        });
        InvestApi.getInvestRedPackageRecord(userId, "N", 1, PAGE_SIZE, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                unreceivedAdapter.setData(parseList(response.getData()));
                // Only the unclaimed list drives the load layouts: its success shows the content
                // and its failure shows the retry view. The other two requests never change the
                // layouts.
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
        // This fills the record tab's adapter even while the unclaimed tab is visible, so
        // switching tabs needs no request.
        InvestApi.getInvestRedPackageRecord(userId, "Y", 1, PAGE_SIZE, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                recordAdapter.setData(parseList(response.getData()));
            }
        });
    }

    /**
     * Never returns null: a null parse result becomes an empty list, so setData always gets a
     * list.
     */
    private static ArrayList<InvestRedPackageEntity> parseList(String json) {
        ArrayList<InvestRedPackageEntity> list = new Gson().fromJson(json,
                new TypeToken<ArrayList<InvestRedPackageEntity>>() {
                }.getType());
        return list == null ? new ArrayList<InvestRedPackageEntity>() : list;
    }

    @Override
    protected void setListener() {
        super.setListener();
        unreceivedTabTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        recordTabTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same Observable that was registered in initViews.
        RxBus.get().unregister("Jump2Record", mJumpObservable);
    }
}
