/*
 * Lists the subscribed apps of the user whose login name the caller passes, as a four-column icon
 * grid; tapping an app opens it in the app web container. initView builds the vlayout RecyclerView
 * and pull-to-refresh. initData fetches through SubscribeModel, runs again on each pull, and
 * replaces the grid's items on success. Either outcome ends the refresh indicator.
 */
package com.eldero.android.product.component.subscribe.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.subscribe.SubscribeModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 我的订阅
 */
public class SubscribeMyListActivity extends BaseActivity {

    /**
     * Extra key shared by intent and initData; its value is passed to loadSubscriptions as the
     * user id.
     */
    private static final String LOGIN_NAME = "loginname";
    private SmartRefreshLayout refreshLayout;
    private LightAppAdapter lightAppAdapter;

    public static void intent(Activity activity, String loginname) {
        activity.startActivity(new Intent(activity, SubscribeMyListActivity.class).putExtra(LOGIN_NAME, loginname));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.favorite_app_activity;
    }

    @Override
    protected void initView() {
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle("我的订阅");
        topBar.setOnLeftClickListener(this::onBackPressed);
        RecyclerView recyclerView = findViewById(R.id.favorite_rv);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With false, view types from different sub-adapters are kept apart.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // Mode "2" is not "1", so cells use the default light_app_item layout in four columns.
        lightAppAdapter = new LightAppAdapter(new GridLayoutHelper(4), "2");
        delegateAdapter.addAdapter(lightAppAdapter);
        // Every subscribed app opens with collecting enabled ("true"), the app name as title, and
        // empty go-back and top-type values.
        lightAppAdapter.setOnItemClickListener((bean, position) -> AppWebviewActivity.intentActivity(this, bean.getUrl(),
                bean.getAppname(), "", "", bean.getAppid(), bean.getAppname(), "true"));
        refreshLayout = findViewById(R.id.favorite_refresh_layout);
        // A pull runs initData again; both callbacks call finishRefresh so the spinner stops
        // either way.
        refreshLayout.setOnRefreshListener(ref -> initData());
    }

    @Override
    protected void initData() {
        new SubscribeModel().loadSubscriptions(getIntent().getStringExtra(LOGIN_NAME), new ResultCallback<List<LightAppBean>>() {
            @Override
            public void onSuccess(List<LightAppBean> list) {
                refreshLayout.finishRefresh();
                // Replaces the whole grid; an empty list clears it.
                lightAppAdapter.setData(list);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                refreshLayout.finishRefresh();
                // The items already shown stay on screen when loading fails.
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
