/*
 * Shows an empty page whose top-bar title comes from the caller. intentActivity puts the title in
 * an intent extra under the TITLE key, and initData reads it back into the top bar. The bar's left
 * button goes back.
 */
package com.eldero.android.product.component.mine;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class MineEmptyActivity extends BaseActivity {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * Shared key for the title extra; intentActivity and initData must both use it.
     */
    private static final String TITLE = "TITLE";

    @Override
    protected void initData() {
        //数据读取与传值
        Intent intent = getIntent();
        // A missing extra gives a null title from getStringExtra.
        if(intent != null){
            mTopToolBar.setTitle(intent.getStringExtra(TITLE));
        }
    }

    @Override
    protected void initView() {
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_empty;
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

    public static void intentActivity(Activity context, String title) {
        Intent intent = new Intent(context, MineEmptyActivity.class);
        //title
        intent.putExtra(TITLE,title);
        context.startActivity(intent);
    }
}
