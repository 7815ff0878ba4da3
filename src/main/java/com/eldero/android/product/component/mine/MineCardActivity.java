/*
 * Shows a fixed, non-refreshing list of the user's cards and opens a card's web page when one is
 * tapped. initView turns off refresh and load-more and fills the adapter from
 * MineCardEntity.getCardList. On a click it builds that list again to find the tapped card by
 * position.
 */
package com.eldero.android.product.component.mine;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.adapter.MineCardAcAdapter;
import com.eldero.android.product.widget.SingleLayoutListView;

public class MineCardActivity extends BaseActivity {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    @BindView(R.id.infolist)
    SingleLayoutListView mListView;

    private MineCardAcAdapter acAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle("我的卡包");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        // Paging and pull-to-refresh are off because the whole card list is built locally at once.
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        //设置Adapter
        acAdapter = new MineCardAcAdapter(this, MineCardEntity.getCardList());
        mListView.setAdapter(acAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps that FastClickUtils flags as too quick are dropped, so one tap opens one page.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // getCardList returns a new list in the same order on each call, so the index matches
            // the adapter's rows; subtracting one maps list position 1 to the first card.
            MineCardEntity mineCardEntity = MineCardEntity.getCardList().get(position - 1);
            WebviewCountActivity.intentActivity(this, mineCardEntity.getOpenUrl(), mineCardEntity.getCardName(), "", "");

        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void showEmptyView() {

    }
}
