/*
 * Unlocks the app by drawn pattern for the user already cached on the device. loadData shows that
 * user's masked phone, and the pattern listener checks each finished pattern with the app-wide
 * lock pattern helper. A match opens MainActivity and closes this screen. A miss marks the pattern
 * wrong and counts it if it has at least four cells. Five counted misses clear the user cache and
 * switch to the password login; otherwise mClearPatternRunnable is posted to wipe the pattern
 * after two seconds. The "forget" link opens the password login directly.
 */
package com.quavito.onepurse.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.CacheManager;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.lock.LockPatternView;
import com.quavito.onepurse.entity.UserEntity;

import java.util.List;

/**
 * 手势密码登录
 */

public class PatternLoginActivity extends BaseActivity {

    /**
     * Counted misses; lives only in this instance and starts at zero each time the screen is
     * created, so the limit of five is per screen instance.
     */
    int mFailedPatternAttemptsSinceLastTimeout = 0;

    private TextView forgetTV;
    LockPatternView lockPatternView;
    TextView nameTV;

    /**
     * Shake animation loaded once and replayed on the name line for each counted miss.
     */
    Animation mShakeAnim;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pattern_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        forgetTV = (TextView) findViewById(R.id.textview_forget);

        lockPatternView = (LockPatternView)
                findViewById(R.id.lockPatternView);
        lockPatternView.setOnPatternListener(mChooseNewLockPatternListener);

        nameTV = (TextView) findViewById(R.id.name);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserEntity userEntity = UserCache.getUserEntity();
        // With no cached user the name line keeps its layout text; the same TextView later shows
        // the red error messages.
        if(userEntity != null) {
            nameTV.setTextColor(getResources().getColor(R.color.gray2Text));
            nameTV.setText(StringUtils.formatMobile(userEntity.getPhone()));
        }
    }

    protected void setListener() {
        super.setListener();
        forgetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showLoginActivity(mContext);
            }
        });
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a clear still pending from an earlier wrong attempt, so it cannot wipe the
            // pattern now being drawn.
            lockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        @Override
        public void onPatternCleared() {
            // The pattern is already gone, so the delayed clear is dropped as well.
            lockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Only a finished pattern arrives here; it is checked against the saved pattern, and
            // nothing is shown for a null list.
            if (pattern != null) {

                if (AppContext.getInstance().getLockPatternUtils()
                        .checkPattern(pattern)) {

                    lockPatternView
                            .setDisplayMode(LockPatternView.DisplayMode.Correct);
                    // 直接进入主界面
                    Intent intent = new Intent(PatternLoginActivity.this, MainActivity.class);
                    intent.putExtra("start", 2);
                    startActivity(intent);
                    // Closing this screen means Back from the main screen does not return to the
                    // unlock pattern.
                    finish();
                } else {

                    lockPatternView
                            .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // 手势锁点不少于4个点才计为一次输错
                    if (pattern.size() >= 4) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // Remaining tries: after the third counted miss retry is 5 - 3 = 2; after
                        // the fifth it is 0, and the check below then ends the session at once.
                        int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry >= 0) {
                            nameTV.setTextColor(getResources().getColor(R.color.red));
                            nameTV.setText("密码错误，还可以再输入" + retry + "次");
                            nameTV.startAnimation(mShakeAnim);
                        }

                    } else {
                        // A pattern of one to three cells shows the too-short message but leaves
                        // the counter unchanged, so it never uses up a try.
                        nameTV.setTextColor(getResources().getColor(R.color.red));
                        nameTV.setText(R.string.lockpattern_recording_incorrect_too_short);
                    }
                    // Runs for short patterns too; the counter can only reach five through counted
                    // misses.
                    if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                        AppContext.showToast("您已输错5次，需重新登录");
                        // Cached user data is cleared before the login screen opens, so the next
                        // start cannot unlock with this pattern.
                        CacheManager.cleanUserCache();
                        // nothing stands below this screen: the login opens the main screen, as from the guide
                        startActivity(new Intent(mContext, LoginActivity.class).putExtra("isGuide", true));
                        finish();

                    } else {
                        // The wrong pattern stays on screen for 2000 ms so the red state can be
                        // seen; starting a new pattern cancels this.
                        lockPatternView.postDelayed(mClearPatternRunnable,
                                2000L);
                    }
                }

            }
        }

        private void patternInProgress() {

        }
    };

    /**
     * Posted on the pattern view itself, so removeCallbacks on that same view can cancel it.
     */
    Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            lockPatternView.clearPattern();
        }
    };
}
