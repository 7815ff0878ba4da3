/*
 * Hosts the article screen inside a plain wrapper layout. The static launchers pack an InfoBean
 * and string extras into an Intent, and initData reads them back and places an ArticleFragment in
 * wrap_fl. initView sets a white status bar and hides the top bar. A back press goes to the video
 * player first; if the screen was opened with FROM "push", the home activity is started before
 * finishing.
 */
package com.eldero.android.product.component.article;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.config.AppConfig;

public class ArticleActivity extends BaseActivity {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * Value of the FROM extra, read in initData; onBackPressed compares it to "push".
     */
    private String from;

    /**
     * 文章启动入口
     */
    public static void intentArticle(Context context, InfoBean entity, String type, String messId) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", entity);
        intent.putExtra("FROM", type);
        intent.putExtra("MESSAGE_SITE_ID", messId);
        intent.setClass(context, ArticleActivity.class);
        // Push launches add NEW_TASK, which startActivity needs when the context is not an
        // Activity, plus CLEAR_TOP.
        if ("push".equals(type)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * This overload stores type under INFO_TYPE, the two image and video strings under VIDEO_URL
     * and VIDEO_IMG, and its last argument under FROM. It sets no MESSAGE_SITE_ID, so the fragment
     * receives null for that.
     */
    public static void intentArticle(Context context, InfoBean entity, String type, String imgUrl, String videoImg, String messId) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", entity);
        intent.putExtra("INFO_TYPE", type);
        intent.putExtra("VIDEO_URL", imgUrl);
        intent.putExtra("VIDEO_IMG", videoImg);
        intent.putExtra("FROM", messId);
        intent.setClass(context, ArticleActivity.class);
        // The flags here depend on the last argument, the value stored as FROM.
        if ("push".equals(messId)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initData() {
        from = getIntent().getStringExtra("FROM");
        // Extras the launcher did not set come back null. For example, after the first overload,
        // INFO_TYPE, VIDEO_URL and VIDEO_IMG all reach the fragment as null.
        ArticleFragment fragment = ArticleFragment.newInstance((InfoBean) getIntent().getParcelableExtra("INFO_ENTITY"), getIntent().getStringExtra("INFO_TYPE")
                , getIntent().getStringExtra("VIDEO_URL"), getIntent().getStringExtra("VIDEO_IMG"), getIntent().getStringExtra("MESSAGE_SITE_ID"), from);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, true);
        mTopToolBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The player returns true when it handled the press itself; the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // For push launches, the home activity is started by the class name held in AppConfig
        // before the normal finish.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClass));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * These base-view callbacks are left empty; the fragment does the screen's work.
     */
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
