/*
 * Shows the user's message list with pull-to-refresh and paged load-more, passing data work to
 * MessagePresenter and rendering what it returns. On start it asks for both the locally cached
 * messages and a network refresh; both arrive through showRefreshList, which replaces the
 * adapter's list, while load-more results are appended. Refresh and load failures end the list's
 * loading state, and a failed refresh with no items shows an empty view.
 */
package com.eldero.android.product.component.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.List;

public class MessageActivity extends BaseActivity<MessagePresenter> implements MessageContract.View {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;
    private InfoListAdapter mListAdapter;

    @Override
    protected void initData() {
        // Cached rows and the network refresh both end in showRefreshList, so whichever arrives
        // later decides what is shown.
        presenter.loadMessages();
        refreshInfo();
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle("我的消息");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfoListAdapter(this);
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> refreshInfo());
        infoLv.setOnLoadListener(() -> loadMoreInfo());
        infoLv.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any video playing inside list items is released before the adapter frees its own
        // resources.
        JZVideoPlayer.releaseAllVideos();
        mListAdapter.release();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    public void setPresenter() {
        presenter = new MessagePresenter();
    }

    @Override
    public void toastMessage(String messge) {

    }

    @Override
    public void showMoreInfoList(List<InfoBean> infoBeanList) {
        // Clears a failure state left by an earlier showMoreError before the footer is reset.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.addInfoList(infoBeanList);
    }

    @Override
    public void showEmptyView() {
        // Repeated refresh failures would otherwise inflate and attach a second empty view.
        if (infoLv.getEmptyView() != null) {
            return;
        }
        View emptyView = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        ((ViewGroup) infoLv.getParent()).addView(emptyView);

        infoLv.setEmptyView(emptyView);
    }

    /**
     * The click position counts the list's header row, so position 1 maps to adapter index 0; the
     * item then opens through ListIntentMethod with a fixed column id.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        //解决头尾问题
        InfoBean word = mListAdapter.getInfoList().get(position - 1);
        ListIntentMethod.startDetailWithType(this, word, "", "fc803a62321a4e5781d60a68cc51a593");
    }

    @Override
    public void showMoreError() {
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // A failed refresh keeps any items already shown; the empty view appears only when the
        // list holds nothing.
        if(mListAdapter.getInfoList().size() == 0){
            showEmptyView();
        }
    }

    @Override
    public void showRefreshList(List<InfoBean> infoBeanList) {
        infoLv.onRefreshComplete();
        mListAdapter.setInfoList(infoBeanList);
    }

    /**
     * Paging uses the time of the last shown item as its cursor; with an empty list there is no
     * cursor, so only the loading footer is closed.
     */
    private void loadMoreInfo(){
        if(mListAdapter.getInfoList().size() == 0){
            infoLv.onLoadMoreComplete();
            return;
        }
        //获取信息列表中内容
        String sendtime = mListAdapter.getInfoList().get(mListAdapter.getCount() - 1).getTime();
        //根据获取数据实体栏目的内容去查询下拉更多信息
        presenter.loadMoreMessages(sendtime);
    }

    private void refreshInfo(){
        presenter.refreshMessages();
    }
}
