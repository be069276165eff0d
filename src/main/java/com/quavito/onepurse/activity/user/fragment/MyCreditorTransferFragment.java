/*
 * Shows a paged list of the user's creditor transfer records, built on BaseListFragment. initView
 * sets up the list, the inherited scroll listener and the adapter. loadData always starts at page
 * 1. requestList fetches one page of getPageSize items, parses the JSON data into entities and
 * passes them to requestListFinish. On failure it shows an error layout whose retry calls
 * loadData.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.entity.CreditorTransferEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;
import com.quavito.onepurse.v2.module.user.ui.adapter.MyCreditorTransferAdapter;

import java.util.ArrayList;

/**
 * 我的债权转让
 */

public class MyCreditorTransferFragment extends BaseListFragment {

   @Override
   protected int getLayoutId() {
      return R.layout.fm_my_creditor_transfer;
   }

   @Override
   protected void initView(View view) {
      mListView = (AbsListView) view.findViewById(R.id.lv_creditor_transfer);
      ((ListView) mListView).setDividerHeight(DeviceUtils.dp2px(mContext, 10));
      mListView.setOnScrollListener(mScrollListener);
      mListAdapter = new MyCreditorTransferAdapter();
      mListView.setAdapter(mListAdapter);
   }

   @Override
   protected void loadData() {
      super.loadData();
      // Every call to loadData requests the first page.
      requestList(1);
   }

   @Override
   protected void requestList(final int page) {

      UserApi.getCreditList(page, getPageSize(), new BaseResponseHandler() {
         @Override
         public void onRequestSuccess(BaseResponse response) {
            super.onRequestSuccess(response);
            // The success layout is shown before the data is parsed and handed over.
            showLoadSuccessLayout();
            // The TypeToken keeps the full ArrayList<CreditorTransferEntity> type, which a plain
            // class literal would lose to erasure, so Gson can build the entities.
            ArrayList<CreditorTransferEntity> datas = (ArrayList<CreditorTransferEntity>) new Gson().fromJson(response.getData(), new TypeToken<ArrayList<CreditorTransferEntity>>() {
            }.getType());
            requestListFinish(true, datas);
         }

         @Override
         public void onRequestFailure(BaseResponse response) {
            super.onRequestFailure(response);
            // Retry goes through loadData, so a failure on any page, for example page 3, reloads
            // from page 1.
            showLoadingFailLayout(mContext.getResources().getString(R.string.error_loading_data), new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  loadData();
               }
            });
         }
      });
   }
}
