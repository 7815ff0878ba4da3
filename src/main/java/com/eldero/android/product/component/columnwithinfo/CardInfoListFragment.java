/*
 * Shows one card per column of a category. It fetches the columns through ColumnPresenter with
 * ismine "", so they arrive in showMineChannels, then builds a title adapter and an info adapter
 * per column and requests each column's first items separately. Pull-to-refresh repeats the fetch
 * and rebuilds every card, and load-more is switched off.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnTitleAdapter;
import com.eldero.android.product.component.infolist.InfoListEntity;
import com.eldero.android.product.component.infolist.InfoListModel;
import com.eldero.android.product.component.infolist.adapter.InfoListNewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 栏目卡片：分类下每个栏目一张卡片（栏目名 + 前几条信息）
 */
public class CardInfoListFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {

    public static final String CATE_ID = "CATE_ID";
    /**
     * Passed to InfoListModel.requestInfoList for every card.
     */
    private static final int CARD_SIZE = 3;

    private String cateId;
    private SmartRefreshLayout refreshLayout;
    private DelegateAdapter delegateAdapter;

    public static CardInfoListFragment newInstance(String cateId) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        CardInfoListFragment fragment = new CardInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.infolist_refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        // The listener reads cateId when a refresh fires, so it uses the value initData stores,
        // even though the listener is set up here first.
        refreshLayout.setOnRefreshListener(layout -> presenter.fetchColumns(cateId, ""));
        RecyclerView rv = view.findViewById(R.id.infolist_rv);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        rv.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        // Missing arguments fall back to "", which is still sent as the category id.
        cateId = getArguments() == null ? "" : getArguments().getString(CATE_ID, "");
        presenter.fetchColumns(cateId, "");
    }

    /**
     * Reached from each fetch result, on success or failure, and rebuilds all cards from scratch.
     */
    @Override
    public void showMineChannels(List<ResourceBean> list) {
        refreshLayout.finishRefresh();
        // Title and info adapters alternate, two per column, so the cards follow the list order.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (ResourceBean column : list) {
            adapters.add(new ColumnTitleAdapter(new SingleLayoutHelper(), column.getResourcename()));
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setBgColor(Color.WHITE);
            InfoListNewAdapter infoAdapter = new InfoListNewAdapter(helper, getActivity());
            infoAdapter.setOnItemClickListener((item, position) -> ListIntentMethod.startDetail(getActivity(), item, ""));
            adapters.add(infoAdapter);
            // Each card's request stands alone: a success fills only its own adapter, and a
            // failure leaves that card's info adapter unfilled.
            InfoListModel.requestInfoList(column.getResourceid(), 0, CARD_SIZE, new ResultCallback<InfoListEntity>() {
                @Override
                public void onSuccess(InfoListEntity entity) {
                    infoAdapter.setList(entity.getInfoList());
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });
        }
        // Replacing the whole adapter list drops the previous cards; responses still arriving for
        // them fill adapters that are no longer shown.
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Never reached from this fragment, since it only fetches with ismine "".
     */
    @Override
    public void showMoreChannels(List<ResourceBean> list) {
    }

    @Override
    public void showEmptyView() {
        // Only stops the refresh spinner; the existing cards stay.
        refreshLayout.finishRefresh();
    }
}
