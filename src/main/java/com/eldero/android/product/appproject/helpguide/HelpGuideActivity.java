/*
 * Shows the intro guide pages and closes itself when the user keeps swiping past the last one.
 * While a scroll runs, it records the first non-zero pixel offset reported. When the pager goes
 * idle on the last page and no offset was recorded, the swipe counts as an attempt to go further.
 * If the isFirst preference is still true, it is cleared and MainActivity is opened; in either
 * case the activity finishes.
 */
package com.eldero.android.product.appproject.helpguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

/**
 * 引导页
 */
public class HelpGuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
  private ViewPager viewPager;
  private GuidePagerAdapter adapter;
  /**
   * 0 means no page movement has been recorded since the last idle state. It is reset to 0 on
   * every idle state.
   */
  private int maxScrollOffset = 0;

  public static void intent(Activity activity) {
    activity.startActivity(new Intent(activity, HelpGuideActivity.class));
  }

  protected void initView() {
    viewPager = findViewById(R.id.guidePages);
    adapter = new GuidePagerAdapter(this);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.product_guide_activity);
    StatusBarUtils.setTransparent(this, false);
    initView();
  }


  @Override
  public void onPageScrollStateChanged(int state) {
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      // 在最后一页继续滑动时结束引导
      if (maxScrollOffset == 0 && viewPager.getCurrentItem() == adapter.getImageIds().length - 1) {
        // Only the first finished guide launches MainActivity. Later runs just finish and return
        // to the screen that opened the guide.
        if (PreferenceUtils.getDefault().getBoolean("isFirst", true)) {
          PreferenceUtils.getDefault().put("isFirst", false);
          this.startActivity(new Intent(this, MainActivity.class));
        }
        finish();
      }
      maxScrollOffset = 0;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (maxScrollOffset == 0) {
      // Once the value is non-zero it stays fixed until the next idle state resets it.
      maxScrollOffset = Math.max(maxScrollOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
  }

}
