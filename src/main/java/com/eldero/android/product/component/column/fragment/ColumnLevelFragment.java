/*
 * Shows the channels under one channel id as a two-column vertical grid and hands a tapped
 * channel's bean to WrapFragmentActivity.intent. initView reads the channel id and a toolbar flag
 * from the arguments, and loadData then asks the presenter for columns. Each list that reaches
 * showMineChannels gets a new ColumnLevelAdapter, while showMoreChannels ignores its list, so only
 * the mine callback fills the grid.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.widget.HomeToolBar;

import java.util.List;

public class ColumnLevelFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {

    public static final String CHANNEL_ID = "CHANNEL_ID";
    private String channelid;
    public static final String SHOW_TOOLBAR = "showToolbar";

    @BindView(R.id.toolbar)
    HomeToolBar mHomeToolBar;
    @BindView(R.id.column_rv)
    RecyclerView columnRv;
    /**
     * Defaults to true when the arguments lack the key, but stays false, hiding the toolbar, when
     * there are no arguments at all.
     */
    private boolean showToolbar;

    public static ColumnLevelFragment newInstance(String channelId,boolean showToolbar) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        args.putBoolean(SHOW_TOOLBAR,showToolbar);
        ColumnLevelFragment fragment = new ColumnLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void loadData() {
        // Uses channelid read in initView, so initView must have run before this.
        presenter.requestColumns(channelid,"");
        presenter.fetchColumns(channelid,"");
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
            showToolbar = bundle.getBoolean(SHOW_TOOLBAR,true);
        }
        mHomeToolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(),2,LinearLayoutManager.VERTICAL,false));
        columnRv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void showMoreChannels(List<ResourceBean> list) {

    }

    @Override
    public void showMineChannels(List<ResourceBean> list) {
        // A new adapter is set for each result and replaces the previous one rather than updating
        // it.
        final ColumnLevelAdapter adapter = new ColumnLevelAdapter(list);
        columnRv.setAdapter(adapter);
        // The click lambda keeps the same list it was built with, so pos indexes exactly the list
        // shown.
        adapter.setOnItemClickListener((v,pos)->{
            onChannelClick(list,v,pos);
        });
    }

    private void onChannelClick(List list, View v, int pos) {
        // The raw List is cast item by item; it holds the ResourceBean list from showMineChannels.
        ResourceBean bean = (ResourceBean) list.get(pos);
        WrapFragmentActivity.intent(getActivity(),bean);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {

    }

}
