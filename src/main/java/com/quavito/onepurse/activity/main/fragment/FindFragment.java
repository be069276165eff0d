/*
 * Shows the discovery tab: a list of banners under a header row of three shortcuts, plus a message
 * icon. initView inflates the header and attaches it along with the BannerAdapter. It then fills
 * the list from banner JSON cached under "key_index_banner", so something shows before the network
 * answers. loadData requests the banners once: a successful parse replaces the list and rewrites
 * that cache entry, while a failure shows the server's message and keeps whatever is displayed.
 * Paging is turned off, so the whole list comes from one request.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.discovered.InviteFriendActivity;
import com.quavito.onepurse.activity.discovered.adapter.BannerAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.BannerEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.MainApi;

import java.util.ArrayList;

public class FindFragment extends BaseListFragment
{
	// 消息中心
	private ImageView mianMessageIV;
	private View headView;

	// 好友邀请
	private TextView friendTV;
	// 邀请有奖
	private TextView rewardTV;
	// 萌新专享
	private TextView newbieTV;

	@Override
	protected int getLayoutId()
	{
		return R.layout.find_main;
	}

	@Override
	protected void initView(View view)
	{
		super.initView(view);
		mianMessageIV = (ImageView) view.findViewById(R.id.iv_find_message);
		headView = getLayoutInflater().inflate(R.layout.find_main_item, null);
		initHead(headView);
		mListView = (ListView) view.findViewById(R.id.lv_list);
		((ListView) mListView).addHeaderView(headView);
		mListAdapter = new BannerAdapter();
		mListView.setAdapter(mListAdapter);
		// Runs after the adapter is created, because it writes straight into mListAdapter.
		initCache();
	}

	private void initHead(View view)
	{
		friendTV = (TextView) view.findViewById(R.id.tv_friend);
		rewardTV = (TextView) view.findViewById(R.id.tv_reward);
		newbieTV = (TextView) view.findViewById(R.id.tv_newbie);
	}

	private void initCache()
	{
		String listJson = AppContext.getACache().getAsString("key_index_banner");
		if (StringUtils.isNotEmpty(listJson))
		{
			Gson gson = new Gson();
			ArrayList<BannerEntity> listData = gson.fromJson(listJson, new TypeToken<ArrayList<BannerEntity>>()
			{
			}.getType());
			if (listData != null)
			{
				mListAdapter.setData(listData);
			}
		}
	}


	@Override
	protected void loadData()
	{
		super.loadData();
		requestList(1);
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		// 好友邀请
		friendTV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Logged-out users go through UIHelper.showInviteFriends, while logged-in users
				// open InviteFriendActivity directly.
				if (!UserCache.isUserLogin())
				{
					UIHelper.showInviteFriends(mContext);
				}
				else
				{
					Intent intent = new Intent(mContext, InviteFriendActivity.class);
					startActivity(intent);
				}
			}
		});
		// 邀请有奖
		rewardTV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UIHelper.showSimpleBack(mContext, SimpleBackPage.ACTIVE);
			}
		});
		// 萌新专享
		newbieTV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UIHelper.showBannerDetail(mContext,"","http://www.lending-app.example/h5/h/act1025.html");
			}
		});
		mianMessageIV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UIHelper.showSimpleBack(mContext, SimpleBackPage.MESSAGE_CENTER);
			}
		});
	}

	@Override
	protected void requestList(int page)
	{
		// The page argument is not sent, so every call fetches the same full banner list.
		MainApi.getIndexPage(new BaseResponseHandler()
		{
			@Override
			public void onRequestSuccess(BaseResponse dataObj)
			{
				super.onRequestSuccess(dataObj);
				String data = dataObj.getData();
				Gson gson = new Gson();
				ArrayList<BannerEntity> listData = gson.fromJson(data, new TypeToken<ArrayList<BannerEntity>>()
				{
				}.getType());
				// The cache is rewritten only when parsing yields a list, so a null result keeps
				// the previously cached banners for the next start.
				if (listData != null)
				{
					mListAdapter.setData(listData);
					AppContext.getACache().put("key_index_banner", data);
				}
				refreshFinish();
			}
			
			@Override
			public void onRequestFailure(BaseResponse dataObj)
			{
				super.onRequestFailure(dataObj);
				AppContext.showToast(dataObj.getErrMsg());
				// refreshFinish runs on both the success and failure paths, so the refresh state
				// ends either way.
				refreshFinish();
			}
		});
	}

	/**
	 * 不支持加载更多
	 */
	@Override
	protected boolean isCanLoadMore()
	{
		// Returning false tells the base list there are no pages beyond the single request.
		return false;
	}

}
