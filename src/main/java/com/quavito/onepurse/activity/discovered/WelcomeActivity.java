/*
 * The launch screen sets up networking and then sends the user to the guide, the gesture login or
 * the main screen. onCreate restores an optional debug server address and any cached session
 * values into AppConstants, builds the Retrofit client, starts a token request, and then schedules
 * skip(). With a network, skip() runs after a delay that depends on connection speed. Without one,
 * a dialog lets the user open system settings or go on anyway.
 */
package com.quavito.onepurse.activity.discovered;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.PatternLoginActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.AppPreferences;
import com.quavito.onepurse.cache.CacheManager;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.NetworkUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.NetInfoEntity;
import com.quavito.onepurse.net.MainRetrofit;
import com.quavito.onepurse.net.api.SessionApi;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNet();
        delayedSkip();
    }

    private void initNet() {
        // The cached server config is read only when DebugFlags.overrideServer is true, and it is
        // applied only when both ip and port are non-empty. Otherwise the built-in AppConstants
        // addresses stay. Either way this runs before the addresses are logged and before
        // MainRetrofit.init().
        if (DebugFlags.overrideServer) {
            NetInfoEntity serverConfig = (NetInfoEntity) AppContext.getACache().getAsObject(
                    "key_appconfig");
            if (serverConfig != null && StringUtils.isNotEmpty(serverConfig.getIp()) &&
                    StringUtils.isNotEmpty(serverConfig.getPort())) {
                AppConstants.configureServer(serverConfig.getIp(), serverConfig.getPort(),
                        serverConfig.getImgHead());
            }
        }
        LogUtils.i("服务器地址" + AppConstants.serverUrl + "\n图片地址"
                + AppConstants.imageBaseUrl);

        MainRetrofit.init();

        String accessToken = AppContext.getACache().getAsString("key_access_token");
        String decryptRandom = AppContext.getACache().getAsString(
                "key_decrypt_random");
        String encryptRandom = AppContext.getACache().getAsString(
                "key_encrypt_random");
        String cookie = AppContext.getACache().getAsString("key_cookie");
        // The session is restored only when a non-empty access token is cached. The two random
        // values and the cookie are then copied as stored, even if they are null, and the cookie
        // doubles as the session id.
        if (StringUtils.isNotEmpty(accessToken)) {
            AppConstants.accessToken = accessToken;
            AppConstants.decryptRandom = decryptRandom;
            AppConstants.encryptRandom = encryptRandom;
            AppConstants.cookie = cookie;
            AppConstants.sessionId = cookie;
        }

        // The token request is sent on every launch, whether or not a session was restored, and is
        // stamped with the current time in milliseconds. skip() is scheduled separately and does
        // not wait for its result.
        SessionApi.authorizeAndToken(System.currentTimeMillis());
    }

    private void delayedSkip() {
        // A fast connection leaves the splash after 1.8 s and a slower one after 2.6 s; the posted
        // skip() runs on mHandler.
        if (NetworkUtils.isNetWorkAvailable(this)) {
            long delayTime;
            if (NetworkUtils.isFast(this)) {
                delayTime = 1800;
            } else {
                delayTime = 2600;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skip();
                }
            }, delayTime);
        } else {
            // The dialog is made non-cancelable, so the user must choose. One button opens system
            // Settings and closes this screen; the other calls skip() with no network.
            showMessageDialog("网络都去哪儿啦？",
                    "世界上最遥远的距离就是没有网！为保证您的正常体验，建议请先设置好网络。",
                    "立即设置", "稍后再说",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            finish();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skip();
                        }
                    }).setCancelable(false);
        }
    }

    final void skip() {
        // A newer installed version resets guide_flag. For example, stored 5 and installed 6 sets
        // it to false, so the guide shows again. The stored code is overwritten on every launch.
        // guide_flag is never set to true here, and false, which is also the default, leads to
        // GuideActivity.
        int oldCode = AppPreferences.getInt("version_code");
        int newCode = DeviceUtils.getVersionCode(this);
        if (newCode > oldCode) {
            AppPreferences.putBoolean("guide_flag", false);
        }
        AppPreferences.putInt("version_code", newCode);
        boolean isNew = AppPreferences.getBoolean("guide_flag", false);

        Intent intent = new Intent();
        if (isNew) {
            if (UserCache.isUserLogin()) {
                //判断是否有手势登陆的手势密码，有，进入手势登陆页；无，清除用户资料，进入主页面
                if (AppContext.getInstance().getLockPatternUtils().savedPatternExists()) {
                    intent.setClass(this, PatternLoginActivity.class);
                } else {
                    CacheManager.cleanUserCache();
                    intent.setClass(this, MainActivity.class);
                }
            } else {
                intent.setClass(this, MainActivity.class);
            }
        } else {
            intent.setClass(this, GuideActivity.class);
        }
        // finish() follows startActivity() so that Back does not return to the splash, and the
        // bottom-in animation replaces the default transition.
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume and matching pause of this screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
