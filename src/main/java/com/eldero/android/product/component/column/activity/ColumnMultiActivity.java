/*
 * Opens a screen whose top bar shows the passed title and whose body is a ColumnMultiFragment
 * built from the category and parent ids carried in the launching intent.
 */
package com.eldero.android.product.component.column.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;

/**
 * The sub-columns of one column (cached under its category) as a list page.
 */
public class ColumnMultiActivity extends BaseActivity {

    public static final String CATE_ID = "CATE_ID";
    public static final String PARID = "PARID";
    public static final String TITLE = "TITLE";

    /**
     * Launch helper that packs the three extras read back in initView and initData; a missing
     * extra reads back as null.
     */
    public static void intent(Activity activity, String cateId, String parId, String title) {
        Intent intent = new Intent(activity, ColumnMultiActivity.class);
        intent.putExtra(CATE_ID, cateId);
        intent.putExtra(PARID, parId);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle(getIntent().getStringExtra(TITLE));
        // The bar's back arrow acts like the system back key.
        topBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected void initData() {
        // The fragment's arguments come straight from the extras, so a caller that skips intent()
        // passes nulls through.
        getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,
                ColumnMultiFragment.newInstance(getIntent().getStringExtra(CATE_ID), getIntent().getStringExtra(PARID))).commit();
    }
}
