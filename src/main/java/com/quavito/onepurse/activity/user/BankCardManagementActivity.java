/*
 * Lists the user's bound bank cards in one of two modes chosen by the "is_select_card" extra. In
 * select mode a tap returns that card, and otherwise a tap leads into unbinding. initViews picks
 * the toolbar text and adapter for the mode and subscribes to "modify_bankcard". loadData fetches
 * the list, keeps it in bankCards for the click handler, and switches between the list, the
 * add-card row and the empty or failure layouts. Any "modify_bankcard" event simply reruns
 * loadData until onDestroy unregisters it.
 */
package com.quavito.onepurse.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.adapter.BankCardManagementAdapter;
import com.quavito.onepurse.activity.user.adapter.SelectBankCardAdapter;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 银行卡管理
 * "is_select_card" 为 true 时是选卡：点一张卡，通过 "bankCard" 返回 RESULT_OK(同时发出 "select_bankcard")；
 * 否则点卡申请解绑(修改绑定银行卡)，没有卡时可添加。卡有变动("modify_bankcard")时重新加载。
 */
public class BankCardManagementActivity extends BaseActivity {

    private ListView bankCardLV;
    private LinearLayout addBankCardLL;
    /**
     * It is typed as the shared base so either mode's adapter takes the same setData call.
     */
    private Base2Adapter adapter;
    boolean isSelectCard = false;
    /**
     * This stays null until the first successful response. Click positions index into it, and it
     * is the same list given to the adapter, so the order matches what is shown.
     */
    ArrayList<BankCard> bankCards;
    private Observable<Boolean> mModifyObservable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        isSelectCard = getIntent().getBooleanExtra("is_select_card", false);
        setToolbar(getString(isSelectCard ? R.string.select_bank_card : R.string.bank_card_management));
        bankCardLV = (ListView) findViewById(R.id.bank_card_lv);
        addBankCardLL = (LinearLayout) findViewById(R.id.add_bank_card_ll);
        adapter = isSelectCard ? new SelectBankCardAdapter() : new BankCardManagementAdapter();
        bankCardLV.setAdapter(adapter);

        // The same observable is passed to unregister in onDestroy. The Boolean payload is
        // ignored, and any event reloads.
        mModifyObservable = RxBus.get().register("modify_bankcard", Boolean.class);
        mModifyObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean changed) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserApi.getBankCardList(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Gson yields null for absent or empty data. Swapping in an empty list keeps the
                // adapter and the isEmpty checks below from seeing null.
                bankCards = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<BankCard>>() {
                        }.getType());
                if (bankCards == null) {
                    bankCards = new ArrayList<>();
                }
                adapter.setData(bankCards);
                // 只能绑定一张卡：没有卡时才显示添加
                addBankCardLL.setVisibility(!isSelectCard && bankCards.isEmpty() ? View.VISIBLE : View.GONE);
                if (isSelectCard && bankCards.isEmpty()) {
                    // With no cards to pick, select mode shows a message page without a retry
                    // action.
                    showLoadingFailLayout("您还没有绑定银行卡", false, null);
                } else {
                    showLoadSuccessLayout();
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Retry reruns all of loadData, including the request.
                showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        bankCardLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BankCard card = bankCards.get(position);
                if (isSelectCard) {
                    // The choice is delivered twice: on RxBus under "select_bankcard" for
                    // subscribers, and as the activity result for a caller waiting on it.
                    RxBus.get().post("select_bankcard", card);
                    Intent intent = new Intent();
                    intent.putExtra("bankCard", card);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("DSH".equals(card.getStatus())) {
                    AppContext.showToast("该银行卡正在解绑审核中");
                } else {
                    // Confirming only opens ModifyBindBankCardActivity. This screen changes
                    // nothing itself and reloads when "modify_bankcard" is later posted.
                    showMessageDialog("温馨提示", "确定要解绑尾号" + lastFour(card.getCardNum()) + "的银行卡吗？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ModifyBindBankCardActivity.class);
                                    // The extra key here is "BankCard" with a capital B, unlike
                                    // the "bankCard" key used for the select-mode result.
                                    intent.putExtra("BankCard", card);
                                    startActivity(intent);
                                }
                            });
                }
            }
        });
        addBankCardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showAddBankCardActivity(mContext, SimpleBackPage.ADD_BANKCARD, false);
            }
        });
    }

    /**
     * Returns the last four characters, or the input unchanged when it is null or shorter than
     * four. For example, "1234567890123456" gives "3456" and "123" stays "123".
     */
    private static String lastFour(String cardNum) {
        if (cardNum == null || cardNum.length() < 4) {
            return cardNum;
        }
        return cardNum.substring(cardNum.length() - 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("modify_bankcard", mModifyObservable);
    }
}
