/*
 * Shows the current user's favorites as an info list. initData reads the user's uuid, and initView
 * builds a list with refresh and load-more turned off whose rows open a detail screen. onResume
 * asks the presenter for the list every time the screen returns to the front, so changes made
 * elsewhere show up on return. The presenter answers through showList with rows, or through
 * showEmptyView when there are none.
 */
package com.eldero.android.product.component.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.favorite.contract.FavoriteContract;
import com.eldero.android.product.component.favorite.presenter.FavoritePresenter;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity<FavoritePresenter> implements FavoriteContract.View {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.infolist)
    SingleLayoutListView mListView;

    private InfoListAdapter mListAdapter;
    /**
     * Starts empty, so a request made before initData has run sends an empty user id.
     */
    private String userId = "";

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initData() {
        userId = new UserModel().getCurrentUser().getUuid();
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle(R.string.favorite_title);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);

        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        mListAdapter = new InfoListAdapter((this));
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter index is the click position minus one, which assumes one row, such as a
            // header, sits before the data; a click on position 0 would ask for index -1.
            ListIntentMethod.startDetail(this,mListAdapter.getData().get(position-1),"");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only the first, so the list is reloaded after coming back from
        // a detail screen.
        presenter.requestList(userId);
    }

    @Override
    public void setPresenter() {
        presenter = new FavoritePresenter();

    }

    @Override
    public void showEmptyView() {
        // Old rows are cleared on every call, even when the empty view already exists.
        mListAdapter.setData(new ArrayList<>());
        // The empty view is inflated and attached only once; later calls just clear the data, so
        // the parent never gets a second copy.
        if (mListView.getEmptyView() != null) {
            return;
        }
        // Inflated without attaching, then added to the list's parent and registered, so the list
        // view itself shows or hides it as the data changes.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg,mListView,false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup)mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void toastMessage(String message) {

    }

    @Override
    public void showList(List<InfoBean> lists) {
        mListAdapter.setData(lists);
    }

}
