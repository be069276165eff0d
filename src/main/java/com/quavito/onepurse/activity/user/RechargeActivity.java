/*
 * Lets the user top up their balance against one of their bound bank cards. On load, pre() fetches
 * the cards and preselects the first one. The amount field enables the next button only for
 * amounts of 100 or more. The next button runs two chained requests, and the URL from the second
 * one opens in RechargeWebActivity. The shared bankCard field is set by pre() or by a pick
 * returned from card management, and doNext() reads its rid, so it relies on a card having been
 * loaded. Two tip lines carry clickable spans, one for the bank list page and one for the service
 * call screen.
 */
package com.quavito.onepurse.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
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
import com.quavito.onepurse.common.ClickText;
import com.quavito.onepurse.common.fuyou.PayObject;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    EditText valueET;
    Button nextBT;

    /**
     * Cards parsed from the pre() response; only the first entry is used, as the default
     * selection.
     */
    ArrayList<BankCard> bankCards;

    /**
     * Card the top-up is made against, either the first card from pre() or the one returned from
     * card management; doNext() reads its rid.
     */
    BankCard bankCard;
    /**
     * Mirrors the typed amount; amounts below 100 are shown through StringUtils.formatAmount,
     * others as typed.
     */
    TextView amountTV;
    private TextView bankTV;
    private TextView cardNumTV;
    private TextView tipTV2;
    private TextView tipTV3;
    private LinearLayout cardLL;

    /**
     * initTip2 finds its click span by subtracting the length of the trailing phrase from this
     * string's length, so that phrase must stay at the very end.
     */
    private final static String TIP2 = "2、您的账户资金由第三方支付平台全程托管保障资金安全,点击查看 支持银行及限额";
    /**
     * initTip3 spans the last callNum.length() characters, so the phone number here must stay last
     * and match callNum.
     */
    private final static String TIP3 = "3、如果充值金额没有及时到账或者需要其他咨询，欢迎致电客服：400-0000-000";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getResources().getString(R.string.I_want_to_topup));
        valueET = (EditText) findViewById(R.id.inputValueEditLL);
        nextBT = (Button) findViewById(R.id.nextBT);
        amountTV = (TextView) findViewById(R.id.amountTV);
        bankTV = (TextView) findViewById(R.id.bankTV);
        cardNumTV = (TextView) findViewById(R.id.cardNumTV);
        tipTV2 = (TextView) findViewById(R.id.tipTV2);
        tipTV3 = (TextView) findViewById(R.id.tipTV3);
        cardLL = (LinearLayout) findViewById(R.id.cardLL);

        // Stays disabled until afterTextChanged sees an amount of at least 100.
        nextBT.setEnabled(false);
        initTip2();
        initTip3();
    }

    @Override
    protected void loadData() {
        super.loadData();
        pre();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult in the card row listener; a cancelled
        // pick or a missing "bankCard" extra leaves the current card unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            BankCard bankCard = (BankCard) data.getSerializableExtra("bankCard");
            if (bankCard != null) {
                this.bankCard = bankCard;
                initBankCard(bankCard);
            }
        }
    }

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "50" parses to 50.0, below 100, so the button stays disabled and
                // amountTV shows the formatted value; "150" enables it and shows "150"; empty text
                // disables it and clears amountTV.
                String val = valueET.getText().toString();
                boolean isEnable = false;
                if (val.length() > 0) {
                    try {
                        Float v = Float.valueOf(val);
                        if (v < 100.0f) {
                            isEnable = false;
                            // amounts below the minimum are shown formatted
                            try {
                                val = StringUtils.formatAmount(val);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            isEnable = true;
                        }
                    } catch (NumberFormatException e) {
                        isEnable = true;
                        e.printStackTrace();
                    }
                }
                nextBT.setEnabled(isEnable);
                amountTV.setText(val);
            }
        });
        cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, BankCardManagementActivity.class);
                // Asks the card management screen to act as a picker; its choice comes back
                // through onActivityResult with request code 1.
                intent.putExtra("is_select_card", true);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Runs two requests in sequence: toDeposit first, then deposit2 only if toDeposit succeeds,
     * with the selected card's rid and the trimmed amount. The progress dialog stays up across
     * both and is dismissed on either failure or on the final success.
     */
    final void doNext() {
        // Read once and captured by the nested callback, so edits made while the requests run do
        // not change the amount sent.
        final String amt = valueET.getText().toString().trim();

        showLoadProgress("加载中...");
        UserApi.toDeposit(new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse message) {
                super.onRequestFailure(message);
                dismissLoadProgress();
                AppContext.showToast(message.getErrMsg());
            }

            @Override
            public void onRequestSuccess(BaseResponse message) {
                super.onRequestSuccess(message);
                UserApi.deposit2(bankCard.getRid(), amt,
                        new BaseResponseHandler() {
                            @Override
                            public void onRequestFailure(BaseResponse message) {
                                super.onRequestFailure(message);
                                dismissLoadProgress();
                                AppContext.showToast(message.getErrMsg());
                            }

                            @Override
                            public void onRequestSuccess(BaseResponse message) {
                                super.onRequestSuccess(message);
                                dismissLoadProgress();
                                Gson gson = new Gson();
                                // The response data is parsed as a PayObject and its url is loaded
                                // in RechargeWebActivity; if parsing yields null, nothing opens,
                                // though the dialog is already dismissed.
                                PayObject payObject = gson.fromJson(message.getData(), PayObject.class);
                                if (payObject != null) {
                                    Intent intent = new Intent(RechargeActivity.this,RechargeWebActivity.class);
                                    intent.putExtra("url", payObject.getUrl());
                                    startActivity(intent);
                                }
                            }
                        }
                );
            }
        });


    }

    /**
     * Only refreshes the labels; callers set the bankCard field themselves.
     */
    final void initBankCard(BankCard card) {
        bankTV.setText(card.getBank());
        cardNumTV.setText(card.getCardNum());
    }

    /**
     * Turns the trailing phrase of TIP2 into a coral clickable span that opens the bank list page.
     * LinkMovementMethod lets the span receive taps, and the transparent highlight stops a colour
     * flash on press.
     */
    private void initTip2() {
        SpannableString tipStr = new SpannableString(TIP2);
        ClickText clickText = new ClickText(true, getResources().getColor(R.color.coral));
        // The start index is the full length minus the phrase length, so the span covers exactly
        // the last seven characters of TIP2.
        tipStr.setSpan(clickText, tipStr.length() -
                "支持银行及限额".length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTV2.setText(tipStr);
        tipTV2.setMovementMethod(LinkMovementMethod.getInstance());
        tipTV2.setHighlightColor(Color.TRANSPARENT);
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(RechargeActivity.this, SimpleBackPage.BANKLISTPAGE);
            }
        });
    }

    /**
     * Same pattern as initTip2: the span covers the trailing phone number, and a tap passes its
     * digits without dashes to the service call screen.
     */
    private void initTip3() {
        final String callNum = "400-0000-000";
        SpannableString tipStr = new SpannableString(TIP3);
        ClickText clickText = new ClickText(true, getResources().getColor(R.color.coral));
        tipStr.setSpan(clickText, tipStr.length() -
                callNum.length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTV3.setText(tipStr);
        tipTV3.setMovementMethod(LinkMovementMethod.getInstance());
        tipTV3.setHighlightColor(Color.TRANSPARENT);
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showServicesCallActivity(RechargeActivity.this, "4000000000");
            }
        });
    }

    /**
     * Loads the user's cards through doPreWithdraw; the response data is a JSON object whose
     * "cards" field holds a JSON array of BankCard. On failure a retry layout is shown whose click
     * calls pre() again.
     */
    final void pre() {
        UserApi.doPreWithdraw(new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse message) {
                super.onRequestFailure(message);
                showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pre();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                try {
                    JSONObject json = new JSONObject(baseResponse.getData());
                    String cardsJson = json.getString("cards");
                    Gson gson = new Gson();
                    bankCards = gson.fromJson(cardsJson,
                            new TypeToken<ArrayList<BankCard>>() {
                            }.getType());
                    // With at least one card, the first is preselected and the content shown; with
                    // an empty or null list, the fail layout offers to open settings and closes
                    // this screen.
                    if (bankCards != null && bankCards.size() > 0) {
                        bankCard = bankCards.get(0);
                        initBankCard(bankCard);
                        showLoadSuccessLayout();
                    } else {
                        showLoadingFailLayout("您还没有绑定银行卡，点击前往", false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.showSimpleBack(RechargeActivity.this, SimpleBackPage.SETTING);
                                RechargeActivity.this.finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
