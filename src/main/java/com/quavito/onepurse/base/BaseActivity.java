/*
 * Base for the app's activities. onCreate runs a fixed chain of hooks, so subclasses find their
 * views before listeners are attached and data is loaded, and it registers each activity with
 * AppManager, which onDestroy undoes. Optional layout parts are wired only when their ids are
 * present: a toolbar whose title lives in a separate text view, a loading overlay with a
 * shimmering hint that switches between loading and failed states, and a pull-to-refresh frame
 * that calls refreshData. It also owns a progress dialog created on demand, builds confirm
 * dialogs, and sends both back paths through finishActivity.
 */
package com.quavito.onepurse.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.handler.IHandler;
import com.quavito.onepurse.base.handler.UIHandler;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.LoadProgress;
import com.quavito.onepurse.common.view.customhead.CustomPtrHeader;
import com.quavito.onepurse.common.view.widget.DefaultAlertDialog;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Activity基类
 * onCreate 依次：布局、Handler、标题栏、initViews、加载中布局、下拉刷新、setListener、
 * setOnItemClickListener、initRxBus、入栈 AppManager，最后 loadData。
 * 布局里有 toolBar / toolbarTitle、includeLoadingLay（加载中布局）、defKitePtr（下拉刷新）时自动接上。
 */
public abstract class BaseActivity extends AppCompatActivity implements IHandler {

    protected Context mContext;
    /**
     * Built in initHandler before any subclass hook runs, with this activity as the receiver of
     * its messages.
     */
    protected UIHandler mHandler;

    protected PtrClassicFrameLayout ptr;
    protected View loadingLL; //加载中的布局父视图
    protected View loadingStateIV; //加载中布局的状体视图
    protected View loadingView;//加载背景视图
    protected ShimmerTextView loadingHintTV; //加载中描述
    protected Shimmer shimmer; //文字闪动
    /**
     * Created on the first showLoadProgress and set to null on dismiss, so the next show after a
     * dismiss builds a new dialog.
     */
    protected LoadProgress loadingDialog; //信息进度条

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set first, because every init step below finds its views by id.
        setContentView(getLayoutId());
        initHandler();
        initToolbar();
        initViews(savedInstanceState);
        // The loading overlay and the pull-to-refresh frame are looked up only after initViews has
        // run.
        initLoadingLayout();
        initPtr();
        //给UI控件绑定事件需要在所有子控件初始化之后进行
        setListener();
        setOnItemClickListener();
        initRxBus();
        AppManager.getAppManager().addActivity(this);
        //锁定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // loadData runs last, after listeners and registration, so responses arrive on a fully
        // wired screen.
        loadData();
    }

    /**
     * 初始化控件，子类在这里 findViewById
     */
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * 初始化控件的监听器
     */
    protected void setListener() {
    }

    /**
     * 初始化列表条目的点击监听
     */
    protected void setOnItemClickListener() {
    }

    /**
     * 注册 RxBus 事件
     */
    protected void initRxBus() {
    }

    /**
     * 加载数据，界面初始化完成后调用
     */
    protected void loadData() {
    }

    /**
     * 初始化Handler，消息在主线程转给 handleMessage
     */
    private void initHandler() {
        mHandler = new UIHandler(getMainLooper());
        mHandler.setHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * 标题栏：标题只显示在 toolbarTitle 上，左上角返回键走 finishActivity
     */
    private void initToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        if (toolBar != null) {
            // The empty title keeps the action bar from showing the activity label next to
            // toolbarTitle.
            toolBar.setTitle("");
            setSupportActionBar(toolBar);
            toolBar.setNavigationIcon(R.mipmap.ic_action_back_normal);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
    }

    /**
     * 设置标题栏的标题
     */
    protected void setToolbar(String title) {
        setToolbarTitle(title);
    }

    protected void setToolbar(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    /**
     * Public so fragments can set the title. It overloads Activity.setTitle(CharSequence), and a
     * call with a String argument resolves to this method.
     */
    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    private void setToolbarTitle(String title) {
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        if (toolbarTitle != null) {
            // A null title becomes empty text instead of passing null to setText.
            toolbarTitle.setText(title == null ? "" : title);
        }
    }

    protected View inflateView(int layoutId) {
        // Inflated with no parent, so the root's layout parameters are not applied until the view
        // is attached somewhere.
        return getLayoutInflater().inflate(layoutId, null);
    }

    /**
     * 关闭页面；返回键和标题栏返回都走这里，子类可改变关闭方式
     */
    protected void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * 加载布局
     */
    private void initLoadingLayout() {
        loadingLL = this.findViewById(R.id.includeLoadingLay);
        loadingStateIV = this.findViewById(R.id.loadingStateIV);
        loadingView = this.findViewById(R.id.loadingView);
        loadingHintTV = (ShimmerTextView) this.findViewById(R.id.loadingHintTV);
        // shimmer is created only when both the container and the hint exist, and setupLoading
        // checks the same pair before calling into shimmer.
        if (loadingLL != null && loadingHintTV != null) {
            loadingHintTV.setText("请稍候..");
            shimmer = new Shimmer();
            shimmer.start(loadingHintTV);
            if (loadingView instanceof ImageView) {
                ViewUtils.setImageAnimation((ImageView) loadingView, R.anim.loading);
            }
        }
    }

    /**
     * 失败状态显示状态图标和强调色提示并停止闪动；加载状态显示动画和灰色提示
     */
    private void setupLoading(boolean isFail, String hint) {
        if (loadingLL != null && loadingHintTV != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingHintTV.setText(hint);
            if (isFail) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (loadingStateIV != null) {
                    loadingStateIV.setVisibility(View.VISIBLE);
                }
                loadingHintTV.setTextColor(getResources().getColor(R.color.colorAccent));
                // Stops the shimmer so the failure text holds still; the loading branch starts it
                // again.
                shimmer.cancel();
            } else {
                if (loadingStateIV != null) {
                    loadingStateIV.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                loadingHintTV.setTextColor(getResources().getColor(R.color.textColorGray));
                shimmer.start(loadingHintTV);
            }
        }
    }

    public void showLoadingLayout() {
        setupLoading(false, "请稍候..");
    }

    /**
     * 显示加载失败布局；needLoading 为 true 时点击后先回到加载中再调用 listener，listener 为 null 时点击无反应
     */
    public void showLoadingFailLayout(String hint, final boolean needLoading, final View.OnClickListener listener) {
        if (loadingLL != null) {
            setupLoading(true, hint);
            // The click listener is replaced on every call, so only the most recent retry action
            // runs.
            loadingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (needLoading) {
                            // The loading state appears before the listener runs, so a retry that
                            // fails again can switch straight back to the failure state.
                            showLoadingLayout();
                        }
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void showLoadSuccessLayout() {
        if (loadingLL != null) {
            if (shimmer != null) {
                shimmer.cancel();
            }
            // Hidden, not removed, so a later showLoadingLayout or failure call can show it again.
            loadingLL.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initPtr() {
        ptr = (PtrClassicFrameLayout) this.findViewById(R.id.defKitePtr);
        if (ptr != null) {
            CustomPtrHeader header = new CustomPtrHeader(this);
            ptr.setHeaderView(header);
            ptr.addPtrUIHandler(header);
            ptr.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    refreshData();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return isCanDoRefresh(frame, content, header);
                }
            });
        }
    }

    /**
     * 下拉刷新时调用，子类请求网络
     */
    protected void refreshData() {
    }

    /**
     * 下拉刷新时是否可以刷新：默认内容滚动到顶部时可以
     */
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content cannot scroll further up; subclasses can override to
        // add conditions.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 结束下拉刷新
     */
    protected void refreshComplete() {
        // Acts only while a refresh is running, so calling it after a load that was not a pull has
        // no effect.
        if (ptr != null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }

    public void showLoadProgress(String msg) {
        showLoadProgress(msg, true);
    }

    /**
     * 显示进度框；isCancel 只在新建对话框时生效
     */
    public void showLoadProgress(String msg, boolean isCancel) {
        // isCancel applies only when the dialog is created; because dismiss clears the field, the
        // first show after a dismiss applies its isCancel again.
        if (loadingDialog == null) {
            loadingDialog = new LoadProgress(this);
            loadingDialog.setCancelable(isCancel);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown while the activity is finishing, but setMsg still runs on the existing dialog.
        if (!this.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setMsg(msg);
    }

    public void dismissLoadProgress() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoadProgress build a fresh dialog with its own
            // cancel setting.
            loadingDialog = null;
        }
    }

    /**
     * 确定/取消对话框，确定时调用 listener
     */
    public DefaultAlertDialog showMessageDialog(String title, String msg, final View.OnClickListener listener) {
        // Uses 确定 and 取消 as button labels, with no action on cancel.
        return showMessageDialog(title, msg, "确定", "取消", listener, null);
    }

    /**
     * 只有一个按钮的对话框，listener 可为 null
     */
    public DefaultAlertDialog showMessageDialog(String title, String msg, String positiveText, final View.OnClickListener listener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(this)
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton(positiveText, listener)
                .show();
        return alertDialog;
    }

    /**
     * 两个按钮的对话框，两个 listener 都可为 null
     */
    public DefaultAlertDialog showMessageDialog(String title, String msg, String positiveText, String negativeText,
                                               final View.OnClickListener listener, final View.OnClickListener negativeListener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(this)
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
        return alertDialog;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls, such as fragments reading extras, see it
        // instead of the launching one.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog and stops the shimmer before unregistering from AppManager
        // and letting the activity go.
        dismissLoadProgress();
        if (shimmer != null) {
            shimmer.cancel();
        }
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
