/*
 * Shows a user's favorite light apps in a four-column grid. Callers start it through
 * intentActivity with the user id as an extra; initView reads that id and builds the RecyclerView
 * with one grid adapter inside a DelegateAdapter, and initData requests the list. The list is
 * requested again on pull-to-refresh and whenever a "collect" message arrives on RxBus, with that
 * subscription tied to the activity lifecycle. Every presenter callback ends the refresh spinner,
 * so it stops whether the reply is data, an error or an empty result.
 */
package com.eldero.android.product.component.favorite.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.contract.FavoriteAppContract;
import com.eldero.android.product.component.favorite.presenter.FavoriteAppPresenter;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class FavoriteAppActivity extends BaseActivity<FavoriteAppPresenter> implements FavoriteAppContract.View {

    /**
     * Extra key shared by intentActivity and initView; the id only arrives if both use the same
     * key.
     */
    public static final String USERID = "userid" ;
    private String userid ;
    @BindView(R.id.favorite_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.favorite_rv)
    RecyclerView favoriteRv;
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    private LightAppAdapter lightAppAdapter ;


    /**
     * 跳转
     *
     * @param userid
     */
    public static void intentActivity(Activity activity, String userid) {
        Intent intent = new Intent();
        intent.setClass(activity, FavoriteAppActivity.class);
        intent.putExtra(USERID,userid) ;
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.favorite_app_activity;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // initView runs first and has read userid from the intent, so it is null here only when
        // the extra is missing.
        presenter.requestCollectionList(userid);
        //收到收藏变化的消息时，重新获取列表数据
        RxBus.getInstance().observeMessage("collect").compose(bindToLifecycle()).subscribe((object) -> {
            // userid is read when the message arrives, so the request uses the value set in
            // initView.
            presenter.requestCollectionList(userid);
        });
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            userid = getIntent().getStringExtra(USERID) ;
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        favoriteRv.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Holds up to 10 recycled holders for view type 0 in a pool owned by this screen.
        viewPool.setMaxRecycledViews(0, 10);
        favoriteRv.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        favoriteRv.setAdapter(delegateAdapter);

        GridLayoutHelper layoutHelper = new GridLayoutHelper(4);//参数为网格列数
        // The 10 dp gap is converted to pixels for the device density; with auto-expand off, cells
        // in a short last row keep a single column's width instead of stretching.
        layoutHelper.setGap(DensityUtils.dp2px(10.0F));
        layoutHelper.setAutoExpand(false);
        lightAppAdapter = new LightAppAdapter(layoutHelper,"2");
        delegateAdapter.addAdapter(lightAppAdapter);

        refreshLayout.setOnRefreshListener((ref) -> {
            presenter.requestCollectionList(userid);
        });

        lightAppAdapter.setOnItemClickListener((bean, position) -> {
            // Opens the app's URL in AppWebviewActivity, passing the app name, the app id and the
            // name again in the positions that activity expects.
            AppWebviewActivity.intentActivity(this,bean.getUrl(), bean.getAppname(), "","",bean.getAppid()
                    ,bean.getAppname(),"true");
        });

        mTopToolBar.setOnLeftClickListener(()-> onBackPressed());

    }

    @Override
    public void setPresenter() {
        presenter = new FavoriteAppPresenter() ;
    }

    @Override
    public void toastMessage(String message) {
        // Error messages come through here too; finishing the refresh keeps the spinner from
        // staying up after a failed request.
        ToastUtils.showToast(message);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showCollectionList(List<LightAppBean> lists) {
        lightAppAdapter.setData(lists);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmptyView() {
        // Only stops the refresh; the grid keeps whatever rows it showed before.
        refreshLayout.finishRefresh();
    }
}
