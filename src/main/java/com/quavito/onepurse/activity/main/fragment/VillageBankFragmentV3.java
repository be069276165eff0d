/*
 * Shows village banks in a paged list, filtered by a title and a regionCode, under a location
 * label. initView adds a header row, installs VillageBankAdapterV3 and starts AMap location. On a
 * fix, the listener shows the district and stores the location through AddressCode; on failure it
 * shows a nationwide label and, at most once across launches, a permission dialog. An RxBus
 * "RXBUS_ADDRESSCODE" event sets regionCode, clears title and refreshes. loadData shows the cached
 * first page, then refreshes, and each page request sends the current title and regionCode.
 * onDestroyView tears down location and the bus registration.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.VillageBankCitySelectActivity;
import com.quavito.onepurse.activity.main.adapter.VillageBankAdapterV3;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.AddressCode;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.MapLocationUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.SharedPreferenceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.address2.CityEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.VillageBankEntityV2;
import com.quavito.onepurse.entity.VillageBankListEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import rx.Observable;
import rx.functions.Action1;

public class VillageBankFragmentV3 extends BaseListFragment {

	private View headView;
	MapLocationUtils mapLocationUtils;
	/**
	 * This cache key differs from the grid version because the cached JSON here is an object
	 * holding a bank list, not a bare array.
	 */
	String cacheName = "invest_village_list_v3";
	TextView locationTV;
	/**
	 * Preference key, used with "One" both when reading the dialog flag and when saving it.
	 */
	String isLocationShowOnce = "isLocationShowOnce";
	/**
	 * Kept in a field so onDestroyView can unregister the same observable it registered.
	 */
	private Observable<String> isAddressCodeObservable;
	private Observable<CityEntity> villageCityObserver;
	private Observable<String> searchNameObserver;

	/**
	 * 标题标记
	 */
	String title = "";

	/**
	 * 地址code标记
	 */
	String regionCode = "";
	//是否弹过弹框
	boolean isShowDialog = SharedPreferenceUtils.getBoolean(isLocationShowOnce, "One");

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_invest_village_bank_v3;
	}

	@Override
	protected void initView(View view) {
		super.initView(rootView);
		setPageSize(8);
		// The view is inflated without a parent and added as the list header. The header takes
		// list position 0, which is why item clicks subtract 1.
		headView = getLayoutInflater().inflate(R.layout.listview_headerview_invest_village_bank,null);
		initHead(headView);
		mListView = (ListView) rootView.findViewById(R.id.mListView);
		locationTV = (TextView) rootView.findViewById(R.id.regionCode);
		((ListView)mListView).addHeaderView(headView);
		mListAdapter = new VillageBankAdapterV3();
		mListView.setAdapter(mListAdapter);
		initMapLocation();

	}

	private void initMapLocation() {
		mapLocationUtils = new MapLocationUtils(AppContext.getContext(),locationListener);
		//启动定位
		locationTV.setText("正在定位");
		// The client is initialised before it is started.
		mapLocationUtils.initLocation();
		mapLocationUtils.startLocation();
	}

	private void initHead(View view) {
	}

	/**
	 * 注册RxBus
	 */
	@Override
	protected void initRxBus() {
		super.initRxBus();

		isAddressCodeObservable = RxBus.get().register("RXBUS_ADDRESSCODE", String.class);
		isAddressCodeObservable.subscribe(new Action1<String>() {
			@Override
			public void call(String address) {
				LogUtils.e("定位的Code="+address);
				// A region change drops any title filter, so the refresh lists all banks for the
				// new code.
				title = "";
				regionCode = address;
				refreshData();
			}
		});
	}

	@Override
	protected void loadData() {
		loadCache();
		refreshData();
	}

	private void loadCache() {
		String cache = AppContext.getACache().getAsString(cacheName);
		if (StringUtils.isNotEmpty(cache)){
			VillageBankEntityV2 villagelistEntity = new Gson().fromJson(cache,VillageBankEntityV2.class);
			// The cached entry is used only if it parses and holds a non-empty bank list.
			if (villagelistEntity!=null && villagelistEntity.getBankList() !=null && villagelistEntity.getBankList().size() > 0){
				requestListFinish(true,villagelistEntity.getBankList());
			}
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mListView.setOnScrollListener(mScrollListener);
		locationTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,VillageBankCitySelectActivity.class));
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(position>=1){

					// Adapter indices are shifted by the header row: a tap at list position 3
					// reads adapter item 2.
					VillageBankListEntity entity = (VillageBankListEntity) mListAdapter.getItem(position-1);
					if (entity != null) {
						// 进入村镇银行详情
						Bundle b = new Bundle();
						b.putString("hamletId", entity.getId());
						b.putString("hamletTitle",entity.getName());
						UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.VILLAGE_BANK, b);
					}

				}


			}
		});
	}

	@Override
	public void requestList(int page) {
		// title and regionCode are read when each request is made, so the latest bus value applies
		// to every page, including load-more.
		getHamletBankList(page, title, regionCode);
	}

	private void getHamletBankList(final int page,String title,String regionCode){
		InvestApi.getHamletBankList(page, pageSize, title, regionCode, new BaseResponseHandler(){
			@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);
				VillageBankEntityV2 villageMain = new Gson().fromJson(response.getData(), VillageBankEntityV2.class);
				requestListFinish(true,villageMain.getBankList());
				// Only a page-1 response with a non-null bank list replaces the cache, and the raw
				// JSON is stored as received.
				if (villageMain.getBankList() != null && 1 == page){
					AppContext.getACache().put(cacheName,response.getData());
				}

			}

			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);
				loadError(response.getErrMsg());
			}
		});
	}

	/**
	 * When rows are already shown, a failure just ends the refresh and toasts the server message,
	 * keeping the old rows. With an empty list, it shows the failure layout, whose button retries
	 * through refreshData.
	 */
	final void loadError(String msg){
		if (mListAdapter.getData() != null && mListAdapter.getData().size() > 0){
			refreshFinish();
			AppContext.showToast(msg);
		}else{
			showLoadingFailLayout(
					mContext.getResources().getString(R.string.invest_load_fail_text),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshData();
						}
					}
			);
		}
	}

	//定位监听器
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// AMap reports a successful fix with error code 0.
			if (location != null && location.getErrorCode() == 0){
				try{
					// A missing or empty district falls back to the nationwide label.
					if (location.getDistrict() != null && location.getDistrict().length()>0){
						locationTV.setText(location.getDistrict());
					}else {
						locationTV.setText("全国地区");
					}
					//存储定位改变regionCode
					AddressCode.getInstanceAddressCode().setAddress(location,getActivity());
					// Location stops after a successful fix, so the label and stored address are
					// set once per start.
					mapLocationUtils.stopLocation();

				}catch (Exception e){
					// Any exception thrown while showing or storing the location also leaves the
					// nationwide label.
					locationTV.setText("全国地区");
				}
			}else {
				//定位失败或关闭GPS的提示
				if (!isShowDialog) {
					isShowDialog = true;
					showMessageDialog("定位权限被禁止",
							"请前往设置界面打开定位权限",
							"确定", "取消",
							new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(DeviceUtils.getAppDetailSettingIntent());
						}
					},null);
					SharedPreferenceUtils.saveBoolean(isLocationShowOnce,"One",true);
				}
				locationTV.setText("全国地区");
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//重置定位
		mapLocationUtils.destroyLocation();
		// Unregisters the exact observable registered in initRxBus, so later address-code events
		// no longer refresh this destroyed view.
		RxBus.get().unregister("RXBUS_ADDRESSCODE", isAddressCodeObservable);
	}
}
