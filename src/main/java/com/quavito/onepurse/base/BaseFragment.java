/*
 * Keeps one root view per fragment instance and returns it again on every later onCreateView.
 * Because of that, the subclass hooks run once, in this order: initView, the optional loading
 * overlay, the optional pull-to-refresh frame, setListener, initRxBus, then loadData.
 * showLoadingLayout, showLoadingFailLayout and showLoadSuccessLayout drive the overlay, and they
 * do nothing when the layout lacks the overlay ids. A pull calls refreshData and is gated by
 * isCanDoRefresh; ptrRefreshComplete ends it. A main-looper UIHandler forwards messages to
 * handleMessage, and helper methods show a progress dialog and alert dialogs on the host activity.
 */
package com.quavito.onepurse.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.handler.IHandler;
import com.quavito.onepurse.base.handler.UIHandler;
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
 * Fragment基类
 * 根视图只创建一次并在视图重建时复用：initView、加载中布局、下拉刷新、setListener、initRxBus、loadData
 * 每个实例只执行一次。布局里有 includeLoadingLay（加载中布局）、defKitePtr（下拉刷新）时自动接上。
 */
public abstract class BaseFragment extends Fragment implements IHandler {

    /** 宿主 Activity，onAttach 时取得 */
    public Activity mContext;
    /**
     * Created in initHandler during the first onCreateView, so it is null before the view has been
     * built.
     */
    protected UIHandler mHandler;
    /** 根视图 */
    protected View rootView;

    /**
     * Stays null when the layout has no defKitePtr view, which is why every use of it checks for
     * null first.
     */
    protected PtrClassicFrameLayout ptr;
    protected View loadingLL; //加载中的布局父视图
    protected View loadingStateIV; //加载中布局的状体视图
    protected View loadingView;//加载背景视图
    protected ShimmerTextView loadingHintTV; //加载中描述
    protected Shimmer shimmer; //文字闪动
    /**
     * Created lazily by showLoadProgress and set back to null by dismissLoadProgress, so each
     * dismiss followed by a show builds a new dialog.
     */
    protected LoadProgress loadingDialog; //信息进度条

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned here as well as in onCreateView, so the dialog helpers have a context as soon
        // as the fragment is attached.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This null check makes the whole block run once per instance. When the fragment comes
        // back from the back stack or a pager, the same view, listeners and data are returned, and
        // loadData is not called again.
        if (null == rootView) {
            mContext = getActivity();
            initHandler();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            // The overlay and refresh setup run after initView, so the subclass finds its own
            // views first. They run before setListener and loadData, so those can already call
            // showLoadingLayout or use ptr.
            initLoadingLayout(rootView);
            initPtr(rootView);
            //给UI控件绑定事件需要在所有子控件初始化之后进行
            setListener();
            initRxBus();
            loadData();
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    protected void initView(View view) {
    }

    /**
     * 初始化控件的监听器
     */
    protected void setListener() {
    }

    /**
     * 注册 RxBus 事件
     */
    protected void initRxBus() {
    }

    /**
     * 加载数据，视图初始化完成后调用一次
     */
    protected void loadData() {
    }

    /**
     * 在根视图中查找控件
     */
    public View findViewById(int id) {
        // Searches only this fragment's root view, not the activity, and returns null until the
        // root has been inflated.
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * 初始化Handler，消息在主线程转给 handleMessage
     */
    private void initHandler() {
        // The main looper makes handleMessage run on the UI thread whichever thread sends the
        // message. mContext was assigned just before this in onCreateView.
        mHandler = new UIHandler(mContext.getMainLooper());
        mHandler.setHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * 宿主按返回键时询问；返回 true 表示已处理
     */
    public boolean onBackPressed() {
        // By default the host handles the back press; a subclass returns true to consume it.
        return false;
    }

    /**
     * 加载布局
     */
    private void initLoadingLayout(View view) {
        loadingLL = view.findViewById(R.id.includeLoadingLay);
        loadingStateIV = view.findViewById(R.id.loadingStateIV);
        loadingView = view.findViewById(R.id.loadingView);
        loadingHintTV = (ShimmerTextView) view.findViewById(R.id.loadingHintTV);
        // The overlay is set up only when both the container and the hint text exist. The shimmer
        // starts at once, so the overlay animates from inflation until a success or a failure
        // stops it.
        if (loadingLL != null && loadingHintTV != null) {
            loadingHintTV.setText("请稍候..");
            shimmer = new Shimmer();
            shimmer.start(loadingHintTV);
            // The spinner animation is applied only when loadingView is an ImageView. Other view
            // types are shown and hidden but not animated.
            if (loadingView instanceof ImageView) {
                ViewUtils.setImageAnimation((ImageView) loadingView, R.anim.loading);
            }
        }
    }

    /**
     * Switches the overlay between two looks and makes it visible again even after
     * showLoadSuccessLayout hid it. Failure hides the spinner, shows the state image, colours the
     * hint with colorAccent and stops the shimmer. Loading does the reverse, using textColorGray
     * and restarting the shimmer.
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
                loadingHintTV.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                shimmer.cancel();
            } else {
                if (loadingStateIV != null) {
                    loadingStateIV.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                loadingHintTV.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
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
        // Without an overlay in the layout nothing happens here, and no click listener is
        // attached.
        if (loadingLL != null) {
            setupLoading(true, hint);
            // This listener replaces any earlier one on the overlay, so only the action from the
            // most recent failure runs on a click.
            loadingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (needLoading) {
                            // Switching back to loading first means a retry that calls refreshData
                            // shows the spinner without the subclass doing it.
                            showLoadingLayout();
                        }
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 点击重试的失败布局：点击后回到加载中再调用 listener
     */
    public void showLoadingFailLayout(String hint, View.OnClickListener listener) {
        showLoadingFailLayout(hint, true, listener);
    }

    public void showLoadSuccessLayout() {
        if (loadingLL != null) {
            // shimmer is null when initLoadingLayout found the container but not the hint text,
            // which is why it is checked even though loadingLL is non-null.
            if (shimmer != null) {
                shimmer.cancel();
            }
            loadingLL.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initPtr(View view) {
        ptr = (PtrClassicFrameLayout) view.findViewById(R.id.defKitePtr);
        if (ptr != null) {
            CustomPtrHeader header = new CustomPtrHeader(mContext);
            // The custom header serves as the header view and is also registered as a UI handler,
            // so it follows the pull progress and the refresh state.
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
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 结束下拉刷新
     */
    protected void ptrRefreshComplete() {
        // Checking isRefreshing lets callers invoke this after every load, including loads that no
        // pull started.
        if (ptr != null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }

    public void showLoadProgress(String msg) {
        showLoadProgress(msg, true);
    }

    /**
     * 显示进度框（Fragment 已添加且可见时）；isCancel 只在新建对话框时生效
     */
    public void showLoadProgress(String msg, boolean isCancel) {
        // Returns without creating a dialog when the fragment has no activity.
        if (mContext == null) {
            return;
        }
        // A dialog left from an earlier call is reused, so it keeps the cancelable flag it was
        // created with; only its message changes.
        if (loadingDialog == null) {
            loadingDialog = new LoadProgress(mContext);
            loadingDialog.setCancelable(isCancel);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is not shown while the fragment is detached or hidden, or while the activity
        // is finishing. The message below is still set, so a later call shows the latest text.
        if (isAdded() && !isHidden() && !mContext.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setMsg(msg);
    }

    public void dismissLoadProgress() {
        if (loadingDialog != null) {
            // Nulling the field makes the next showLoadProgress create a new dialog with its own
            // cancelable setting.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 确定/取消对话框，确定时调用 listener
     */
    public DefaultAlertDialog showMessageDialog(String title, String msg, View.OnClickListener listener) {
        // Fixed texts for the two buttons; the negative button gets no listener.
        return showMessageDialog(title, msg, "确定", "取消", listener, null);
    }

    /**
     * 只有一个按钮的对话框，listener 可为 null
     */
    public DefaultAlertDialog showMessageDialog(String title, String msg, String positiveText, View.OnClickListener listener) {
        // All dialog helpers build on mContext, so they must be called while the fragment is
        // attached.
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(mContext)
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
                                               View.OnClickListener listener, View.OnClickListener negativeListener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(mContext)
                .builder()
                .setTitle(title);
        alertDialog.setMsg(msg)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
        return alertDialog;
    }

    /**
     * 提示框：subMsg 不为空时另起一行接在 msg 后；按钮文字为空的按钮不显示
     *
     * @param cancelable 是否可以点返回键、对话框外关闭
     */
    public DefaultAlertDialog alert(String title, String msg, String subMsg, String positiveText, String negativeText,
                                    boolean cancelable, View.OnClickListener listener, View.OnClickListener negativeListener) {
        DefaultAlertDialog alertDialog = new DefaultAlertDialog(mContext).builder();
        if (title != null && title.length() > 0) {
            alertDialog.setTitle(title);
        }
        // A null msg becomes empty. For example, msg "A" with subMsg "B" gives "A\nB", while an
        // empty subMsg leaves "A" as it is.
        String text = msg == null ? "" : msg;
        if (subMsg != null && subMsg.length() > 0) {
            text = text + "\n" + subMsg;
        }
        alertDialog.setMsg(text);
        if (positiveText != null && positiveText.length() > 0) {
            alertDialog.setPositiveButton(positiveText, listener);
        }
        if (negativeText != null && negativeText.length() > 0) {
            alertDialog.setNegativeButton(negativeText, negativeListener);
        }
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //根视图会被复用，先从父布局中移除
        if (rootView != null) {
            // onCreateView hands back this same view. It must have no parent when it is added to
            // the new container, or adding it throws an IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog so it does not outlive the fragment, and stops the shimmer
        // animation.
        dismissLoadProgress();
        if (shimmer != null) {
            shimmer.cancel();
        }
        super.onDestroy();
    }
}
