/*
 * Hosts a single fragment in the R.id.wrap_fl container under a top bar whose title comes from the
 * launch data. Each of the three static intent methods puts one Bundle extra, for a column, a
 * channel or a topic. initView reads whichever extras are present and, for each, builds a fragment
 * through FragmentFactory or directly, adds it and sets the bar title. The "from" value kept from
 * the topic bundle decides in onBackPressed whether the home activity starts before this one
 * closes.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.config.AppConfig;

/**
 * 包装类
 * 一个Activity显示一个Fragment
 */
public class WrapFragmentActivity extends BaseActivity {
    /**
     * Keys for the three outer extras and the fields inside them; the intent methods and the show
     * methods must use the same names.
     */
    public static final String BUNDLE_COLUMN = "BUNDLE_COLUMN";
    public static final String BUNDLE_CHANNEL = "BUNDLE_CHANNEL";
    public static final String COLUMN_ENTITY = "COLUMN_ENTITY";
    public static final String CHANNEL_ENTITY = "CHANNEL_ENTITY";
    public static final String BUNDLE_ZT = "BUNDLE_ZT";
    public static final String ZT_ID = "ZT_ID";
    public static final String ZT_NAME = "ZT_NAME";
    public static final String TYPE = "TYPE";
    public static final String FROM = "FROM";
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    private Bundle columnBundle;
    private Bundle channelBundle;
    private Bundle ztBundle;
    /**
     * Only showZt sets this, so it stays null for column and channel launches, and back then just
     * closes the screen.
     */
    private String from;

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        columnBundle = getIntent().getBundleExtra(BUNDLE_COLUMN);
        channelBundle = getIntent().getBundleExtra(BUNDLE_CHANNEL);
        ztBundle = getIntent().getBundleExtra(BUNDLE_ZT);
        // Each bundle present adds its own fragment to the same container, in the order column,
        // channel, topic.
        if (columnBundle != null) {
            showColumn();
        }
        // 显示跳转界面
        if (channelBundle != null) {
            showChannel();
        }
        if (ztBundle != null) {
            showZt();
        }
        //返回
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    /**
     * 显示跳转界面
     */
    private void showColumn() {
        ResourceBean resourceBean = columnBundle.getParcelable(COLUMN_ENTITY);
        // A non-null bean maps to the string "BUNDLE_COLUMN", which equals the BUNDLE_COLUMN
        // constant and so selects the first case. A null bean falls to default and adds nothing.
        switch (resourceBean == null ? "" : "BUNDLE_COLUMN") {
            case BUNDLE_COLUMN:
                mTopToolBar.setTitle(resourceBean.getResourcename());
                Fragment fragment = FragmentFactory.createColumnFragment(resourceBean);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
                }
                break;
            default:
                break;
        }
    }

    private void showChannel() {
        ChannelBean channelBean = channelBundle.getParcelable(CHANNEL_ENTITY);
        // Same selection as showColumn, reusing the BUNDLE_COLUMN constant for the channel bean.
        switch (channelBean == null ? "" : "BUNDLE_COLUMN") {
            case BUNDLE_COLUMN:
                mTopToolBar.setTitle(channelBean.getName());
                Fragment fragment = FragmentFactory.createChannelFragment(channelBean);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
                }
                break;
            default:
                break;
        }
    }

    private void showZt() {
        // A missing TYPE reads as 0 and matches neither case, so no fragment is added, though the
        // title is still set.
        int type = ztBundle.getInt(TYPE);
        String id = ztBundle.getString(ZT_ID, "");
        String title = ztBundle.getString(ZT_NAME, "");
        mTopToolBar.setTitle(title);
        from = ztBundle.getString(FROM, "");
        com.trello.rxlifecycle3.components.support.RxFragment fragment = null;
        switch (type) {
            case 1:
                fragment = ColumnScrollFragment.newInstance(id, false);
                break;
            case 2:
                fragment = InfoListNewFragment.newInstance(id, "", 0);
                break;
            default:
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
        }
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // After a push launch, the home activity is started by class name inside this package
        // before the default back closes this screen.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClass));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Channel and column launches never set FROM, so back on those screens simply closes them.
     */
    public static void intent(Activity activity, ChannelBean channelBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHANNEL_ENTITY, channelBean);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_CHANNEL, bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    public static void intent(Activity activity, ResourceBean resourceBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(COLUMN_ENTITY, resourceBean);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_COLUMN, bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    public static void intent(Context context, String id, String title, int type, String from) {
        Bundle bundle = new Bundle();
        bundle.putString(ZT_ID, id);
        bundle.putString(ZT_NAME, title);
        bundle.putInt(TYPE, type);
        bundle.putString(FROM, from);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_ZT, bundle);
        intent.setClass(context, WrapFragmentActivity.class);
        // NEW_TASK lets a non-Activity context start this screen, and CLEAR_TOP removes activities
        // above an existing instance of it in the task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

}
