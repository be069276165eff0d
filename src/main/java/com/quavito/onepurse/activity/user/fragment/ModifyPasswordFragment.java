/*
 * Changes the login password for a user who knows the current one, with no SMS step. The current
 * password and the new password entered twice are read. checkInput checks only the new password
 * before doModify sends both passwords, finishing the host activity on success and showing the
 * server's message on failure.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 修改密码类
 */

public class ModifyPasswordFragment extends BaseFragment {

   private Button confirmBT;
   private EditText passwordET, newPwdET1, newPwdET2;

   @Override
   protected int getLayoutId() {
      return R.layout.fm_modify_pass;
   }

   @Override
   protected void initView(View view) {
      super.initView(view);

      confirmBT = (Button) view.findViewById(R.id.bt_confirm);
      passwordET = (EditText) view.findViewById(R.id.et_password);
      newPwdET1 = (EditText) view.findViewById(R.id.et_new_pwd1);
      newPwdET2 = (EditText) view.findViewById(R.id.et_new_pwd2);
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

      // All three fields, including the current password, are handed to ViewUtils with the confirm
      // button.
      ArrayList<EditText> listET = new ArrayList<>();
      listET.add(passwordET);
      listET.add(newPwdET1);
      listET.add(newPwdET2);
      ViewUtils.setAllTextChangedListener(listET, confirmBT);
   }

   /**
    * The current password is only trimmed and passed on, so it is never checked locally. The new
    * password must pass StringUtils.isPassword, and then the repeated entry must equal it.
    */
   final void checkInput() {

      String password = passwordET.getText().toString().trim();
      String newPassword = newPwdET1.getText().toString().trim();
      String newPassword2 = newPwdET2.getText().toString().trim();

      if (!StringUtils.isPassword(newPassword)) {
         AppContext.showToast("密码格式不正确");
         return;
      }
      if (!StringUtils.equals(newPassword, newPassword2)) {
         AppContext.showToast("两次输入的密码不一致");
         return;
      }
      doModify(password, newPassword);
   }

   private void doModify(String password, String newPassword) {

      // Both callbacks dismiss this progress dialog, so any added outcome path must dismiss it
      // too.
      showLoadProgress("操作中...");
      UserApi.modifyLoginPassword(password, newPassword, new BaseResponseHandler() {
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
}
