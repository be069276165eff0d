/*
 * Runs a red package dialog: tapping the open image starts a frame animation and sends the receive
 * request through InvestApi with the cached user id and the money number. When the response data
 * is "sucess", the receive panel is swapped for the completed panel, the lucky amount is shown and
 * a notice sound plays. Any other data, or a failed request, dismisses the dialog and shows a
 * toast. The ok button posts two RxBus events and then dismisses. Both the arguments and the user
 * id are read in loadData, so the request only carries real values after loadData has run.
 */
package com.quavito.onepurse.activity.user.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

/**
 * 红包领取提示
 */
public class ReceiveRedPackageDialogFragment extends BaseDialogFragment {

    ImageView openIV;
    FrameLayout receiveFL, receiveCompleteFL;
    String inviterId;
    private TextView okTV;
    TextView receiveMoneyTV, redPackageTV;
    String moneyNum;
    String luckyAmt;
    private MediaPlayer mp = new MediaPlayer();

    /**
     * These empty defaults remain when loadData finds no cached user id or no arguments bundle.
     */
    public ReceiveRedPackageDialogFragment() {
        inviterId = "";
        moneyNum = "";
        luckyAmt = "";
    }

    /**
     * moneyNum is sent with the receive request, while luckyAmt is only displayed after a
     * successful receive.
     */
    public static ReceiveRedPackageDialogFragment newInstance(String moneyNum, String luckyAmt) {
        Bundle bundle = new Bundle();
        bundle.putString("moneyNum", moneyNum);
        bundle.putString("luckyAmt", luckyAmt);
        ReceiveRedPackageDialogFragment dialogFragment = new ReceiveRedPackageDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_red_package_income_hint;
    }

    @Override protected void initView(View view) {
        super.initView(view);
        openIV = (ImageView) view.findViewById(R.id.layout_red_open_iv);
        okTV = (TextView) view.findViewById(R.id.layout_red_ok_tv);
        receiveMoneyTV = (TextView) view.findViewById(R.id.layout_red_receive_money_tv);
        redPackageTV = (TextView) view.findViewById(R.id.dialog_red_package_income_hint_redPackage_tv);
        receiveFL = (FrameLayout) view.findViewById(R.id.layout_red_receive_fl);
        receiveCompleteFL = (FrameLayout) view.findViewById(R.id.layout_red_receive_complete_fl);
        // The dialog opens on the receive panel and keeps the completed panel hidden until the
        // request succeeds.
        receiveFL.setVisibility(View.VISIBLE);
        receiveCompleteFL.setVisibility(View.GONE);
    }

    @Override protected void loadData() {
        super.loadData();
        // The user id is copied only when both the account and its id are non-null.
        if (UserCache.getAccountEntity() != null
                && UserCache.getAccountEntity().getUserId() != null) {
            inviterId = UserCache.getAccountEntity().getUserId();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            moneyNum = bundle.getString("moneyNum");
            luckyAmt = bundle.getString("luckyAmt");
        }
    }

    @Override protected void setListener() {
        super.setListener();
        openIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openIV.setBackgroundResource(R.drawable.animation_list_red_envelopes_open);
                // The cast holds because the background was just set to the animation list
                // resource.
                final AnimationDrawable anim = (AnimationDrawable) (openIV.getBackground());
                anim.start();

                // The animation keeps running while the request is in flight; neither callback
                // stops it.
                InvestApi.getInvestRedPackageReceive(inviterId, moneyNum,
                        new BaseResponseHandler() {
                            @Override public void onRequestSuccess(BaseResponse response) {
                                super.onRequestSuccess(response);
                                String result = response.getData();
                                // Only an exact match with this literal counts as success; any
                                // other data, such as an error message from the server, becomes
                                // the toast text below.
                                if (result.equals("sucess")) {
                                    receiveFL.setVisibility(View.GONE);
                                    redPackageTV.setText("");
                                    receiveCompleteFL.setVisibility(View.VISIBLE);

                                    // The amount sits between "现金￥" and "元", with all three parts
                                    // in the same colour and the sizes 28 and 18 passed along.
                                    receiveMoneyTV.setText(StringUtils.setSpannableColor("现金￥",
                                            luckyAmt, "元", "#F5D38B", "#F5D38B", "#F5D38B", 28, 18));

                                    // MediaPlayer.create builds and prepares a new player for the
                                    // sound, separate from the mp field.
                                    MediaPlayer.create(mContext, R.raw.red_packet_notice).start();
                                } else {
                                    dismiss();
                                    AppContext.showToast(response.getData());
                                }
                            }

                            @Override public void onRequestFailure(BaseResponse response) {
                                super.onRequestFailure(response);
                                dismiss();
                                AppContext.showToast("网络异常,请重试");
                            }

                        });
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Posts "TransferInvest" with false and then "Jump2Record" with true before
                // dismissing, so subscribers see the two events in that order.
                RxBus.get().post("TransferInvest", false);
                RxBus.get().post("Jump2Record", true);
                dismiss();
            }
        });
    }

    /**
     * Releases the field player, which is created in the field initializer and never prepared, so
     * it is stopped only while it plays.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }
}
