/*
 * Runs a small state machine for creating or changing the lock pattern: an optional check of the
 * saved pattern, then a first drawing, then a matching confirm drawing. The listener attached to
 * the LockPatternView moves the stage field on each completed pattern. showError posts the shared
 * clear runnable, which wipes the grid two seconds later unless the user starts drawing again. A
 * pattern is saved through the app's LockPatternUtils only after a confirmed match, and the screen
 * then closes.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.lock.LockPatternView;
import com.quavito.onepurse.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置/修改手势密码
 * "type_set_pattern" 为标题；已有手势密码时先验证原手势，再绘制两次新手势。
 * "is_new_login" 为 true 时(注册后自动登录)，"user_entity" 为刚登录的用户，进入时保存为当前用户。
 */
public class PatternCreateActivity extends BaseActivity {

    /** 验证原手势 */
    private static final int STAGE_CHECK_OLD = 0;
    /** 第一次绘制新手势 */
    private static final int STAGE_FIRST = 1;
    /** 再次绘制确认 */
    private static final int STAGE_CONFIRM = 2;

    LockPatternView lockPatternView;
    TextView hintTV;
    Animation mShakeAnim;

    /**
     * The current step: initViews sets it to STAGE_CHECK_OLD or STAGE_FIRST, and onPatternDetected
     * moves it forward or back to STAGE_FIRST.
     */
    int stage = STAGE_FIRST;
    /** 第一次绘制的手势 */
    List<LockPatternView.Cell> mChosenPattern;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pattern_create;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String title = getIntent().getStringExtra("type_set_pattern");
        setToolbar(StringUtils.isEmpty(title) ? getString(R.string.title_pattern_create) : title);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        lockPatternView.setOnPatternListener(mPatternListener);
        hintTV = (TextView) findViewById(R.id.textview_hint);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        // The passed user is saved as the current user before any pattern step, and a new login
        // always skips the old-pattern check below.
        boolean isNewLogin = getIntent().getBooleanExtra("is_new_login", false);
        if (isNewLogin) {
            UserEntity userEntity = (UserEntity) getIntent().getSerializableExtra("user_entity");
            if (userEntity != null) {
                UserCache.saveUserEntity(userEntity);
            }
        }
        // 新登录的用户直接设置；否则修改已有的手势密码前要先验证原手势
        if (!isNewLogin && AppContext.getInstance().getLockPatternUtils().savedPatternExists()) {
            stage = STAGE_CHECK_OLD;
            hintTV.setText(R.string.lockscreen_access_pattern_start);
        } else {
            stage = STAGE_FIRST;
            hintTV.setText(R.string.lockpattern_recording_intro_header);
        }
    }

    /**
     * 提示出错：红色文字并抖动，2秒后清除图案
     */
    private void showError(String msg) {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        hintTV.setTextColor(getResources().getColor(R.color.red));
        hintTV.setText(msg);
        hintTV.startAnimation(mShakeAnim);
        // The same runnable is removed in onPatternStart and onPatternCleared, so a drawing begun
        // within the two seconds is not wiped.
        lockPatternView.postDelayed(mClearPatternRunnable, 2000L);
    }

    private void showHint(int resId) {
        // Resets the colour to the normal gray, undoing the red set by showError.
        hintTV.setTextColor(getResources().getColor(R.color.gray2Text));
        hintTV.setText(resId);
    }

    protected LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            lockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // A null pattern is ignored and leaves the stage unchanged.
            if (pattern == null) {
                return;
            }
            switch (stage) {
                case STAGE_CHECK_OLD:
                    // A correct check clears the grid at once and posts no timer. A wrong check
                    // stays in STAGE_CHECK_OLD, and the shown code counts no attempts, so the user
                    // can try again.
                    if (AppContext.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                        stage = STAGE_FIRST;
                        showHint(R.string.lockpattern_recording_intro_header);
                        lockPatternView.clearPattern();
                    } else {
                        showError(getString(R.string.lockpattern_need_to_unlock_wrong));
                    }
                    break;
                case STAGE_FIRST:
                    // 手势锁点不少于4个
                    if (pattern.size() < 4) {
                        showError(getString(R.string.lockpattern_recording_incorrect_too_short));
                    } else {
                        // A copy is kept so the first drawing does not depend on the list object
                        // the view hands in.
                        mChosenPattern = new ArrayList<>(pattern);
                        stage = STAGE_CONFIRM;
                        showHint(R.string.lockpattern_need_to_confirm);
                        lockPatternView.clearPattern();
                    }
                    break;
                case STAGE_CONFIRM:
                    // List.equals compares cell by cell in order, so the same cells drawn in
                    // another order, e.g. 1-2-3-4 against 4-3-2-1, do not match.
                    if (pattern.equals(mChosenPattern)) {
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                        // This is the only place a pattern is saved, and only after two equal
                        // drawings of at least four cells.
                        AppContext.getInstance().getLockPatternUtils().saveLockPattern(pattern);
                        AppContext.showToast("手势密码设置成功");
                        finish();
                    } else {
                        // 两次不一致，从第一次重新开始
                        stage = STAGE_FIRST;
                        // Dropping the first drawing forces both drawings again. Because the stage
                        // is already STAGE_FIRST, the error timer then brings the intro hint back.
                        mChosenPattern = null;
                        showError("与上次绘制的不一致，请重新绘制");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 与 mPatternListener 一样挂在 lockPatternView 上，开始新的绘制时会被取消
     */
    Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            lockPatternView.clearPattern();
            // Only STAGE_FIRST gets its intro hint back. In STAGE_CHECK_OLD the red error text
            // stays until a later pattern changes it.
            if (stage == STAGE_FIRST) {
                showHint(R.string.lockpattern_recording_intro_header);
            }
        }
    };
}
