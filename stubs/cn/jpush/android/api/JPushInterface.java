// A stand-in of the JPush SDK's JPushInterface (cn.jpush.android.api) for this build: no registry
// serves the SDK and there is no push service to reach. It carries the broadcast actions and extras
// that the app's receiver reads, records each alias/tag request and each resume/pause it is told of
// (in the log and in recorded()), and answers an alias request at once with success (code 0).
// openNotification sends the broadcast that the SDK sends when the user opens a notification.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 推送服务的入口：广播的 action、extra 名称和别名设置
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final List<String> RECORDED = new ArrayList<>();

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private JPushInterface() {
    }

    /**
     * 设置别名和标签；替身记下请求后立即以成功（0）回调
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        record("setAliasAndTags alias=" + alias + " tags=" + tags);
        if (callback != null) {
            // The callback runs on the caller's thread before this method returns, whereas the SDK
            // answers later, after its server replies. Alias and tags are also taken here without
            // the SDK's checks.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void onResume(Context context) {
        // Only recorded here; the SDK uses onResume and onPause for its usage statistics.
        record("onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        record("onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /**
     * 用户点开一条通知时 SDK 发给应用的广播（替身所有，真实 SDK 由推送服务触发）：extras 为通知的附加 JSON
     */
    public static void openNotification(Context context, int notificationId, String extras) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_EXTRA, extras);
        record("notification opened " + notificationId + " " + extras);
        context.sendBroadcast(intent);
    }

    private static void record(String request) {
        synchronized (RECORDED) {
            RECORDED.add(request);
        }
        Log.i(TAG, request);
    }

    /**
     * 本替身记下的请求，按先后顺序（替身所有，真实 SDK 没有此方法）
     */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDED));
        }
    }
}
