/*
 * Operations a presenter can invoke on its screen: toasts, titles, a progress dialog,
 * pull-to-refresh completion, and the loading, failure and success overlay states.
 */
package com.quavito.onepurse.v2.base;

import android.view.View;

/**
 * View基类接口
 */

public interface IBaseView {

    void showToast(String message);

    void setTitle(String title);

    void showLoadProgress(String msg);

    void showLoadProgress(String msg, boolean isCanel);

    void dismissLoadProgress();

    void refreshComplete();

    void showLoadingLayout();

    void showLoadingFailLayout(String hint,final boolean needLayout,final View.OnClickListener listener);

    void showLoadSuccessLayout();
}
