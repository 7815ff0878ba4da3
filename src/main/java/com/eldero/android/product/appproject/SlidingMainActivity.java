/*
 * Hosts the main screen as a sliding-menu activity: a left navigation menu and a centre content
 * area, each filled with a fragment when the activity is created. It keeps text at the default
 * font scale by resetting the resource configuration whenever a scale other than 1 is seen, both
 * when resources are read and when the configuration changes. A back press first lets the video
 * player handle it, and otherwise finishes only when FastClickUtils reports a repeat press within
 * 2000 ms.
 */
package com.eldero.android.product.appproject;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.navigation.NavigationFragment;
import com.eldero.android.product.component.channel.HomeCenterFragment;
import com.eldero.android.product.widget.slidingMenu.SlidingMenu;
import com.eldero.android.product.widget.slidingMenu.app.SlidingFragmentActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SlidingMainActivity extends SlidingFragmentActivity {
  /**
   * Fragment shown in the centre frame. initView sets it to a HomeCenterFragment.
   */
  protected Fragment myFragment;
  /**
   * Public so other code can drive the menu. It is null until initView runs.
   */
  public SlidingMenu slidingMenu;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
    // inflates.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * 禁止应用内字体大小跟随系统字体大小设置变化，导致UI显示混乱
   */
  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // The reset happens only when the scale differs from 1. For example, a system scale of 1.3 is
    // replaced by the 1.0 that setToDefaults puts into the new Configuration.
    if (resources.getConfiguration().fontScale != 1) {
      Configuration configuration = new Configuration();
      configuration.setToDefaults();
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    return resources;
  }

  /**
   * Called once from onCreate. It installs both layouts, sets the menu geometry and adds the two
   * fragments.
   */
  public void initView(Bundle savedInstanceState) {
    setContentView(R.layout.slidingmenu_frame_center);
    setBehindContentView(R.layout.slidingmenu_frame_left);
    slidingMenu = getSlidingMenu();
    slidingMenu.setSlidingEnabled(true);
    // 左页滑动剩余的宽度
    slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
    slidingMenu.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);
    // A scale of 0 keeps the behind view still while the content slides over it.
    slidingMenu.setBehindScrollScale(0.0f);
    slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);
    slidingMenu.setMode(SlidingMenu.LEFT);

    // 给左侧菜单栏添加内容
    getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, new NavigationFragment()).commit();

    // 给内容区域添加Fragment
    myFragment = new HomeCenterFragment();
    // The two commits are queued, so the fragments attach after this method returns rather than at
    // once.
    getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();

  }

  @Override
  public void onBackPressed() {
    //退出全屏
    boolean toExit = JZVideoPlayer.backPress();
    // true means the player consumed the press, so the activity stays open.
    if (toExit) {
      return;
    }
    // When a repeat press is reported, the pending hint toast is cancelled before finishing.
    // Otherwise the exit hint is shown and nothing closes.
    if (FastClickUtils.isDoubleClick(2000)) {
      ToastUtils.cancel();
      finish();
    } else {
      ToastUtils.showRes(R.string.apply_exit);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    // getResources is called only for its side effect of resetting the scale, and that happens
    // before the superclass handles the new configuration.
    if (configuration.fontScale != 1) {
      getResources();
    }
    super.onConfigurationChanged(configuration);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView(savedInstanceState);
    // Colours the status bar white once the layout is in place.
    StatusBarUtils.setColor(this, Color.WHITE, true);
  }
}
