/*
 * Shows a column's info list in a vlayout RecyclerView with pull-to-refresh and load-more. The
 * resource id comes from the fragment arguments. Each load asks InfoListModel for PAGE_SIZE items,
 * starting at 0 on refresh or at the current item count on load-more, then replaces or appends the
 * rows. A page shorter than PAGE_SIZE marks the end of the data, and an empty adapter shows the
 * no-data view. Subclasses can swap the layout helper and build themselves through withArgs.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListEntity;
import com.eldero.android.product.component.infolist.InfoListModel;
import com.eldero.android.product.component.infolist.adapter.InfoListNewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目信息列表：下拉刷新第一页，上拉加载下一页，点击进入详情
 */
public class InfoListNewFragment extends BaseFragment {

    /**
     * Argument keys. Only RESOURCE_ID is read in this class; the others are stored for whatever
     * else reads the arguments.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";
    public static final String IS_CHANNEL = "IS_CHANNEL";
    /**
     * The size of every request, and also the threshold below which a page counts as the last one.
     */
    public static final int PAGE_SIZE = 10;

    protected SmartRefreshLayout refreshLayout;
    protected EmptyExpection nodataExp;
    protected InfoListNewAdapter mAdapter;
    protected String resourceId;

    /**
     * The same as a channel instance with isChannel false.
     */
    public static InfoListNewFragment newInstance(String resourceId, String commontype, int issearch) {
        return newChannelInstance(resourceId, commontype, issearch, false);
    }

    public static InfoListNewFragment newChannelInstance(String resourceId, String commontype, int issearch, boolean isChannel) {
        return withArgs(new InfoListNewFragment(), resourceId, commontype, issearch, isChannel);
    }

    /**
     * Generic so that subclasses get their own type back with the same argument keys filled in.
     */
    protected static <F extends InfoListNewFragment> F withArgs(F fragment, String resourceId, String commontype, int issearch, boolean isChannel) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceId);
        args.putString(COMMON_TYPE, commontype);
        args.putInt(IS_SEARCH, issearch);
        args.putBoolean(IS_CHANNEL, isChannel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    /**
     * Subclasses may override this to change how rows are laid out; this default stacks them
     * linearly on white.
     */
    protected LayoutHelper createLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.infolist_refresh_layout);
        nodataExp = view.findViewById(R.id.nodata_exp);
        RecyclerView infoRv = view.findViewById(R.id.infolist_rv);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        infoRv.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mAdapter = new InfoListNewAdapter(createLayoutHelper(), getActivity());
        delegateAdapter.addAdapter(mAdapter);
        infoRv.setAdapter(delegateAdapter);
        mAdapter.setOnItemClickListener((item, position) -> ListIntentMethod.startDetail(getActivity(), item, ""));
        // A refresh reloads from the first page; load-more continues after the rows already shown.
        refreshLayout.setOnRefreshListener(layout -> loadPage(true));
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(false));
    }

    @Override
    protected void initData() {
        // Missing arguments or a missing id fall back to an empty resource id, which is still
        // sent.
        resourceId = getArguments() == null ? "" : getArguments().getString(RESOURCE_ID, "");
        loadPage(true);
    }

    protected void loadPage(boolean refresh) {
        // The offset is 0 on refresh, which becomes page 1. With 20 rows shown, load-more asks
        // from 20, which InfoListModel turns into page 3.
        InfoListModel.requestInfoList(resourceId, refresh ? 0 : mAdapter.getItemCount(), PAGE_SIZE, new ResultCallback<InfoListEntity>() {
            @Override
            public void onSuccess(InfoListEntity entity) {
                // A null list from the entity is treated as an empty page.
                List<InfoBean> list = entity.getInfoList() == null ? new ArrayList<>() : entity.getInfoList();
                if (refresh) {
                    mAdapter.setList(list);
                } else {
                    mAdapter.addInfos(list);
                }
                // Both finish calls run on every success because one callback serves both refresh
                // and load-more, and only one of them is active.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A page of 7 items, fewer than 10, stops further load-more. Exactly 10 leaves
                // load-more on, so a last full page needs one more request that comes back short
                // to stop it.
                refreshLayout.setNoMoreData(list.size() < PAGE_SIZE);
                // Checks the adapter total rather than this page, so an empty load-more page keeps
                // the existing rows and does not show the no-data view.
                nodataExp.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Passing false finishes the refresh and the load-more as failed; the rows already
                // loaded stay in place.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                toastMessage(errorMsg);
            }
        });
    }
}
