/*
 * Shows the channels under one parent as tabs over a ViewPager, with an optional more button that
 * opens a ColumnDragDialogFragment for managing them. The own channels arrive through
 * showMineChannels, which builds one page fragment per channel through FragmentFactory and
 * replaces the pager adapter. Changes made in the dialog come back through its OnChangedListener
 * and are applied to the pager adapter, after which updateTabTitles rebuilds every tab's custom
 * view. Tapping an own channel in the dialog selects the matching tab.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.component.FragmentFactory;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColumnScrollFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {

    /**
     * Argument keys. HAVE_MORE defaults to true when it is missing.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";
    public static final String SHOW_TOOLBAR = "showToolbar";


    @BindView(R.id.column_tl)
    TabLayout columnTl;
    @BindView(R.id.column_vp)
    ViewPager columnVp;
    @BindView(R.id.column_line)
    View lineView;
    @BindView(R.id.column_more_iv)
    ImageView moreIv;

    private String channelid; //父栏目的id
    private boolean havemore;//是否需要右侧更多功能
    private ColumnScrollAdapter pagerAdapter;
    private ColumnDragDialogFragment dialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initView(View view) {

        Bundle bundle = getArguments();
        if(bundle != null){
            channelid = bundle.getString(CHANNEL_ID,"");
            havemore = bundle.getBoolean(HAVE_MORE,true);
        }

        // Without the more feature, both the button and the line beside it are hidden.
        moreIv.setVisibility(havemore?View.VISIBLE:View.GONE);
        lineView.setVisibility(havemore?View.VISIBLE:View.GONE);

        // The dialog is built once per view and reused for every tap on the more button.
        dialogFragment = ColumnDragDialogFragment.newInstance(channelid);
        dialogFragment.setOnChangedListener(new ColumnDragDialogFragment.OnChangedListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // The listeners read the pagerAdapter field when they are called, so they act on
                // whichever adapter showMineChannels installed last.
                pagerAdapter.moveTab(fromPosition,toPosition);
                updateTabTitles();
                // After a move or a removal, the pager returns to the first page.
                columnVp.setCurrentItem(0);
            }

            @Override
            public void onItemAdded(ResourceBean channel) {
                Fragment f = FragmentFactory.createColumnFragment(channel);
                pagerAdapter.addFragment(f,channel.getName());
                updateTabTitles();
            }

            @Override
            public void onItemRemoved(int position) {
                pagerAdapter.removeFragment(position);
                updateTabTitles();
                columnVp.setCurrentItem(0);
            }
        });
        dialogFragment.setOnMineItemClickListener(position -> onMineItemClick(position));

        moreIv.setOnClickListener(view1 -> onMoreClick(view1));

        //viewPager+fragment+tablayout
        pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), getActivity(), new ArrayList<>(), new ArrayList<>());
        // An empty adapter is set first, so the pager and tabs work before the channel list
        // arrives.
        columnVp.setAdapter(pagerAdapter);
        columnTl.setupWithViewPager(columnVp);

    }

    @Override
    protected void initData() {
        // Both requests pass "1" when the more feature is on and "" when it is off.
        presenter.loadChannels(channelid,havemore?"1":"");
        presenter.loadMoreChannels(channelid,!havemore?"":"1");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showMineChannels(List<ResourceBean> list) {

        List<Fragment> fragments = new ArrayList<>();
        List<String> channelNames = new ArrayList<>();

        for(ResourceBean c : list){
            Fragment fragment = FragmentFactory.createColumnFragment(c);
            channelNames.add(c.getName());
            fragments.add(fragment);
        }

        // The new adapter is installed only while the fragment is attached, because
        // getChildFragmentManager needs a host. Otherwise the fragments built above are dropped.
        if (isAdded()) {
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), getActivity(), fragments, channelNames);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setupWithViewPager(columnVp);
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must
            // be applied again.
            updateTabTitles();
        }

    }

    @Override
    public void showMoreChannels(List<ResourceBean> list) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String s) {

    }

    /**
     * The short form always turns on the more feature.
     */
    public static ColumnScrollFragment newInstance(String channelid, boolean showToolbar){
        return newInstance(channelid,true,showToolbar);
    }

    public static ColumnScrollFragment newInstance(String channelid, boolean havemore, boolean showToolbar){
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID,channelid);
        args.putBoolean(HAVE_MORE,havemore);
        args.putBoolean(SHOW_TOOLBAR,showToolbar);
        ColumnScrollFragment fragment = new ColumnScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onMineItemClick(int position) {
        // The dialog position is used directly as the tab index, and then the dialog's initData
        // runs again.
        columnTl.getTabAt(position).select();
        dialogFragment.initData();
    }

    private void onMoreClick(View view) {
        // The dialog is shown under the tag "managerColumn", and only when a fragment manager is
        // available.
        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), "managerColumn");
        }
    }

    //更新tablayout的样式
    private void updateTabTitles(){

        // Each tab gets its view from the adapter at the same index, and null tabs are skipped.
        for(int i=0;i<columnTl.getTabCount();i++){
            TabLayout.Tab tab = columnTl.getTabAt(i);
            if(tab != null){
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
    }

    
}
