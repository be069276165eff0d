/*
 * Hosts one Fragment chosen by the page value in the Intent and sets the toolbar title from that
 * page. The Intent extras become the Fragment's arguments. On recreation it finds the restored
 * Fragment instead of making a new one. Back presses go to the Fragment first.
 */
package com.quavito.onepurse.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.entity.SimpleBackPage;

/**
 * 简单页面的容器：按 Intent 里的 "BUNDLE_KEY_PAGE"（SimpleBackPage 的 value）显示对应的 Fragment，
 * 标题取该页面的 title；找不到页面时显示 NO_FIND。Intent 的其余参数作为 Fragment 的 arguments。
 */
public class SimpleBackActivity extends BaseActivity {

    private Fragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing extra reads as 0. A value that matches no page gives null, and the NO_FIND
        // page is shown instead.
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        if (page == null) {
            page = SimpleBackPage.NO_FIND;
        }
        // title 为 0 的页面由 Fragment 自己设置标题
        if (page.getTitle() != 0) {
            setToolbar(getString(page.getTitle()));
        }
        if (savedInstanceState != null) {
            // 重建时 FragmentManager 已恢复原来的 Fragment
            mFragment = getSupportFragmentManager().findFragmentById(R.id.containerFL);
            // The early return skips creating and committing a new Fragment, so no second copy is
            // added on top of the restored one.
            return;
        }
        try {
            // The page class needs a public no-argument constructor. Any failure is rethrown with
            // the page in the message.
            mFragment = (Fragment) page.getClz().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create the page " + page, e);
        }
        // The whole extras Bundle, including BUNDLE_KEY_PAGE, becomes the Fragment's arguments.
        mFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFL, mFragment).commit();
    }

    /**
     * 返回键和标题栏返回先交给页面处理
     */
    @Override
    protected void finishActivity() {
        // A BaseFragment that returns true from onBackPressed consumes the back press. Other
        // Fragment types always let the activity close.
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onBackPressed()) {
            return;
        }
        super.finishActivity();
    }
}
