/*
 * Shows a withdrawal form for moving an entered amount to a bound bank card. `loadData` fetches
 * the balance and card list, then either shows the first card or a prompt to bind one; cards
 * published on the RxBus key "select_bankcard" replace the displayed card. Each edit of the amount
 * is checked against the stored `balance`, which toggles the submit button. The button calls
 * `doNext`, which submits the amount and opens a web page built from the response data.
 */
package com.quavito.onepurse.activity.sinapay;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class SinaWithdrawFragment extends BaseFragment {

	private EditText valueET;
	TextView nextBT;
	private TextView bankTV;
	private TextView cardNumTV;
	private ImageView bankIV;

	TextView balanceTV;
	private TextView tipTV;
	TextView descTV;

	String balance;
	ArrayList<BankCard> bankCards;
	/**
	 * `initTip` makes the service-number substring of this text clickable, so the substring it
	 * passes must appear here verbatim.
	 */
	private static final String TIP = "1、平台推广期间，提现手续费全免。" + "\n" +
			"2、当日15:00前申请提现T+1到账，15:00后申请提现T+2到账。" + "\n" +
			"3、为了资金安全，新浪托管规定每笔限额5万，单日最高提现额度50万，超过此提现额度时请直接联系客服处理400-0000-000。";
	@Override
	protected int getLayoutId() {
		return R.layout.activity_sina_recharge;
	}

	@Override
	protected void initView(View view) {
		valueET = view.findViewById(R.id.et_value);
		nextBT = view.findViewById(R.id.start_up);
		// The button stays disabled until `afterTextChanged` sees a non-empty amount that does not
		// exceed the balance.
		nextBT.setEnabled(false);
		bankTV = view.findViewById(R.id.start_down);
		cardNumTV = view.findViewById(R.id.start_right);
		bankIV = view.findViewById(R.id.start_left);
		balanceTV = view.findViewById(R.id.birthday_right);
		tipTV = view.findViewById(R.id.anchor);
		descTV = view.findViewById(R.id.anchor2);
		initTip();
	}

	private Observable<BankCard> mObservable;

	@Override
	protected void initRxBus() {
		super.initRxBus();

		// Any non-null card published under this key is shown in place of the current one;
		// `onDestroy` unregisters with the same key and observable.
		mObservable = RxBus.get().register("select_bankcard", BankCard.class);
		mObservable.subscribe((new Action1<BankCard>() {
			@Override
			public void call(BankCard obj) {
				if (obj != null) {
					setupBankCard(obj);
				}
			}
		}));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RxBus.get().unregister("select_bankcard", mObservable);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The response data is expected to be a JSON object with "cards" and "balance"; `balance`
		// is kept in the field so the text watcher can validate amounts against it.
		UserApi.doPreWithdraw(new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);
				
				try {
					// If a key is missing, `getString` throws `JSONException`; the handler below
					// only prints it, so neither the success layout nor the fail layout is shown.
					JSONObject json = new JSONObject(response.getData());
					String cardJson = json.getString("cards");
					balance = json.getString("balance");
					balanceTV.setText(StringUtils.formatAmount(balance) + "元");
					bankCards = new Gson().fromJson(cardJson, new TypeToken<ArrayList<BankCard>>()
                    {}.getType());
					// The first card becomes the default. A null or empty list shows a prompt
					// whose click opens the settings page and finishes the host activity.
					if (bankCards != null && bankCards.size() > 0) {
						setupBankCard(bankCards.get(0));
						showLoadSuccessLayout();
					} else {//没有绑定银行卡，引导绑定
						showLoadingFailLayout("您还没有绑定银行卡，点击前往", false, new OnClickListener() {
							@Override
							public void onClick(View v) {
								UIHelper.showSimpleBack(mContext, SimpleBackPage.SETTING);
								mContext.finish();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);

				// The retry listener calls `loadData` again, which repeats the whole request.
				showLoadingFailLayout(mContext.getResources().getString(R.string.load_data_fail), true,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								loadData();
							}
						});
			}
		});
	}

	/**
	 * Sends the trimmed text as the amount. On success the response data goes to the web activity;
	 * on failure the server's error message is toasted. The progress dialog is dismissed on both
	 * paths.
	 */
	final void doNext() {
		String value = valueET.getText().toString().trim();
		showLoadProgress("加载中...");
		UserApi.withdrawToSina(value, new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);
				
				dismissLoadProgress();
				UIHelper.showSinaWebActivity(mContext, "新浪支付", response.getData());
			}

			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);
				
				dismissLoadProgress();
				AppContext.showToast(response.getErrMsg());
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();

		nextBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doNext();
			}

		});

		valueET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String amount = s.toString();
				// Both sides go through `StringUtils.parseFloat`. For example, with balance
				// "100.00", typing "150" hides the balance, shows the over-limit message and
				// disables the button. Typing "50" restores the label and enables the button.
				if (StringUtils.parseFloat(amount) > StringUtils.parseFloat(balance)) {
					balanceTV.setVisibility(View.GONE);
					descTV.setText("输入金额超过可提现金额");
					descTV.setTextColor(mContext.getResources().getColor(R.color.dark_pink));
					nextBT.setEnabled(false);
				} else {
					balanceTV.setVisibility(View.VISIBLE);
					descTV.setText("可提现金额：");
					descTV.setTextColor(mContext.getResources().getColor(R.color.color_8));

					// An empty field still keeps the button disabled, even though it passed the
					// balance check.
					if (StringUtils.isEmpty(amount))
						nextBT.setEnabled(false);
					else
						nextBT.setEnabled(true);
				}

			}

		});
	}

	final void setupBankCard(BankCard bankCard) {
		bankTV.setText(bankCard.getBank());
		cardNumTV.setText(bankCard.getCardNum());
		// The icon resource is looked up from the bank name, not from the card number.
		bankIV.setImageResource(StringUtils.getBankIconRes(bankCard.getBank()));
	}
	
	private void initTip(){
		SpannableStringBuilder mStr = new SpannableStringBuilder(TIP);
		// The two colours are passed with the span; clicking it opens the call screen with the
		// number written without dashes.
		StringUtils.setTextClick(mStr, true, TIP,"400-0000-000", getResources().getColor(R.color.color_00af),getResources().getColor(R.color.color_f2), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.showServicesCallActivity(mContext,"4000000000");
			}
		});
		tipTV.setText(mStr);
		// This movement method is needed so that the clickable span receives touch events inside
		// the `TextView`.
		tipTV.setMovementMethod(new LinkTouchMovementMethod());
	}
	
}
