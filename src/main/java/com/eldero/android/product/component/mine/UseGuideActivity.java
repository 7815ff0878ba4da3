/*
 * Shows the usage guide as swipeable pages built by the guide pager adapter, under a titled top
 * bar. There is nothing to load, so initData is empty.
 */
package com.eldero.android.product.component.mine;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.helpguide.GuidePagerAdapter;

/**
 * 使用指南：设置页打开，翻看引导图
 */
public class UseGuideActivity extends BaseActivity {

    /**
     * Injected by ButterKnife from the top_toolbar id; initView relies on it being bound.
     */
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, UseGuideActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.use_guide_activity;
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle("使用指南");
        // The top bar's back button goes through onBackPressed, so it behaves like the system back
        // key.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        ((ViewPager) findViewById(R.id.guidePages)).setAdapter(new GuidePagerAdapter(this));
    }

    @Override
    protected void initData() {
    }
}
