/*
 * Lets the user withdraw balance to a bound bank card. Loading calls doPreWithdraw, which returns
 * the withdrawable balance and the card list. The first card is shown and kept in bankCard, and
 * the card picker can replace it through onActivityResult. The next button sends the selected
 * card's rid, the typed amount and the pay password to doWithdraw, which on success closes this
 * screen and opens the success page.
 */
package com.quavito.onepurse.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawActivity extends BaseActivity {
	
	private TextView bankTV;
	private TextView cardNumTV;
	private LinearLayout cardLL;
	private Button nextBT;
	TextView finalAmountTV;
	
	ClearEditText withdrawjeET,withdrawalPwdET;
	/**
	 * Raw balance string from the pre-withdraw response; it stays null when the server sends an
	 * empty value.
	 */
	String balance;
	/**
	 * Card the withdrawal goes to: first the card from the pre-withdraw response, later any card
	 * picked in BankCardManagementActivity.
	 */
	BankCard bankCard;
	ArrayList<BankCard> bankCards;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_i_withdraw;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		super.initViews(savedInstanceState);
		setToolbar(getString(R.string.user_i_withdraw));
		withdrawjeET = (ClearEditText)findViewById(R.id.withdrawjeET);
		withdrawalPwdET = (ClearEditText)findViewById(R.id.withdrawalPwdET);
		nextBT = (Button)findViewById(R.id.nextBT);
		bankTV = (TextView)findViewById(R.id.bankTV);
		cardNumTV = (TextView)findViewById(R.id.cardNumTV);
		cardLL = (LinearLayout)findViewById(R.id.cardLL);
		finalAmountTV = (TextView)findViewById(R.id.finalAmountTV);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// All data for this screen comes from the pre-withdraw call, and its failure layout
		// retries by calling preWithdraw again.
		preWithdraw();
	}
	
	final void preWithdraw() {
		UserApi.doPreWithdraw(new BaseResponseHandler(){
			@Override
			public void onRequestFailure(BaseResponse errorResponse) {
				super.onRequestFailure(errorResponse);
				showLoadingFailLayout(getString(R.string.error_view_load_error), true, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						preWithdraw();
					}
				});
			}
			
			@Override
			public void onRequestSuccess(BaseResponse successResponse) {
				super.onRequestSuccess(successResponse);
				try {
					JSONObject jsonObject = new JSONObject(successResponse.getData());
					// getString throws JSONException when a key is absent, and the catch below
					// only logs it, so neither layout method is called in that case.
					if(!StringUtils.isEmpty(jsonObject.getString("balance"))){
						balance = jsonObject.getString("balance");
						withdrawjeET.setHint("可提现金额: "+StringUtils.formatAmount(balance)+"元");
					}
					String cardsJsonString = jsonObject.getString("cards");
					Gson gson = new Gson();
					// The cards field is a JSON array string that Gson parses into BankCard
					// objects; a JSON null gives a null list, which the check below handles.
					bankCards = gson.fromJson(cardsJsonString, new TypeToken<ArrayList<BankCard>>(){}.getType());
					if(bankCards!=null&&bankCards.size()>0){
						// Only the first card is preselected; the user can switch cards by tapping
						// cardLL.
						bankCard = bankCards.get(0);
						initBankCard(bankCard);
						showLoadSuccessLayout();
					}else{
						// With no bound card there is nothing to withdraw to, so this failure
						// layout has no retry and instead opens the settings page and closes this
						// screen.
						showLoadingFailLayout("您还没有绑定银行卡，点击前往", false, new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								UIHelper.showSimpleBack(WithDrawActivity.this, SimpleBackPage.SETTING);
								finish();
							}
						});
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		ArrayList<EditText> views = new ArrayList<EditText>(2);
		views.add(withdrawjeET);
		views.add(withdrawalPwdET);
		ViewUtils.setAllTextChangedListener(views, nextBT);
		nextBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The amount and password are trimmed before sending, and the card id comes from
				// whichever card is currently selected.
				doWithdraw(bankCard.getRid(), withdrawjeET.getText().toString().trim(), withdrawalPwdET.getText().toString().trim());
			}
		});
		cardLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WithDrawActivity.this,BankCardManagementActivity.class);
				intent.putExtra("is_select_card", true);
				// Request code 1 is the one onActivityResult checks for when the picked card comes
				// back.
				startActivityForResult(intent, 1);
			}
		});
		
		withdrawjeET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The final amount mirrors the typed text unchanged, so typing 100 shows 100; it
				// falls back to 0.00 when the field is cleared.
				if(withdrawjeET.getText().toString().length()>0){
					finalAmountTV.setText(withdrawjeET.getText().toString());
				}else{
					finalAmountTV.setText("0.00");
				}
				
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 is handled, so cancelling the picker keeps
		// the current card.
		if(requestCode==1&&resultCode==Activity.RESULT_OK){
			BankCard card = (BankCard)data.getSerializableExtra("bankCard");
			// A result without a bankCard extra leaves the current selection unchanged.
			if(card!=null){
				bankCard = card;
				initBankCard(bankCard);
			}
		}
	}
	
	final void initBankCard(BankCard card) {
		bankTV.setText(card.getBank());
		cardNumTV.setText(card.getCardNum());
	}
	
	final void doWithdraw(String bankCardId, String amount, String paypassword){
		showLoadProgress(getString(R.string.loading));
		UserApi.doWithdraw(bankCardId, amount, paypassword, new BaseResponseHandler(){
			@Override
			public void onRequestFailure(BaseResponse errorResponse) {
				super.onRequestFailure(errorResponse);
				// The progress dialog is dismissed on both outcomes. On failure the server's error
				// message is shown and the user stays on the form to retry.
				dismissLoadProgress();
				AppContext.showToast(errorResponse.getErrMsg());
			}
			
			@Override
			public void onRequestSuccess(BaseResponse successResponse) {
				super.onRequestSuccess(successResponse);
				dismissLoadProgress();
				// The form is finished before the success page opens, so going back from that page
				// does not return here.
				finish();
				UIHelper.showSimpleBack(WithDrawActivity.this, SimpleBackPage.TXSUCCEED);
			}
		});
	}

}
