/*
 * Lets a logged-in user reset a forgotten transaction password using an SMS code sent to the phone
 * number stored in UserCache. The phone number is read when the view is built, shown masked, and
 * kept in a field, so the user never types it. getMsgCode starts a sixty-second countdown and
 * requests the code for that number. checkInput checks the new password before doModify sends the
 * code and password, finishing the host activity on success. The timer is cancelled in onDestroy.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 忘记交易密码
 */

public class ForgetTraPasswordFragment extends BaseFragment {

   private Button confirmBT;
   private EditText newPwdET1, newPwdET2, msgCodeET;
   private TextView getMsgCodeTV;
   private GetMsgTimer timer;
   private TextView phoneTV;

   private String phone;

   @Override
   protected int getLayoutId() {
      return R.layout.fm_forget_transaction_password;
   }

   @Override
   protected void initView(View view) {
      super.initView(view);

      confirmBT = (Button) view.findViewById(R.id.bt_confirm);
      newPwdET1 = (EditText) view.findViewById(R.id.et_new_pwd1);
      newPwdET2 = (EditText) view.findViewById(R.id.et_new_pwd2);
      getMsgCodeTV = (TextView) view.findViewById(R.id.tv_get_msg_code);
      msgCodeET = (EditText) view.findViewById(R.id.et_msg_code);

      phoneTV = (TextView) view.findViewById(R.id.tv_phone);

      // The raw number is kept for the code request, while only the formatMobile form is shown on
      // screen.
      phone = UserCache.getUserEntity().getPhone();
      phoneTV.setText(StringUtils.formatMobile(phone));
   }

   @Override
   protected void setListener() {
      super.setListener();

      confirmBT.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            checkInput();
         }
      });

      getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            getMsgCode();
         }
      });

      ArrayList<EditText> listET = new ArrayList<>();
      listET.add(newPwdET1);
      listET.add(newPwdET2);
      listET.add(msgCodeET);
      // The confirm button is tied through ViewUtils to the two password fields and the code
      // field.
      ViewUtils.setAllTextChangedListener(listET, confirmBT);
   }

   /**
    * The checks match the login-password reset: all inputs are trimmed, the first password's
    * format is checked, and then the two entries must be equal. The code is sent without a local
    * check.
    */
   final void checkInput() {

      String msgCode = msgCodeET.getText().toString().trim();
      String password = newPwdET1.getText().toString().trim();
      String confirmPassword = newPwdET2.getText().toString().trim();

      if (!StringUtils.isPassword(password)) {
         AppContext.showToast("密码格式不正确");
         return;
      }
      if (!StringUtils.equals(password, confirmPassword)) {
         AppContext.showToast("两次输入的密码不一致");
         return;
      }
      doModify(msgCode, password);
   }

   /**
    * The code comes before the password here, the reverse of resetPassword in the login flow, and
    * it matches the order passed to UserApi.modifyTraPassword.
    */
   private void doModify(String msgCode, String password) {
      showLoadProgress("操作中...");
      UserApi.modifyTraPassword(msgCode, password, new BaseResponseHandler() {
         @Override
         public void onRequestSuccess(BaseResponse response) {
            super.onRequestSuccess(response);
            dismissLoadProgress();
            AppContext.showToast("修改成功");
            mContext.finish();
         }

         @Override
         public void onRequestFailure(BaseResponse response) {
            super.onRequestFailure(response);
            dismissLoadProgress();
            AppContext.showToast(response.getErrMsg());
         }
      });
   }

   final void getMsgCode() {

      // There is no phone check here because the number comes from the cache rather than from user
      // input. The countdown still starts before the request.
      doTimerCount();
      UserApi.getMsgCode(true, "/user/security/findTxPwd/captcha", phone, new BaseResponseHandler() {
         @Override
         public void onRequestSuccess(BaseResponse response) {
            super.onRequestSuccess(response);
            AppContext.showToast("获取验证码成功");
         }

         @Override
         public void onRequestFailure(BaseResponse response) {
            super.onRequestFailure(response);
            AppContext.showToast(response.getErrMsg());
         }
      });
   }

   private void doTimerCount() {

      if (timer != null) {
         timer = null;
      }
      // This builds a sixty-second countdown of one-second steps that drives getMsgCodeTV.
      timer = new GetMsgTimer(60 * 1000, 1000, getMsgCodeTV);
      timer.start();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // The countdown is stopped when the fragment is destroyed.
      if (timer != null) {
         timer.cancel();
         timer = null;
      }
   }
}
