/*
 * Feeds a ViewPager a fixed list of three full-image pages. It inflates one ImageView per page on
 * demand and removes it when the pager discards that page.
 */
package com.eldero.android.product.appproject.helpguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.eldero.android.product.R;

public class GuidePagerAdapter extends PagerAdapter {

  private Context context;

  /**
   * Array order is page order. getCount and the guide activity's last-page check both derive from
   * its length.
   */
  private int[] imageIds = new int[] {R.drawable.new_guide_one, R.drawable.new_guide_two, R.drawable.new_guide_three};

  public GuidePagerAdapter(Context context) {
    this.context = context;
  }

  public int[] getImageIds() {
    return imageIds;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // object is the ImageView returned by instantiateItem, so it can be removed directly.
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return imageIds.length;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Inflating with attachToRoot false and then adding the view by hand gives it container's
    // layout params. position is below getCount, so the index stays in range.
    ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
            R.layout.general_imageview, container, false);
    imageView.setImageResource(imageIds[position]);
    container.addView(imageView);
    return imageView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Works because instantiateItem returns the page view itself as its key.
    return view == object;
  }

}
