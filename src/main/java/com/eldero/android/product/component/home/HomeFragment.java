/*
 * Renders one channel's home page as a vlayout list whose sections are built from ResourceBean
 * items. initData reads the channel id, shows the locally stored resources and then requests fresh
 * ones, and pull-to-refresh repeats that request. Each time the presenter calls showResources, the
 * section adapters from the previous call are removed. A new set is then appended to mAdapters in
 * list order and handed to the shared DelegateAdapter in one batch. Clicks open an info detail, a
 * web view for a light app, or a wrapped page for a whole resource.
 */
package com.eldero.android.product.component.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnTitleAdapter;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoBannerNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListNoticeAdapter;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.View {

    @BindView(R.id.home_rv)
    RecyclerView homeRv;
    @BindView(R.id.home_refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Argument key under which newInstance stores the channel id and initData reads it back.
     */
    public static final String CHANNEL_ID = "channelid";
    private DelegateAdapter delegateAdapter;
    /**
     * Holds the section adapters added by the last showResources call. It stays null until the
     * first call, and the add*Section methods append to it, so they may run only after
     * showResources has assigned a new list.
     */
    private List<DelegateAdapter.Adapter> mAdapters;
    /**
     * Stays null when the fragment has no arguments; otherwise it holds the stored id, or "" if
     * none was stored.
     */
    private String channelid;

    /**
     * 下拉刷新
     *
     * @param refreshlayout
     */
    private void refresh(RefreshLayout refreshlayout) {
        // Only starts a new request; the indicator is stopped later by showResources or
        // showEmptyView when the presenter answers.
        presenter.fetchChannelPage(channelid);
    }

    /**
     * 点击Banner栏信息
     *
     * @param infoBeanList 信息资源列表
     * @param position     点击位置
     */
    private void openBannerInfo(List infoBeanList, int position) {
        // The raw list is the banner's own info list. The click position indexes it directly
        // because images and titles were built from it in the same order.
        ListIntentMethod.startDetail(getActivity(), (InfoBean) infoBeanList.get(position), "");
    }

    /**
     * 点击信息列表项
     *
     * @param item     信息资源
     * @param position 点击位置
     */
    private void openInfo(InfoBean item, int position) {
        ListIntentMethod.startDetail(getActivity(), item, "");
    }

    /**
     * 点击轻应用项
     *
     * @param appBean  轻应用资源
     * @param position 点击位置
     */
    private void openLightApp(LightAppBean appBean, int position) {
        WebviewCountActivity.intentActivity(getActivity(), appBean.getUrl(), appBean.getAppname(), "", "");
    }

    /**
     * 点击资源栏目项
     *
     * @param item 栏目资源
     */
    private void openResource(ResourceBean item) {
        WrapFragmentActivity.intent(getActivity(), item);
    }

    public static HomeFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 添加Banner信息栏
    private void addBannerSection(List<InfoBean> infoBeanList, String mode) {
        // A null or empty list adds no banner at all, not even an empty section.
        if (infoBeanList == null || infoBeanList.size() == 0) {
            return;
        }

        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setMarginBottom(DensityUtils.dp2px(0.5f));
        final InfoBannerNewAdapter bannerNewAdapter = new InfoBannerNewAdapter(helper, mode);
        mAdapters.add(bannerNewAdapter);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (InfoBean bean : infoBeanList) {
            String imageUrl = bean.getImageurl();
            // imageurl 可能以逗号分隔多张图片，取第一张
            if (imageUrl.contains(",")) {
                String[] imageList = imageUrl.split(",");
                // For example, "a_middle.jpg,b_middle.jpg" keeps only "a_middle.jpg", which
                // becomes "a_big.jpg"; a single URL gets the same _middle to _big swap.
                imageUrl = imageList[0].replaceAll("_middle", "_big");
            } else {
                imageUrl = imageUrl.replaceAll("_middle", "_big");
            }
            images.add(imageUrl);
            titles.add(bean.getInfoTitle());
        }

        //bannerNewAdapter绑定数据
        bannerNewAdapter.setData(images, titles);
        // The lambda captures infoBeanList, so a click at position 2 opens the third InfoBean of
        // this section.
        bannerNewAdapter.setOnBannerClickListener(position -> openBannerInfo(infoBeanList, position));
    }

    // 添加信息列表栏
    private void addInfoListSection(ResourceBean resourceBean, List<InfoBean> infoBeanList) {
        // The title section is added even when the info list is empty, so the column heading still
        // shows.
        ColumnTitleAdapter listTitleAdapter = new ColumnTitleAdapter(new SingleLayoutHelper(), resourceBean.getResourcename());
        mAdapters.add(listTitleAdapter);
        if (infoBeanList != null && infoBeanList.size() > 0) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setBgColor(Color.WHITE);
            linearLayoutHelper.setMarginBottom(DensityUtils.dp2px(10f));
            InfoListNewAdapter infoListAdapter = new InfoListNewAdapter(linearLayoutHelper, getActivity());
            mAdapters.add(infoListAdapter);
            //绑定数据
            infoListAdapter.setList(infoBeanList);
            infoListAdapter.setOnItemClickListener((item, position) -> openInfo(item, position));
        }
    }

    // 添加轻应用栏
    private void addLightAppSection(ResourceBean resourceBean, List<LightAppBean> appBeanList, String mode) {
        ColumnTitleAdapter listTitleAdapter = new ColumnTitleAdapter(new SingleLayoutHelper(), resourceBean.getResourcename());
        mAdapters.add(listTitleAdapter);
        GridLayoutHelper gridLayoutHelper;
        // Mode "1" gives a two-column grid; any other value, including null, gives four columns.
        if ("1".equals(mode)) {
            gridLayoutHelper = new GridLayoutHelper(2);
        } else {
            // 网格模式
            gridLayoutHelper = new GridLayoutHelper(4);
        }
        gridLayoutHelper.setMarginBottom(DensityUtils.dp2px(10f));
        // With auto-expand off, a short last row (say 5 apps in four columns) keeps its cells at
        // normal width instead of stretching them.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        LightAppAdapter lightAppAdapter = new LightAppAdapter(gridLayoutHelper, mode);
        mAdapters.add(lightAppAdapter);
        lightAppAdapter.setList(appBeanList);
        lightAppAdapter.setOnItemClickListener((appBean, position) -> openLightApp(appBean, position));
    }

    // 添加公告栏
    private void addNoticeSection(ResourceBean resourceBean, List<InfoBean> infoBeanList) {
        List<String> textInfoList = new ArrayList<>();
        // A null info list yields an empty title list, so the notice section is still added.
        for (int i = 0; infoBeanList != null && i < infoBeanList.size(); i++) {
            textInfoList.add(infoBeanList.get(i).getInfoTitle());
        }
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setMarginBottom(DensityUtils.dp2px(10f));
        InfoListNoticeAdapter infoListNoticeAdapter = new InfoListNoticeAdapter(helper, textInfoList);
        mAdapters.add(infoListNoticeAdapter);

        // 点击滚动新闻栏
        infoListNoticeAdapter.setOnNoticeClickListener(() -> openResource(resourceBean));
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString with a default returns "" when the key is missing; without arguments,
            // channelid stays null.
            channelid = arguments.getString(CHANNEL_ID, "");
        }

        // 从本地加载
        presenter.loadResources(channelid);
        // 请求最新的资源
        presenter.fetchChannelPage(channelid);
    }

    @Override
    protected void initView(View view) {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        homeRv.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        homeRv.setRecycledViewPool(viewPool);
        // The pool is created here so its limit can be set: up to 20 recycled views of type 0 are
        // kept.
        viewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        homeRv.setAdapter(delegateAdapter);
        refreshLayout.setOnRefreshListener(refreshlayout -> refresh(refreshlayout));
    }

    /**
     * 展示首页各个栏目资源
     *
     * @param resourceList
     */
    @Override
    public void showResources(List<ResourceBean> resourceList) {
        refreshLayout.finishRefresh();
        // Sub-adapters from the previous call are detached before a new list is started, so
        // sections never pile up across refreshes.
        delegateAdapter.removeAdapters(mAdapters);
        mAdapters = new LinkedList<>();
        // Clearing the child views and setting the same adapter again makes the RecyclerView drop
        // its current item views before the new sections arrive.
        homeRv.removeAllViews();
        homeRv.setAdapter(delegateAdapter);
        for (ResourceBean resourceBean : resourceList) {
            // Resource type "2" carries infos and uses commontype to pick the section: "1" gives a
            // list, "7" or "8" a banner, and "9" a notice. Other commontypes, and other resource
            // types except "3", add nothing.
            if ("2".equals(resourceBean.getResourcetype())) {
                String mode = resourceBean.getCommontype();
                if ("1".equals(mode)) {
                    addInfoListSection(resourceBean, resourceBean.getInfoList());
                } else if ("7".equals(mode) || "8".equals(mode)) {
                    addBannerSection(resourceBean.getInfoList(), mode);
                } else if ("9".equals(mode)) {
                    addNoticeSection(resourceBean, resourceBean.getInfoList());
                }
            } else if ("3".equals(resourceBean.getResourcetype())) {
                // Type "3" resources become a light-app grid whose column count comes from
                // applayout.
                addLightAppSection(resourceBean, resourceBean.getAppList(), resourceBean.getApplayout());
            }
        }
        // All sections are handed over in one batch after the loop, in resourceList order.
        delegateAdapter.addAdapters(mAdapters);
    }

    @Override
    public void setPresenter() {
        presenter = new HomePresenter();
    }

    @Override
    public void showEmptyView() {
        // Only stops the refresh indicator; sections already shown stay on screen.
        refreshLayout.finishRefresh();
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }
}
