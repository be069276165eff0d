/*
 * Shows the user's bound bank card, takes a deposit amount and starts an online payment for it.
 * loadData fetches the card list and shows the first card through setupBankCard. A card posted on
 * the RxBus "select_bankcard" tag replaces that card, and a true value on "recharge_finish" closes
 * the host activity. Typing an amount enables the next button and mirrors the amount in amountTV.
 * doNext makes two chained server calls and opens RechargeWebActivity with the returned payment
 * URL, while the switch row shows or hides the per-bank limit list and rotates an arrow.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.RechargeWebActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.fuyou.PayObject;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.BankLimitEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;
import com.quavito.onepurse.v2.module.user.ui.RechargeLimitAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class RechargeFragment extends BaseFragment {

	private static final String TIP = "1、为了您的账户安全，请确认实名认证、手机绑定和交易密码都已设置完成。\r\n" +
			"2、您的账户资金由第三方支付平台全程托管保障资金安全。\r\n" +
			"3、如果充值金额没有及时到账或者需要其它咨询请联系在线客服，或致电400-1234-567。";
	
    /**
     * Rebuilt on every setupBankCard call and attached to listView, which lives inside limitFL.
     */
    private RechargeLimitAdapter adapter;

    EditText valueET;
    
    Button nextBT;
    
    TextView amountTV;
    
    private TextView bankTV;
    
    private TextView cardNumTV;
    
    private TextView limitTV;
    
    /**
     * The card currently shown; only setupBankCard assigns it, and doNext sends its rid with the
     * deposit request.
     */
    BankCard bankCard;
    
    private ImageView bankIV;
    
    private TextView tipTV;
    
    private ListView listView;

	/**
	 * Both observables are kept as fields so onDestroy can unregister the exact instances
	 * registered in initRxBus.
	 */
	private Observable<BankCard> mObservable;

	private Observable<Boolean> mBooleanObservable;
    
    /**
     * JSON array of per-bank single-transaction and daily limits; setupBankCard parses it on each
     * call to fill both limitTV and the limit list.
     */
    private String bankList = "[{\"bank\":\"工商银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"2万\"},{\"bank\":\"农业银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2000元\",\"maxPerDay\":\"1万\"},{\"bank\":\"中国银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"建设银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"5万\"},{\"bank\":\"邮政储蓄银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"平安银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"民生银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"光大银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"广发银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"中信银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"兴业银行\",\"type\":\"借记卡\",\"maxPerOne\":\"1万\",\"maxPerDay\":\"5万\"},{\"bank\":\"华夏银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"},{\"bank\":\"招商银行\",\"type\":\"借记卡\",\"maxPerOne\":\"1000元\",\"maxPerDay\":\"5万\"},{\"bank\":\"浦发银行\",\"type\":\"借记卡\",\"maxPerOne\":\"2万\",\"maxPerDay\":\"5万\"}]";


	@Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void initView(View rootView) {
    	valueET = (EditText) rootView.findViewById(R.id.value_ET);
    	nextBT = (Button) rootView.findViewById(R.id.next_BT);
    	amountTV = (TextView) rootView.findViewById(R.id.amount_TV);
    	bankTV = (TextView) rootView.findViewById(R.id.bank_TV);
    	cardNumTV = (TextView) rootView.findViewById(R.id.card_num_TV);
    	tipTV = (TextView) rootView.findViewById(R.id.tip_TV);
    	bankIV = (ImageView) findViewById(R.id.bank_IV);
    	limitTV = (TextView) findViewById(R.id.limit_TV);
    	listView = (ListView) this.rootView.findViewById(R.id.get_cash_desc_LV);
    	limitFL = (FrameLayout) this.rootView.findViewById(R.id.limit_FL);
    	// rootLL must be assigned here, before setupCustomAnimations below reads it.
    	rootLL = (LinearLayout) this.rootView.findViewById(R.id.root_LL);
    	arrowIV = (ImageView) this.rootView.findViewById(R.id.arrow_IV);
    	// Stays disabled until the text watcher sees a non-empty amount.
    	nextBT.setEnabled(false);
    	
    	initTip();
    	setupCustomAnimations();
    }
    
    LinearLayout rootLL;

    FrameLayout limitFL;
    
	ImageView arrowIV;
	
	/**
	 * True while limitFL is visible; the switch click reads it before flipping it.
	 */
	boolean hasShowList = false;
	
	ArrayList<BankCard> bankCards;
	
	/**
	 * Installs a LayoutTransition on rootLL so children appearing, or disappearing during a
	 * change, fade by alpha; the other transition types keep LayoutTransition's defaults.
	 */
	private void setupCustomAnimations() {
        // Setup the transition to listen to all types of events
        LayoutTransition transition = new LayoutTransition();

        // Animator durations are in milliseconds, so these fades take 2 ms.
        final int DURATION = 2;

        // Mark this as appearing (APPEARING)
        ObjectAnimator appearWhileResizingAnimator = ObjectAnimator.ofFloat(null, "alpha", 0, 1);
        appearWhileResizingAnimator.setDuration(DURATION);
        transition.setAnimator(LayoutTransition.APPEARING, appearWhileResizingAnimator);

        // Mark this as disappearing while changing
        ObjectAnimator disappearWhileResizingAnimator = ObjectAnimator.ofFloat(null, "alpha", 1, 0);
        disappearWhileResizingAnimator.setDuration(DURATION);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, disappearWhileResizingAnimator);
        // And finally, "listen" to all transitions
        rootLL.setLayoutTransition(transition);
    }

    @Override
    protected void loadData() {
    	super.loadData();
    	// The response data is a JSON object whose "cards" field holds the array of bound cards.
    	UserApi.doPreWithdraw(new BaseResponseHandler() {
    		@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(response.getData());
					String array = jsonObject.getString("cards");
					bankCards = new Gson().fromJson(array,
							new com.google.gson.reflect.TypeToken<ArrayList<BankCard>>() {
							}.getType());
					
					// A missing or empty card list shows the fail layout; tapping it opens the
					// user info page and finishes the host activity.
					if (bankCards == null || bankCards.size() <= 0) {
						showLoadingFailLayout("您还没有绑定银行卡，点击前往", false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UIHelper.showSimpleBack(mContext, SimpleBackPage.USER_INFO);
								mContext.finish();
							}
						});
					} else {
						// The first card in the server list is the default selection.
						setupBankCard(bankCards.get(0));
						showLoadSuccessLayout();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);
				showLoadingFailLayout(mContext.getResources().getString(R.string.info_load_fail), true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry simply repeats the whole load.
						loadData();
					}
				});
			}
		});
    }
    
    @Override
    protected void initRxBus() {
    	super.initRxBus();
    	// Another screen posts the card the user picked; null events are ignored.
    	mObservable = RxBus.get().register("select_bankcard", BankCard.class);
		mObservable.subscribe(new Action1<BankCard>() {
			@Override
			public void call(BankCard event) {
				if (event != null) {
					setupBankCard(event);
				}
			}
		});
		mBooleanObservable = RxBus.get().register("recharge_finish", Boolean.class);
    	mBooleanObservable.subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean event) {
				// Only true closes the host activity; false does nothing.
				if (event) {
					mContext.finish();
				}
			}
		});
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Unregistering stops the bus from delivering events to this destroyed fragment.
    	RxBus.get().unregister("select_bankcard", mObservable);
    	RxBus.get().unregister("recharge_finish", mBooleanObservable);
    };

    @Override
    protected void setListener() {
    	super.setListener();
    	nextBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				String input = valueET.getText().toString();
				boolean flag = true;
				// An empty field shows "0" and disables the button. Only emptiness is checked
				// here; doNext trims the value later.
				if (input.length() <= 0) {
					flag = false;
					amountTV.setText("0");
				} else {
					amountTV.setText(input);
				}
				nextBT.setEnabled(flag);
			}
		});
    	findViewById(R.id.switch_LL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rotation uses the state before the toggle: a hidden list (false) turns the
				// arrow to 270 degrees, a shown list (true) to 90.
				rotateSwitcherIcon(arrowIV, hasShowList, 350);
				if (hasShowList) {
					limitFL.setVisibility(View.GONE);
				} else {
					limitFL.setVisibility(View.VISIBLE);
				}
				hasShowList = !hasShowList;
			}
		});
    }

    final void doNext() {
    	// Trimmed once and captured as final so both nested callbacks send and forward the same
    	// amount.
    	final String value = valueET.getText().toString().trim();
		showLoadProgress("加载中...");
    	// toDeposit must succeed before deposit2 is sent with the card rid and amount. The
    	// progress dialog is dismissed on every terminal path, so after the first success it stays
    	// up until deposit2 answers.
    	UserApi.toDeposit(new BaseResponseHandler() {
    		@Override
    		public void onRequestSuccess(BaseResponse response) {
    			super.onRequestSuccess(response);
				UserApi.deposit2(bankCard.getRid(), value, new BaseResponseHandler() {
					@Override
					public void onRequestSuccess(BaseResponse response) {
						super.onRequestSuccess(response);
						dismissLoadProgress();
						// The data is parsed into a PayObject; a null result returns without any
						// message, otherwise its URL and the amount are passed to the web
						// activity.
						PayObject payObject = new Gson().fromJson(response.getData(), PayObject.class);
						if (payObject == null) {
							return;
						}
						Intent intent = new Intent(mContext, RechargeWebActivity.class);
						intent.putExtra("recharge_value", value);
						intent.putExtra("url", payObject.getUrl());
						startActivity(intent);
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
    		public void onRequestFailure(BaseResponse response) {
    			super.onRequestFailure(response);
    			dismissLoadProgress();
    			AppContext.showToast(response.getErrMsg());
    		}
    	});
    }

    final void setupBankCard(BankCard card) {
    	bankCard = card;
    	bankTV.setText(card.getBank());
    	cardNumTV.setText(card.getCardNum());
    	// Cleared first so a card with no matching limit entry shows no limit text, rather than
    	// the previous card's.
    	limitTV.setText("");
    	ArrayList<BankLimitEntity> list = new Gson().fromJson(bankList, new com.google.gson.reflect.TypeToken<ArrayList<BankLimitEntity>>() {
		}.getType());
    	for (BankLimitEntity entity : list) {
			// Matches when the card's bank name contains an entry's bank name; the first such
			// entry in array order wins and the loop stops.
			if (card.getBank().contains(entity.getBank())) {
				limitTV.setText("该银行卡单笔限额" + entity.getMaxPerOne() + "，单日限额" + entity.getMaxPerDay());
				break;
			}
		}
    	// The adapter always gets the full bank list, whichever card is selected.
    	adapter = new RechargeLimitAdapter();
    	adapter.setData(list);
    	listView.setAdapter(adapter);
    	// The bank icon is resolved from the card's bank name by StringUtils.
    	bankIV.setImageResource(StringUtils.getBankIconRes(card.getBank()));
    }
    
    private void initTip() {
    	String text = "1、为了您的账户安全，请确认实名认证、手机绑定和交易密码都已设置完成。\r\n" +
				"2、您的账户资金由第三方支付平台全程托管保障资金安全。\r\n" +
				"3、如果充值金额没有及时到账或者需要其它咨询请联系在线客服，或致电400-1234-567。";
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// Makes two phrases of the tip clickable: the customer-service phrase opens the service
		// screen, and the phone number opens the call screen with the number given as digits only,
		// without dashes.
		StringUtils.setTextClick(builder, true, text, "在线客服", getResources().getColor(R.color.action_bar_press_color), 
				getResources().getColor(2131624282), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.gotoCustomerService(mContext);
					}
		});
		StringUtils.setTextClick(builder, true, text, "400-1234-567", getResources().getColor(R.color.action_bar_press_color), 
				getResources().getColor(2131624282), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.showServicesCallActivity(mContext, "4001234567");
					}
		});
		tipTV.setText(builder);
		// A movement method is needed for the clickable spans to receive touches in a TextView.
		tipTV.setMovementMethod(new LinkTouchMovementMethod());
    }
    
    final void rotateSwitcherIcon(View view, boolean is_close, int duration) {
		// The rotation is absolute, not relative, so repeated taps alternate between 90 and 270
		// degrees instead of accumulating.
		float rotationDegree = is_close ? 90 : 270;
		ViewPropertyAnimator.animate(view).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).rotation(rotationDegree).start();
	}
}
