/*
 * Runs the withdrawal form. loadData fetches the withdrawable balance and the bound bank cards,
 * then preselects the first card and reveals the form, or sends the user to settings when no card
 * exists. The user can switch cards through BankCardManagementActivity; its result comes back in
 * onActivityResult and goes through setupBankCard, the one place that updates bankCard and its two
 * labels. Submitting sends the selected card's rid with the trimmed amount and password to
 * UserApi.doWithdraw. Success opens the success page and finishes the activity; failure shows the
 * server's message.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.quavito.onepurse.activity.user.BankCardManagementActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 提现: 取可提现金额和已绑定的银行卡，选卡后输入金额和交易密码提交，成功后显示提现申请成功
 */
public class WithDrawFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult to recognise the card picker's result.
     */
    private static final int REQUEST_SELECT_CARD = 1;

    private TextView bankTV;
    private TextView cardNumTV;
    private LinearLayout cardLL;
    private Button nextBT;
    TextView finalAmountTV;
    ClearEditText withdrawjeET, withdrawalPwdET;

    /**
     * Raw balance string from the server, used only to build the amount hint.
     */
    String balance;
    /**
     * Currently selected card; null until setupBankCard runs, which the submit handler checks
     * before sending anything.
     */
    BankCard bankCard;
    ArrayList<BankCard> bankCards;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        withdrawjeET = (ClearEditText) view.findViewById(R.id.withdrawjeET);
        withdrawalPwdET = (ClearEditText) view.findViewById(R.id.withdrawalPwdET);
        nextBT = (Button) view.findViewById(R.id.nextBT);
        bankTV = (TextView) view.findViewById(R.id.bankTV);
        cardNumTV = (TextView) view.findViewById(R.id.cardNumTV);
        cardLL = (LinearLayout) view.findViewById(R.id.cardLL);
        finalAmountTV = (TextView) view.findViewById(R.id.finalAmountTV);
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserApi.doPreWithdraw(new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The retry listener calls loadData again, which issues a new pre-withdraw
                // request.
                showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                try {
                    // The data string must be a JSON object; anything else throws JSONException
                    // and lands in the catch branch below.
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // optString returns an empty string when the key is missing, and the hint is
                    // then left as the layout defines it.
                    balance = jsonObject.optString("balance");
                    if (StringUtils.isNotEmpty(balance)) {
                        withdrawjeET.setHint("可提现金额: " + StringUtils.formatAmount(balance) + "元");
                    }
                    // getString throws when "cards" is absent, which also sends the load to the
                    // catch branch; otherwise Gson parses the string into a list of BankCard.
                    bankCards = new Gson().fromJson(jsonObject.getString("cards"),
                            new TypeToken<ArrayList<BankCard>>() {
                            }.getType());
                    // A null list and an empty list are both treated as no bound card.
                    if (bankCards != null && bankCards.size() > 0) {
                        // The first card returned is preselected; with cards [A, B] the form opens
                        // on A until the user picks another.
                        setupBankCard(bankCards.get(0));
                        showLoadSuccessLayout();
                    } else {
                        // 没有绑定银行卡，去设置里绑定
                        showLoadingFailLayout("您还没有绑定银行卡，点击前往", false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the settings page and finishes this activity, so coming
                                // back from settings does not land on this form again.
                                UIHelper.showSimpleBack(mContext, SimpleBackPage.SETTING);
                                mContext.finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        ArrayList<EditText> views = new ArrayList<>();
        views.add(withdrawjeET);
        views.add(withdrawalPwdET);
        // Hands both input fields and the submit button to ViewUtils.setAllTextChangedListener,
        // which links nextBT to what is typed in these fields.
        ViewUtils.setAllTextChangedListener(views, nextBT);
        nextBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected card there is no rid to send, so no request is made.
                if (bankCard == null) {
                    AppContext.showToast("请选择银行卡");
                    return;
                }
                // Amount and password are trimmed here but not otherwise checked before the
                // request.
                doWithdraw(bankCard.getRid(), withdrawjeET.getText().toString().trim(),
                        withdrawalPwdET.getText().toString().trim());
            }
        });
        cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BankCardManagementActivity.class);
                // This extra opens card management in selection mode; the chosen card is read back
                // from the "bankCard" extra in onActivityResult.
                intent.putExtra("is_select_card", true);
                startActivityForResult(intent, REQUEST_SELECT_CARD);
            }
        });
        withdrawjeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview copies the typed text as it is, or shows "0.00" when the field is
                // empty; typing 150 shows 150, and clearing the field shows 0.00.
                finalAmountTV.setText(s.length() > 0 ? s.toString() : "0.00");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass, so a cancelled picker or a missing intent keeps the current
        // card.
        if (requestCode == REQUEST_SELECT_CARD && resultCode == Activity.RESULT_OK && data != null) {
            BankCard card = (BankCard) data.getSerializableExtra("bankCard");
            if (card != null) {
                setupBankCard(card);
            }
        }
    }

    /**
     * Every change of selection goes through here, so bankCard and both labels always describe the
     * same card.
     */
    final void setupBankCard(BankCard card) {
        bankCard = card;
        bankTV.setText(card.getBank());
        cardNumTV.setText(card.getCardNum());
    }

    final void doWithdraw(String bankCardId, String amount, String paypassword) {
        // The progress dialog is dismissed in both callbacks below.
        showLoadProgress(getString(R.string.loading));
        UserApi.doWithdraw(bankCardId, amount, paypassword, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                dismissLoadProgress();
                AppContext.showToast(response.getErrMsg());
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                dismissLoadProgress();
                // The success page opens first, then this activity finishes, so back does not
                // return to the filled form.
                UIHelper.showSimpleBack(mContext, SimpleBackPage.TXSUCCEED);
                mContext.finish();
            }
        });
    }
}
