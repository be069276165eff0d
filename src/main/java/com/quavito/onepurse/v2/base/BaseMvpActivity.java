/*
 * Base activity for screens driven by a presenter. onCreate sets the subclass layout, then wires a
 * main-looper message handler, the toolbar, subclass views, an optional loading overlay and an
 * optional pull-to-refresh container, registers with AppManager and locks portrait. Each optional
 * feature is found by a fixed resource id, so a subclass turns it on by putting that id in its
 * layout. Subclasses assign the presenter, which receives onResume and onDestroy from the activity
 * lifecycle. The presenter then drives toasts, titles, the progress dialog, refresh completion and
 * the overlay states through the IBaseView methods.
 */
package com.quavito.onepurse.v2.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.handler.IHandler;
import com.quavito.onepurse.base.handler.UIHandler;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.LoadProgress;
import com.quavito.onepurse.common.view.customhead.CustomPtrHeader;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.quavito.onepurse.common.view.widget.DefaultAlertDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Activity基类
 */
@SuppressWarnings("ALL")
public abstract class BaseMvpActivity<T extends IBasePresenter> extends AppCompatActivity implements IHandler, IBaseView {

    protected PtrClassicFrameLayout ptr;
    protected View loadingLL; //加载中的布局父视图
    protected View loadingStateIV; //加载中布局的状体视图
    protected View loadingView;//加载背景视图
    protected ShimmerTextView loadingHintTV; //加载中描述
    protected Shimmer shimmer; //文字闪动
    protected LoadProgress loadingDialog; //信息进度条

    /**
     * Left null here; subclasses assign it, and onResume and onDestroy forward to it only when it
     * is non-null.
     */
    public T mPresenter;

    /**
     * Created in initHandler during onCreate; messages sent through it arrive in handleMessage of
     * this activity.
     */
    protected UIHandler mHandler;

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Hook run near the end of onCreate, after views and listeners are set up; empty by default.
     */
    protected void initRxBus() {

    }

    /**
     * The back arrow routes through doBack, so the toolbar arrow and the back key in onKeyDown
     * share one exit path. Nothing is installed when the toolbar is absent or isCanBack returns
     * false.
     */
    protected void setBackIcon(Toolbar toolbar) {
        if(isCanBack() && toolbar!=null) {
            toolbar.setNavigationIcon(R.mipmap.ic_action_back_normal);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   doBack();
                }
            });
        }
    }

    /**
     * Subclasses return false to keep the toolbar without a back arrow; onKeyDown calls doBack
     * without checking this flag.
     */
    protected boolean isCanBack() {
        return true;
    }

    /**
     * The default exit only finishes the activity; override it to confirm or clean up before
     * leaving.
     */
    protected void doBack() {
        this.finish();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Bound to the main looper so messages posted from any thread are handled on the UI
        // thread.
        mHandler = new UIHandler(getMainLooper());
        mHandler.setHandler(this);
    }
    public UIHandler getmHandler() {
        return mHandler;
    }

    /**
     * Empty default; subclasses override it to react to messages sent through mHandler.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because every following init step looks up views by id in
        // it.
        setContentView(getLayoutId());
        initHandler();
        // Toolbar setup runs before initView, so the support action bar already exists when the
        // subclass configures its views.
        setToolbar();
        initView();//子类才有
        // The overlay and pull-to-refresh are wired after initView, so a subclass initView cannot
        // yet use ptr, loadingLL or shimmer.
        initLoadingLayout();
        initPtr();
        // Listeners are attached only after every view lookup above has run.
        setListener();
        initRxBus();
        AppManager.getAppManager().addActivity(this);

        //锁定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void setListener(){
    };

    /**
     * The built-in title is cleared so only the custom toolbarTitle view shows text; the
     * setToolbarTitle("") call that follows leaves that view unchanged because empty titles are
     * skipped.
     */
    private void setToolbar(){
        android.support.v7.widget.Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        if(null != toolBar){
            toolBar.setTitle("");
            this.setSupportActionBar(toolBar);
        }
        setToolbarTitle("");
        setBackIcon(toolBar);
    }

    /**
     * Empty titles are skipped, which keeps whatever text the layout gives the view.
     */
    private void setToolbarTitle(String title) {
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        if(toolbarTitle!=null && StringUtils.isNotEmpty(title)) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * 加载布局
     */
    private void initLoadingLayout(){
        // All four overlay views come from the included loading layout; the shimmer is created
        // only when both the container and the hint text view are found.
        loadingLL = this.findViewById(R.id.includeLoadingLay);
        loadingStateIV = this.findViewById(R.id.loadingStateIV);
        loadingView = this.findViewById(R.id.loadingView);
        loadingHintTV = (ShimmerTextView) this.findViewById(R.id.loadingHintTV);
        if(loadingLL!=null && loadingHintTV!=null) {
            loadingHintTV.setText("请稍候..");
            shimmer = new Shimmer();
            shimmer.start(loadingHintTV);
        }
        // The spinner animation on loadingView is started here whether or not the overlay
        // container exists.
        ViewUtils.setImageAnimation((ImageView) loadingView, R.anim.loading);
    }

    /**
     * Shared by the loading and failure states. With isFail true it hides the spinner, shows the
     * state icon, colors the hint with the accent color and stops the shimmer. With false it
     * reverses each step and restarts the shimmer in gray.
     */
    private void setupLoading(boolean isFail,String hint) {
        if (loadingLL != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingHintTV.setText(hint);
            if(isFail) {
                loadingView.setVisibility(View.GONE);
                loadingStateIV.setVisibility(View.VISIBLE);
                loadingHintTV.setTextColor(getResources().getColor(R.color.colorAccent));
                shimmer.cancel();
            }else {
                loadingStateIV.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingHintTV.setTextColor(getResources().getColor(R.color.textColorGray));
                shimmer.start(loadingHintTV);
            }
        }
    }

    @Override
    public void showLoadingLayout(){
        // A presenter calls this before a request, then showLoadSuccessLayout or
        // showLoadingFailLayout once the request answers.
        setupLoading(false, "请稍候..");
    }

    /**
     * The whole overlay becomes the retry target. A tap does nothing unless a listener was given.
     * With needLoading true, the tap first switches back to the loading state and then runs the
     * listener, which can re-issue the request.
     */
    @Override
    public void showLoadingFailLayout(String hint,final boolean needLoading,final View.OnClickListener listener){
        if (loadingLL != null) {
            setupLoading(true, hint);
            loadingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        if(needLoading) {
                            showLoadingLayout();
                        }
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void showLoadSuccessLayout(){
        // The shimmer is stopped and the overlay hidden, uncovering the content beneath it.
        if (loadingLL != null) {
            shimmer.cancel();
            loadingLL.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化下拉刷新
     */
    protected void initPtr(){
        // Pull-to-refresh is enabled only when the layout holds a PtrClassicFrameLayout with id
        // defKitePtr. The custom header is both the visible header and a UI handler, so it follows
        // the pull progress.
        ptr = (PtrClassicFrameLayout) this.findViewById(R.id.defKitePtr);
        if(ptr!=null) {
            CustomPtrHeader header = new CustomPtrHeader(this);
            ptr.setHeaderView(header);
            ptr.addPtrUIHandler(header);
            ptr.setPtrHandler(new PtrHandler() {
                // A pull calls refreshData; the header keeps its refreshing state until
                // refreshComplete is called.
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
    //子类需要请求网络
    protected void refreshData() {}

    /**
     * The isRefreshing guard lets presenters call this after any load, including one that no pull
     * started.
     */
    @Override
    public void refreshComplete(){
        if(ptr!=null  &&  ptr.isRefreshing()){
            ptr.refreshComplete();
        }
    }

    //再下拉刷新时，是否可以进行加载数据的条件
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // By default the pull is allowed only when the content is scrolled to its top; override to
        // add conditions.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void showToast(String message){
        AppContext.showToast(message);
    }

    @Override
    public void setTitle(String title){
        setToolbarTitle(title);
    }

    /**
     * The dialog is built once and reused. Its cancelable flag is set only when it is built, so a
     * different flag takes effect only after dismissLoadProgress clears it. The message is updated
     * even when the activity is finishing and the dialog is not shown.
     */
    @Override
    public void showLoadProgress(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadProgress(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!this.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setMsg(msg);
    }

    /**
     * Works like the one-argument version, but isCanel is used only if this call builds the
     * dialog.
     */
    @Override
    public void showLoadProgress(String msg,boolean isCanel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadProgress(this);
            loadingDialog.setCancelable(isCanel);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!this.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setMsg(msg);
    }

    @Override
    public void dismissLoadProgress() {
        // Clearing the field makes the next showLoadProgress build a fresh dialog.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one when this
        // instance is reused.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null!=mPresenter){
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=mPresenter){
            mPresenter.onDestroy();
        }
    }

    /**
     * Confirm dialog with fixed button texts; the positive button runs listener and the negative
     * button's handler is empty.
     */
    public DefaultAlertDialog showMessageDialog(final Context context, String title, String msg, final View.OnClickListener listener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(context)
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
        return alertDialog;
    }

    /**
     * Single-button variant with caller-supplied button text.
     */
    public DefaultAlertDialog showMessageDialog(final Context context, String title, String msg,String positiveText,final View.OnClickListener listener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(context)
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                }).show();
        return alertDialog;
    }

    /**
     * Fully customised variant; when negativelistener is null, the negative button runs nothing.
     */
    public DefaultAlertDialog showMessageDialog(final Context context, String title, String msg,String positiveText,String negativeText,final View.OnClickListener listener,final View.OnClickListener negativelistener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(context)
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                }).setNegativeButton(negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(negativelistener !=null){
                    negativelistener.onClick(v);
                }
            }
        }).show();
        return alertDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls doBack() and consumes the event, so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
               doBack();
               return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
