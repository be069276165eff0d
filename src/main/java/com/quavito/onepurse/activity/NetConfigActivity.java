/*
 * Lets the user pick a backend environment from a fixed JSON list in a spinner, edit address and
 * port for the custom entry, and save the choice before the app exits. setupData fills the adapter
 * and preselects the entry whose name matches the config cached under "key_appconfig". Each
 * spinner selection sets selectInfo and copies its ip and port into the two fields. Confirming
 * writes selectInfo back under that key, then calls exitApp.
 */
package com.quavito.onepurse.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.NetInfoEntity;

import java.util.ArrayList;

/**
 * APP网络环境配置
 *
 */
public class NetConfigActivity extends BaseActivity{
	
	private Spinner selectSpinner;
	private TextView netTV,comfirmTV;
	EditText et1,et2;
	NetSelectAdapter adapter;
	/**
	 * Last entry picked in the spinner; while it is null the confirm button does nothing.
	 */
	NetInfoEntity selectInfo;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_config;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("App网络配置");
		netTV = (TextView) findViewById(R.id.netTV);
		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		comfirmTV = (TextView) findViewById(R.id.comfirmTV);
		selectSpinner = (Spinner) findViewById(R.id.selectSpinner);
		
		adapter = new NetSelectAdapter();
		selectSpinner.setAdapter(adapter);
		setupData();
	}
	
	/**
	 * JSON array of five environments, each with name, ip, port and imgHead, parsed by Gson into
	 * NetInfoEntity objects.
	 */
	private String data = "[{\"name\":\"测试环境50\",\"ip\":\"192.168.0.50\",\"port\":\"53102\",\"imgHead\":\"http://192.168.0.50\"},"+
			"{\"name\":\"测试环境161\",\"ip\":\"192.168.0.161\",\"port\":\"8080\",\"imgHead\":\"http://192.168.0.161\"},"+
			"{\"name\":\"预发布环境90\",\"ip\":\"192.168.0.90\",\"port\":\"53102\",\"imgHead\":\"http://192.168.0.90\"},"+
			"{\"name\":\"生产环境\",\"ip\":\"api.wallet-service.example\",\"port\":\"53102\",\"imgHead\":\"http://www.wallet-service.example\"},"+
			"{\"name\":\"其它环境\",\"ip\":\"192.168.0.\",\"port\":\"8080\",\"imgHead\":\"\"}]";
	private void setupData(){
		ArrayList<NetInfoEntity> newData = new Gson().fromJson(data, 
				new TypeToken<ArrayList<NetInfoEntity>>() {}.getType());
		adapter.setData(newData);//设置数据
		
		//查看当前手机配置的信息
		NetInfoEntity info = (NetInfoEntity) AppContext.getACache().getAsObject("key_appconfig");
		String address = "当前地址\n"+AppConstants.currentAddress;
		netTV.setText(address);
		//显示下拉时选择的环境
		int selectPosition = 0;
		for (int i = 0; i < newData.size(); i++) {
			NetInfoEntity entity = newData.get(i);
			if (null != info && StringUtils.equals(info.getName(),entity.getName())) {
				selectPosition = i;
			}
		}
		// This selection fires onItemSelected, which fills the text fields.
		selectSpinner.setSelection(selectPosition);//设置当前选择的
	}
	
	final void resetView(NetInfoEntity entity){
		et1.setText(entity.getIp());
		// Puts the cursor after the last character of the ip text.
		et1.setSelection(entity.getIp().length());
		et2.setText(entity.getPort());
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		
		comfirmTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectInfo != null) {
					// Only the entry with this name takes the typed values; any other entry is
					// shown and saved with its parsed ip and port.
					boolean isOthers = StringUtils.equals("其它环境", selectInfo.getName());
					if (isOthers) {
						selectInfo.setIp(et1.getText().toString());
						selectInfo.setPort(et2.getText().toString());
						selectInfo.setImgHead("http://"+et1.getText().toString());
					}
					showMessageDialog("温馨提示", "配置信息\n1)地址："+selectInfo.getIp()+"\n2)端口："+selectInfo.getPort()+"\n重新配置网络环境后将会自动退出APP，请确定好配置信息再进行操作。", new OnClickListener() {
						@Override
						public void onClick(View v) {
							showLoadProgress("正在配置...");
							//保存配置后退出APP
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Runs after 400 ms; the cache write comes before exitApp so
									// the entry exists under the key setupData reads.
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											dismissLoadProgress();
											AppContext.getACache().put("key_appconfig", selectInfo);
											AppManager.getAppManager().exitApp();
										}
									}, 400);
								}
							}).start();
						}
					});
				}
			}
		});
		
		selectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectInfo = (NetInfoEntity) adapter.getItem(position);
				if (null != selectInfo) {
					resetView(selectInfo);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}
	
	/**
	 * Spinner adapter showing each entry's name in the item_netconfig row.
	 */
	static class NetSelectAdapter extends Base2Adapter{

		static class ViewHolder{
			TextView nameTV;
			public ViewHolder(View v){
				nameTV = (TextView) v.findViewById(R.id.nameTV);
			}
		}

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled view without a tag is inflated fresh, so the cast below only sees tagged
			// rows.
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater inflater = getLayoutInflater(parent.getContext());
				convertView = inflater.inflate(R.layout.item_netconfig, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			NetInfoEntity entity = (NetInfoEntity) getItem(position);
			if (null != entity) {
				viewHolder.nameTV.setText(entity.getName());
			}
			return convertView;
		}
		
	}
	
}
