/*
 * Collects answers to six single-choice questions and submits them together. On submit, a
 * logged-out user is sent to login. Otherwise every group must have a checked button with an id of
 * at least 1000, or a toast asks for all answers. Each group becomes a CheckEntity whose index is
 * the group's tag and whose choose value is the 1-based position of the checked button. The six
 * entities go to DiscoverApi.submitQuestion in question order. A successful submit closes the host
 * activity; a failed one only removes the progress dialog.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.CheckEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.DiscoverApi;

import java.util.ArrayList;

/**
 * 调查问卷
 */
public class QuestionnaireFragment extends BaseFragment {

    /**
     * One RadioGroup per question, bound in initView; the submit handler reads them in order from
     * one to six.
     */
    RadioGroup oneRG,twoRG,threeRG,fourRG,fiveRG,sixRG;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_questionnaire;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        oneRG = (RadioGroup) rootView.findViewById(R.id.radiogroup1);
        twoRG = (RadioGroup) rootView.findViewById(R.id.radiogroup2);
        threeRG = (RadioGroup) rootView.findViewById(R.id.radiogroup3);
        fourRG = (RadioGroup) rootView.findViewById(R.id.radiogroup4);
        fiveRG = (RadioGroup) rootView.findViewById(R.id.radiogroup5);
        sixRG = (RadioGroup) rootView.findViewById(R.id.radiogroup6);

    }
    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes before the answer check, so a logged-out user is sent to
                // login without being told to finish the questions.
                if (!UserCache.isUserLogin()){
                    AppContext.showToast("请先登录");
                    UIHelper.showLoginActivity(mContext);
                }else{
                    // getCheckedRadioButtonId returns -1 when no button in the group is checked,
                    // which fails the 1000 lower bound, so any unanswered group blocks the submit.
                    if (oneRG.getCheckedRadioButtonId()>=1000 && twoRG.getCheckedRadioButtonId()>=1000
                            && threeRG.getCheckedRadioButtonId()>=1000 && fourRG.getCheckedRadioButtonId()>=1000
                            && fiveRG.getCheckedRadioButtonId()>=1000 && sixRG.getCheckedRadioButtonId()>=1000){
                        CheckEntity checkEntity1 = new CheckEntity();
                        CheckEntity checkEntity2 = new CheckEntity();
                        CheckEntity checkEntity3 = new CheckEntity();
                        CheckEntity checkEntity4 = new CheckEntity();
                        CheckEntity checkEntity5 = new CheckEntity();
                        CheckEntity checkEntity6 = new CheckEntity();
                        // The group's tag must be a String or null, otherwise the cast throws
                        // ClassCastException.
                        checkEntity1.setIndex((String)oneRG.getTag());
                        // The checked id is compared with rb_1 and then rb_2, and any other
                        // checked button in this group counts as choice 3; for example, checking
                        // rb_2 gives choose 2.
                        if (oneRG.getCheckedRadioButtonId() == findViewById(R.id.rb_1).getId()){
                            checkEntity1.setChoose(1);
                        }else if (oneRG.getCheckedRadioButtonId() == findViewById(R.id.rb_2).getId()){
                            checkEntity1.setChoose(2);
                        }else {
                            checkEntity1.setChoose(3);
                        }

                        checkEntity2.setIndex((String)twoRG.getTag());
                        // Question two maps only rb_3 to 1 and rb_4 to 2 and has no fallback
                        // branch.
                        if (twoRG.getCheckedRadioButtonId() == findViewById(R.id.rb_3).getId()){
                            checkEntity2.setChoose(1);
                        }else if (twoRG.getCheckedRadioButtonId() == findViewById(R.id.rb_4).getId()){
                            checkEntity2.setChoose(2);
                        }

                        checkEntity3.setIndex((String)threeRG.getTag());
                        if (threeRG.getCheckedRadioButtonId() == findViewById(R.id.rb_5).getId()){
                            checkEntity3.setChoose(1);
                        }else if (threeRG.getCheckedRadioButtonId() == findViewById(R.id.rb_6).getId()){
                            checkEntity3.setChoose(2);
                        }else {
                            checkEntity3.setChoose(3);
                        }

                        checkEntity4.setIndex((String)fourRG.getTag());
                        if (fourRG.getCheckedRadioButtonId() == findViewById(R.id.rb_7).getId()){
                            checkEntity4.setChoose(1);
                        }else if (fourRG.getCheckedRadioButtonId() == findViewById(R.id.rb_8).getId()){
                            checkEntity4.setChoose(2);
                        }else{
                            checkEntity4.setChoose(3);
                        }

                        checkEntity5.setIndex((String)fiveRG.getTag());
                        // Question five has four outcomes: rb_9, rb_10 and rb_11 give 1, 2 and 3,
                        // and any other checked button gives 4.
                        if (fiveRG.getCheckedRadioButtonId() == findViewById(R.id.rb_9).getId()){
                            checkEntity5.setChoose(1);
                        }else if (fiveRG.getCheckedRadioButtonId() == findViewById(R.id.rb_10).getId()){
                            checkEntity5.setChoose(2);
                        }else if (fiveRG.getCheckedRadioButtonId() == findViewById(R.id.rb_11).getId()){
                            checkEntity5.setChoose(3);
                        }else{
                            checkEntity5.setChoose(4);
                        }

                        checkEntity6.setIndex((String)sixRG.getTag());
                        if (sixRG.getCheckedRadioButtonId() == findViewById(R.id.rb_12).getId()){
                            checkEntity6.setChoose(1);
                        }else if (sixRG.getCheckedRadioButtonId() == findViewById(R.id.rb_13).getId()){
                            checkEntity6.setChoose(2);
                        }else{
                            checkEntity6.setChoose(3);
                        }

                        // The list order follows the question order from one to six.
                        ArrayList<CheckEntity> dataList = new ArrayList<>();
                        dataList.add(checkEntity1);
                        dataList.add(checkEntity2);
                        dataList.add(checkEntity3);
                        dataList.add(checkEntity4);
                        dataList.add(checkEntity5);
                        dataList.add(checkEntity6);
                        LogUtils.i(dataList.toString());

                        // Both callbacks below dismiss this dialog.
                        showLoadProgress("提交中...");
                        DiscoverApi.submitQuestion(dataList, new BaseResponseHandler() {
                            @Override
                            public void onRequestSuccess(BaseResponse response) {
                                super.onRequestSuccess(response);
                                dismissLoadProgress();
                                AppContext.showToast("提交成功");
                                // Finishing the host activity closes the questionnaire once the
                                // submit succeeds.
                                mContext.finish();
                            }

                            @Override
                            public void onRequestFailure(BaseResponse response) {
                                super.onRequestFailure(response);
                                // On failure the form stays open with the answers still checked,
                                // so the user can submit again.
                                dismissLoadProgress();
                            }
                        });
                    }else{
                        AppContext.showToast("请完成全部问题，谢谢");
                    }
                }
            }
        });
    }
}
