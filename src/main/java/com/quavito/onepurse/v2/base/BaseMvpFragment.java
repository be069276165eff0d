/*
 * Base fragment that mirrors BaseMvpActivity. The first onCreateView inflates the layout, creates
 * a main-looper handler, runs the subclass initView, finds the loading overlay and pull-to-refresh
 * views by id, and then calls setListener. The root view is cached in fragmentRootView and
 * returned by later onCreateView calls, so this setup runs once per fragment instance.
 * onDestroyView detaches that root from its old parent so it can be attached again. Presenter
 * lifecycle calls, the progress dialog and the overlay states work as in the activity, using the
 * host activity as mContext.
 */
package com.quavito.onepurse.v2.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.handler.IHandler;
import com.quavito.onepurse.base.handler.UIHandler;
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
 * Fragment基类
 */

public abstract class BaseMvpFragment<T extends IBasePresenter> extends Fragment implements IHandler, IBaseView {

    /**
     * Codes that subclasses can use to tell an idle, pull-to-refresh or load-more request apart.
     */
    public static final int STATE_NONE = 0; //空闲状态 空刷新
    public static final int STATE_REFRESH = 1; //刷新状态
    public static final int STATE_LOAD_MORE = 2; //加载更多状态

    protected PtrClassicFrameLayout ptr;
    protected View loadingLL; //加载中的布局父视图
    protected View loadingStateIV; //加载中布局的状体视图
    protected View loadingView;//加载背景视图
    protected ShimmerTextView loadingHintTV; //加载中描述
    protected Shimmer shimmer; //文字闪动
    protected LoadProgress loadingDialog; //信息进度条

    /**
     * Set from getActivity on the first onCreateView and kept afterwards; the handler, refresh
     * header, dialog and color lookups all use it.
     */
    public Context mContext; //上下文
    protected UIHandler mHandler;

    /**
     * Once this is non-null, onCreateView skips all setup and returns it.
     */
    protected View fragmentRootView;

    protected T mPresenter;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the view is recreated, for example on return from the back stack, the same root is
        // returned and initView is not called again.
        if (null == fragmentRootView) {
            mContext = getActivity();
            initHandler();
            fragmentRootView = inflater.inflate(getLayoutId(), container, false);
            initView(fragmentRootView);
            initLoadingLayout(fragmentRootView);
            initPtr(fragmentRootView);
            //给UI控件绑定事件需要在所有子控件初始化之后进行。
            setListener();
        }
        return fragmentRootView;
    }

    /**
     * 初始化UI控件的监听器。
     * 子类需要，就重写，否则不用重写
     */
    protected void setListener(){};

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Depends on mContext, which is why onCreateView sets mContext just before calling this.
        mHandler = new UIHandler(mContext.getMainLooper());
        mHandler.setHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Unlike the activity versions, listener is passed directly to the dialog as the button's
     * click handler.
     */
    public DefaultAlertDialog showMessageDialog(String title, String msg, String positiveText, final View.OnClickListener listener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(getActivity())
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton(positiveText, listener)
                .show();
        return alertDialog;
    }

    /**
     * 加载布局
     */
     private void initLoadingLayout(View view) {
        // Overlay views are looked up inside the fragment root, not the activity.
        loadingStateIV = view.findViewById(R.id.loadingStateIV);
        loadingLL = view.findViewById(R.id.includeLoadingLay);
        loadingView = view.findViewById(R.id.loadingView);
        loadingHintTV = (ShimmerTextView) view.findViewById(R.id.loadingHintTV);
        if(loadingLL!=null && loadingHintTV!=null) {
            loadingHintTV.setText("请稍候..");
            shimmer = new Shimmer();
            shimmer.start(loadingHintTV);
        }
        ViewUtils.setImageAnimation((ImageView) loadingView, R.anim.loading);
    }

    /**
     * Same two states as in the activity, with colors resolved through mContext.
     */
    private void setupLoading(boolean isFail,String hint) {
        if (loadingLL != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingHintTV.setText(hint);
            if(isFail) {
                loadingView.setVisibility(View.GONE);
                loadingStateIV.setVisibility(View.VISIBLE);
                loadingHintTV.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                shimmer.cancel();
            }else {
                loadingStateIV.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingHintTV.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
                shimmer.start(loadingHintTV);
            }
        }
    }

    @Override
    public void showLoadingLayout(){
        setupLoading(false, "请稍候..");
    }

    /**
     * The overlay becomes the retry target; with needLoading true, a tap shows the loading state
     * before running listener.
     */
    @Override
    public void showLoadingFailLayout(String hint, final boolean needLoading, final View.OnClickListener listener){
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
        if (loadingLL != null) {
            shimmer.cancel();
            loadingLL.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化下拉刷新
     */
    protected void initPtr(View view){
        // Enabled only when the fragment layout holds the defKitePtr view; a pull calls
        // refreshData, and the header stays refreshing until refreshComplete.
        ptr = (PtrClassicFrameLayout) view.findViewById(R.id.defKitePtr);
        if(ptr!=null) {
            CustomPtrHeader header = new CustomPtrHeader(mContext);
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
    //子类需要请求网络
    protected void refreshData() {}

    //再下拉刷新时，是否可以进行加载数据的条件
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    @Override
    public void refreshComplete(){
        // The guard makes it harmless to call after loads that no pull started.
        if(ptr!=null && ptr.isRefreshing()){
            ptr.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null!=mPresenter){
            mPresenter.onResume();
        }
    }

    /**
     * The cached root may still be attached to the old container; removing it lets the next
     * onCreateView add it to a new container without Android rejecting a child that already has a
     * parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //根视图会被复用，先从父布局中移除
        ViewGroup parent = (ViewGroup) fragmentRootView.getParent();
        if (null != parent) {
            parent.removeView(fragmentRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null!=mPresenter){
            mPresenter.onDestroy();
        }
    }


    @Override
    public void showToast(String message) {
        AppContext.showToast(message);
    }

    /**
     * Fragments have no toolbar handling here, so title requests are ignored.
     */
    @Override
    public void setTitle(String title){
    };

    /**
     * The dialog is shown only while the fragment is added and not hidden, but the message is set
     * in every case. The cancelable flag is fixed when the dialog is built.
     */
    @Override
    public void showLoadProgress(String msg){
        if (loadingDialog == null) {
            loadingDialog = new LoadProgress(mContext);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (isAdded() && !isHidden()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setMsg(msg);
    };

    /**
     * isCanel applies only when this call builds the dialog.
     */
    @Override
    public void showLoadProgress(String msg,boolean isCanel){
        if (loadingDialog == null) {
            loadingDialog = new LoadProgress(mContext);
            loadingDialog.setCancelable(isCanel);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (isAdded() && !isHidden()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setMsg(msg);
    }

    @Override
    public void dismissLoadProgress(){
        // Clearing the field makes the next show build a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }



}
