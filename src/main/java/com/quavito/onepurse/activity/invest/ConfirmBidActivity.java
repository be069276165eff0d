/*
 * Shows a list of split bid entries handed over by the launching screen and submits them as one
 * bid when the user confirms. initViews reads the "datas" extra into a field and binds it to a
 * SplitPlanListAdapter. setListener then wires the confirm button to send that same list through
 * InvestApi.bidPlanV2. A progress indicator covers the request. Failure shows the server's error
 * message. Success shows a dialog whose confirm action closes every activity except MainActivity.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.SplitPlanListAdapter;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.entity.SplitBidEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

/**
 * 投标确认
 */

public class ConfirmBidActivity extends BaseActivity {
    private SplitPlanListAdapter mAdapter;
    private ListView listView;
    private Button confirmBT;
    /**
     * The list read from the intent extra; it is handed to the adapter for display and later
     * passed directly to the bid request.
     */
    ArrayList<SplitBidEntity> datas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bid_oneplan_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("投标确认");
        listView = (ListView) findViewById(R.id.listView);
        confirmBT = (Button) findViewById(R.id.confirmBT);
        mAdapter = new SplitPlanListAdapter();
        // The cast fails with ClassCastException if something other than an ArrayList was stored
        // under "datas".
        datas = (ArrayList<SplitBidEntity>) getIntent().getSerializableExtra("datas");
        mAdapter.setData(datas);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadProgress("加载中...", false);
                InvestApi.bidPlanV2(datas, new BaseResponseHandler() {
                    @Override
                    public void onRequestFailure(BaseResponse baseBeen) {
                        super.onRequestFailure(baseBeen);
                        // Each callback dismisses the progress indicator itself before showing its
                        // own message.
                        dismissLoadProgress();
                        AppContext.showToast(baseBeen.getErrMsg());

                    }

                    @Override
                    public void onRequestSuccess(BaseResponse baseBeen) {
                        super.onRequestSuccess(baseBeen);
                        dismissLoadProgress();
                        // The dialog is made non-cancelable and its negative button is hidden, so
                        // confirming is the way forward; it clears the stack down to MainActivity
                        // so the user does not land back on this confirmation screen.
                        showMessageDialog("温馨提示", "恭喜您，投资成功！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppManager.getAppManager().finishActivityBesides(MainActivity.class);
                            }
                        }).setCancelable(false).hideNegBtn();
                    }
                });
            }
        });
    }
}
