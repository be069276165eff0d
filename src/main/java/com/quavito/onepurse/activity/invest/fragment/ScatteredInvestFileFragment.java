/*
 * Shows the review documents of one loan listing as a paged list on top of BaseListFragment. The
 * listing id is stored in the arguments by getInstance and read back in initView. requestList
 * fetches a page from InvestApi, parses it with Gson and passes it to requestListFinish. Unlike
 * the record lists, it does not subscribe to RxBus and keeps the base page size.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.InvestFileAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.InvestProjectFileEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

/**
 * 散标详情--项目文件（审查资料图片）
 */
public class ScatteredInvestFileFragment extends BaseListFragment {

    /**
     * Read from the arguments in initView. It stays null if the fragment was created without
     * getInstance.
     */
    private String rid;

    public static ScatteredInvestFileFragment getInstance(String rid) {
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        ScatteredInvestFileFragment fragment = new ScatteredInvestFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scattered_invest_file;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle argument = getArguments();
        if (argument != null) {
            // Reading it from the arguments means the id is still there when the system recreates
            // the fragment.
            rid = argument.getString("rid");
        }
        mListView = (ListView) view.findViewById(R.id.lv_data);
        mListAdapter = new InvestFileAdapter(mContext);
        // setPageSize is not called here, so requests use whatever page size the base class
        // provides.
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Uses the mListView assigned in initView, so initView must have run first.
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load always asks for page 1.
        requestList(1);
    }

    @Override
    protected void requestList(int page) {
        InvestApi.getInvestFiles(rid, page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The TypeToken keeps the element type, so Gson builds InvestProjectFileEntity
                // objects from the JSON array.
                ArrayList<InvestProjectFileEntity> list = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<InvestProjectFileEntity>>() {
                        }.getType());
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // A failure is reported with no list.
                requestListFinish(false, null);
            }
        });
    }

    @Override
    protected String getNothingMsg() {
        return "暂无项目文件";
    }
}
