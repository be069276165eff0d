/*
 * Lets the user apply to unbind the bank card passed in the "BankCard" intent extra by sending an
 * SMS code, front and back ID photos and the card's rid through UserApi.unbindCard. Tapping iv1 or
 * iv2 records the slot being filled in vPosition before opening the picker, and returnData later
 * uses that value to store the chosen image in item1 or item2. Tapping the code link resets msgs
 * and calls getCodes, which starts the countdown on the first attempt only and retries some failed
 * requests. upload checks the code and both photos before anything is sent.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.takephoto.PhotoUtils;
import com.quavito.onepurse.activity.takephoto.SelectPhotoReturnActivity;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.ResultEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.ImageItem;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改绑定银行卡
 */
public class ModifyBindBankCardActivity extends SelectPhotoReturnActivity {
    private SimpleDraweeView iv1, iv2;
    private TextView bankCardTV, getMsgCodeTV;
    private EditText msgCodeET;
    /**
     * -1 means no photo slot has been tapped yet, so returnData ignores results until iv1 or iv2
     * is clicked.
     */
    int vPosition = -1;
    private ImageItem item1;
    private ImageItem item2;
    private BankCard bankCard;
    private GetMsgTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_bindbankcard;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(R.string.modify_bind_bankcard);
        iv1 = (SimpleDraweeView) findViewById(R.id.iv1);
        iv2 = (SimpleDraweeView) findViewById(R.id.iv2);
        setMaxSize(1);
        // May be null; then the card number stays blank and both getCodes and doUnBondBankCard do
        // nothing.
        bankCard = (BankCard) getIntent().getSerializableExtra("BankCard");
        bankCardTV = (TextView) findViewById(R.id.bankCardTV);
        getMsgCodeTV = (TextView) findViewById(R.id.getMsgCodeTV);
        submitBT = (Button) findViewById(R.id.submitBT);
        msgCodeET = (EditText) findViewById(R.id.msgCodeET);
        if (bankCard != null)
            bankCardTV.setText(bankCard.getCardNum());
    }

    /**
     * Counts code requests since the last tap; getCodes uses it to start the timer only on the
     * first request and to cap automatic retries.
     */
    int msgs = 0;

    @Override
    protected void setListener() {
        super.setListener();
        getMsgCodeTV.setOnClickListener(v -> {
            // Resetting here gives each tap a fresh countdown and a fresh retry budget.
            msgs = 0;
            getCodes();
        });
        iv1.setOnClickListener(v -> {
            vPosition = 1;
            showPicWindow();
        });
        iv2.setOnClickListener(v -> {
            vPosition = 2;
            showPicWindow();
        });
    }

    @Override
    protected void upload() {
        String msgCode = msgCodeET.getText().toString().trim();
        // Checks run in the order code, front photo, back photo, so the user sees only the first
        // missing item.
        if (TextUtils.isEmpty(msgCode)) {
            AppContext.showToast(R.string.mobile_code);
            return;
        }
        if (item1 == null) {
            AppContext.showToast("请选择身份证正面照");
            return;
        }
        if (item2 == null) {
            AppContext.showToast("请选择身份证反面照");
            return;
        }
        Bean bean = new Bean();
        bean.setCaptcha(msgCode);
        ArrayList<File> files = new ArrayList<>();
        ArrayList<String> fileKeys = new ArrayList<>();
        // files and fileKeys are parallel lists: each file is sent under the key at the same
        // index, the front photo as identityPic and the back as backIdentityPic.
        files.add(PhotoUtils.createPhotoFile(item1));
        fileKeys.add("identityPic");
        files.add(PhotoUtils.createPhotoFile(item2));
        fileKeys.add("backIdentityPic");
        doUnBondBankCard(msgCode, files, fileKeys);
    }

    private void doUnBondBankCard(String msgCode, ArrayList<File> files, ArrayList<String> fileKeys) {
        if (bankCard != null) {
            showLoadProgress("加载中...");
            UserApi.unbindCard(DeviceUtils.getVersionName(mContext), msgCode, bankCard.getRid(), fileKeys, files, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    dismissLoadProgress();
                    // The "modify_bankcard" event is posted before the result dialog opens, so
                    // subscribers are told while this screen is still showing.
                    RxBus.get().post("modify_bankcard", true);
                    ResultEntity entity = new Gson().fromJson(response.getData(), ResultEntity.class);
                    // The dialog can't be cancelled, so its button, which finishes the activity,
                    // is the only way out.
                    showMessageDialog(entity.getTitle(), entity.getContent(), v -> finish())
                            .setCancelable(false);
                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    dismissLoadProgress();
                    // The second button both closes this screen and opens customer service.
                    showMessageDialog("操作失败！", response.getErrMsg() + "\n申请解绑不成功，您还可以联系在线客服帮助您完成解绑。", "确定", "在线客服", null, view -> {
                        finish();
                        UIHelper.gotoCustomerService(mContext);
                    })
                            .setCancelable(false);
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    final void getCodes() {
        if (bankCard != null) {
            // Worked trace: a tap sets msgs to 0, this call starts the timer and makes it 1; each
            // failure with errCode 0 calls again while msgs is at most 3, so msgs goes 2, 3, 4, at
            // most four requests are sent, and the timer starts once.
            if (msgs == 0) {
                doTimerCount();//开启计时
            }
            msgs++;
            // The rid is parsed to int and back, so for example "0012" is sent as "12"; a
            // non-numeric rid throws NumberFormatException here.
            UserApi.getUnBondBankCardCode(bankCard.getCardNum(),
                    String.valueOf(Integer.parseInt(bankCard.getRid())),
                    new BaseResponseHandler() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            super.onRequestSuccess(response);
                            AppContext.showToast("获取验证码成功");
                        }

                        @Override
                        public void onRequestFailure(BaseResponse response) {
                            super.onRequestFailure(response);
                            // Only errCode 0 leads to a silent retry; any other code shows the
                            // server message and stops.
                            if (response.getErrCode() == 0) {
                                if (msgs <= 3)
                                    getCodes();
                            } else
                                AppContext.showToast(response.getErrMsg());
                        }
                    });
        }
    }

    private void doTimerCount() {
        if (timer != null) {
            timer = null;
        }
        // The arguments work out to 60000 and 1000, and the timer is handed the code link view.
        timer = new GetMsgTimer(60 * 1000, 1000, getMsgCodeTV);
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancels any countdown still running when the screen is destroyed.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected int getRemainSize() {
        return 1;
    }

    @Override
    protected void returnData(List<ImageItem> images, int requestCode) {
        // vPosition still holds the last tapped slot, so the result goes to that slot and
        // overwrites its previous image item.
        if (vPosition == 1) {
            item1 = showSingle(images, iv1);
        } else if (vPosition == 2) {
            item2 = showSingle(images, iv2);
        }
    }
}
