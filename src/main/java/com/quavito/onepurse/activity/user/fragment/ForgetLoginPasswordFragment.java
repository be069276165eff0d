/*
 * Lets a user reset a forgotten login password by entering a phone number, requesting an SMS code
 * for it, then entering the code and the new password twice. initView binds the views and
 * setListener wires the two clicks to getMsgCode and checkInput. getMsgCode checks the phone
 * number, starts a sixty-second countdown on the code view and requests the code. checkInput
 * checks the new password before resetPassword sends the password and code, closing the host
 * activity on success. The countdown timer lives in a field and is cancelled in onDestroy.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 忘记登录密码
 */

public class ForgetLoginPasswordFragment extends BaseFragment {

   private Button confirmBT;
   private EditText newPwdET1, newPwdET2, msgCodeET, phoneET;
   private TextView getMsgCodeTV;
   private GetMsgTimer timer;

   @Override
   protected int getLayoutId() {
      return R.layout.fm_forget_login_password;
   }

   @Override
   protected void initView(View view) {
      super.initView(view);

      confirmBT = (Button) view.findViewById(R.id.bt_confirm);
      newPwdET1 = (EditText) view.findViewById(R.id.et_new_pwd1);
      newPwdET2 = (EditText) view.findViewById(R.id.et_new_pwd2);
      getMsgCodeTV = (TextView) view.findViewById(R.id.tv_get_msg_code);
      msgCodeET = (EditText) view.findViewById(R.id.et_msg_code);
      phoneET = (EditText) view.findViewById(R.id.et_phone);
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

      // Only the two password fields and the code field are handed to ViewUtils with the confirm
      // button; the phone field is not in the list.
      ArrayList<EditText> listET = new ArrayList<>();
      listET.add(newPwdET1);
      listET.add(newPwdET2);
      listET.add(msgCodeET);
      ViewUtils.setAllTextChangedListener(listET, confirmBT);
   }

   /**
    * All three inputs are trimmed before checking, and the code is not checked locally, so an
    * empty code is still sent. Only the first password goes through the format check, and the
    * second is only compared with it. For example, a valid first entry with a different second
    * entry gets past the format check and then stops at the mismatch toast.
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
      resetPassword(password, msgCode);
   }

   private void resetPassword(String password, String msgCode) {

      // The progress dialog is shown before the request, and both callbacks dismiss it, so any new
      // outcome path must dismiss it too.
      showLoadProgress("操作中");
      UserApi.resetLoginPassword(password, msgCode, new BaseResponseHandler() {
         @Override
         public void onRequestSuccess(BaseResponse response) {
            super.onRequestSuccess(response);
            dismissLoadProgress();
            AppContext.showToast("密码已重置");
            // Finishing the hosting activity ends the reset flow after a successful reset.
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

      String phoneNum = phoneET.getText().toString().trim();
      // The empty check runs before the format check, so a blank field gets its own hint rather
      // than the wrong-number hint.
      if (StringUtils.isEmpty(phoneNum)) {
         AppContext.showToast(R.string.hint_input_phone_number);
         return;
      }
      if (!StringUtils.isPhoneNum(phoneNum)) {
         AppContext.showToast(R.string.hint_input_right_number);
         return;
      }
      // The countdown starts before the request is sent, so it runs even when the request later
      // fails.
      doTimerCount();
      UserApi.getMsgCode("/findPwd/captcha", phoneNum, new BaseResponseHandler() {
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
      // The arguments are 60 000 ms and 1 000 ms, which gives sixty one-second steps, and
      // getMsgCodeTV is handed to the timer.
      timer = new GetMsgTimer(60 * 1000, 1000, getMsgCodeTV);
      timer.start();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // Cancelling here stops the running countdown when the fragment is destroyed, and clearing
      // the field leaves no timer reference behind.
      if (timer != null) {
         timer.cancel();
         timer = null;
      }
   }
}
