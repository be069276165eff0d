/*
 * Lets the user finish binding a bank card by entering the SMS code sent to the card's mobile
 * number. initView takes the Bean stored under "bindCardBean" in the hosting activity's intent
 * extras, reads the phone from it, and starts the resend countdown at once. loadData puts the
 * masked phone into the prompt. Asking for a new code stores the returned ticket on that same
 * Bean, and the confirm button sends the Bean's bank id, bank number and ticket together with the
 * typed code.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.dialog.ValidatePhoneDialogFragment;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePhoneFragment extends BaseFragment {

	private TextView phoneTipsTV;
	private String phone;
	private TextView getMsgCodeTV;
	private TextView sendPhoneCodeTipsTV;
	ClearEditText msgCodeET;
	private Button confirmBT;
	Bean beanSina;
	private String bankNum;
	private GetMsgTimer timer;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_validate_phone;
	}
	@Override
	protected void initView(View view) {
		super.initView(view);
		// mContext is the hosting activity here; if it has no extras or no Bean, phone stays null
		// and loadData leaves the prompt text unchanged.
		Bundle b = mContext.getIntent().getExtras();
		if (b!=null) {
			beanSina = (Bean)b.getSerializable("bindCardBean");
			if (beanSina!=null) {
				phone = beanSina.getMobile();
			}
		}
		phoneTipsTV = (TextView)view.findViewById(R.id.fragment_validate_phone_tv_phone_tips);
		getMsgCodeTV = (TextView)view.findViewById(R.id.include_getmsg_tv_send_code);
		sendPhoneCodeTipsTV=(TextView)view.findViewById(R.id.fragment_validate_phone_tv_send_code_tips);
		msgCodeET = (ClearEditText)view.findViewById(R.id.include_getmsg_et_msgcode);
		confirmBT = (Button)view.findViewById(R.id.bt_globle);
		// The countdown runs on getMsgCodeTV from the moment the view is built, before the user
		// taps anything.
		doTimerCount();
	}
	@Override
	protected void loadData() {
		super.loadData();
		// The prompt is only rebuilt for a non-null, non-empty phone.
		if (phone!=null&&!"".equals(phone)) {
			String sensitiveMobile = StringUtils.formatMobile(phone);
			String more = "请输入"+sensitiveMobile+"收到的短信验证码";
			SpannableStringBuilder builderPhone = new SpannableStringBuilder(more);
			// The masked number inside the sentence gets its own colours and a 14 dp size,
			// converted to pixels for this device.
			StringUtils.setTextClick(builderPhone, false, more, sensitiveMobile, getResources().getColor(R.color.ff774d), getResources().getColor(2131624282), DeviceUtils.dp2px(mContext,14), null);
			phoneTipsTV.setText(builderPhone);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		ViewUtils.setTextChangerListener(msgCodeET, confirmBT);
		confirmBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String msgCode = msgCodeET.getText().toString().trim();
				// Input is trimmed first; a code that fails isMsgCode only shows a toast and sends
				// no request.
				if (!StringUtils.isMsgCode(msgCode)) {
					AppContext.showToast("验证码格式错误");
					return;
				}
				// Both callbacks below dismiss this progress view, so it cannot stay on screen
				// after a reply.
				showLoadProgress("正在加载中");
				UserApi.bindBankCardAdvance(beanSina.getBankId(), beanSina.getBankNum(), beanSina.getTicket(), msgCode, new BaseResponseHandler(){

					@Override
					public void onRequestSuccess(BaseResponse response) {
						super.onRequestSuccess(response);
						dismissLoadProgress();
						// On success it only shows a toast, and this fragment stays on screen.
						AppContext.showToast("绑卡成功！跳转到下一步");
					}

					@Override
					public void onRequestFailure(BaseResponse response) {
						super.onRequestFailure(response);
						dismissLoadProgress();
						AppContext.showToast(response.getErrMsg());
					}
				});
			}
		});
		getMsgCodeTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMsgCode();
			}
		});
		sendPhoneCodeTipsTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				new ValidatePhoneDialogFragment().show(fm, "validate_phone");
			}
		});
	}
	/**
	 * Restarts the countdown before the request, so the send button is blocked again even if the
	 * request then fails.
	 */
	final void getMsgCode() {
		doTimerCount();
		UserApi.bindBankCard(beanSina, new BaseResponseHandler(){

			@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);
				AppContext.showToast("获取验证码成功");
				try {
					JSONObject json = new JSONObject(response.getData());
					// getString throws JSONException when "ticket" is absent, which reaches the
					// catch. Because the success toast is already shown, a failure toast can
					// follow it.
					if (!StringUtils.isEmpty(json.getString("ticket"))) {
						String ticket = json.getString("ticket");
						beanSina.setTicket(ticket);
					}else{
						AppContext.showToast("获取验证码失败！");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppContext.showToast("获取验证码失败！");
				}
			}

			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);
				AppContext.showToast(response.getErrMsg());
			}
		});
	}
	/**
	 * Replaces the timer field with a new 60 000 ms countdown ticking every 1000 ms on
	 * getMsgCodeTV.
	 */
	private void doTimerCount() {
		// 计时
		if (timer != null) {
			timer = null;
		}
		timer = new GetMsgTimer(60 * 1000, 1000, getMsgCodeTV);
		timer.start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	};
}
