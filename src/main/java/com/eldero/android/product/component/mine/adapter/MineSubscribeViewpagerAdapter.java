/*
 * Pages a list of light apps for a ViewPager, four tiles per page and at most two pages. Each page
 * inflates a row container and adds one square tile per app, showing its title and an icon loaded
 * with a placeholder. Tapping a tile stores the app's id and name in preferences, then opens its
 * URL in a web view.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eldero.android.complat.image.ImageLoader;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.widget.NewWebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class MineSubscribeViewpagerAdapter extends PagerAdapter {
    private List<LightAppBean> appBeans = new ArrayList<>();
    private Activity mActivity;
    public MineSubscribeViewpagerAdapter(List<LightAppBean> appBeans, Activity mActivity) {
        this.appBeans = appBeans;
        this.mActivity = mActivity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {

        // Two pages when there are more than four apps, else one. For example, 6 apps give 2
        // pages, 4 give 1, and an empty list still gives one empty page.
        return appBeans.size()>4? 2:1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_view_pager, container, false);
        LinearLayout ll_item = view.findViewById(R.id.ll_item);
        List<LightAppBean> temp = new ArrayList<>();
        // first page shows up to four items, the second page the rest
        if (position == 0&&appBeans.size()>4){
            // With 6 apps, page 0 takes indexes 0 to 3 and page 1 takes 4 to 5 through subList(4,
            // 6); with 4 or fewer, page 0 takes the whole list.
            temp = appBeans.subList(0,4);
       }else {
           temp = position==0?appBeans:appBeans.subList(4,appBeans.size());
       }
        for (int i = 0; i < temp.size(); i++) {
            LightAppBean appBean = temp.get(i);
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.gx_item_home_foot, container, false);
            RelativeLayout subscribe_ll =(RelativeLayout) itemView.findViewById(R.id.ll_item);
            TextView lightapp_item_title = (TextView) itemView.findViewById(R.id.lightapp_item_title);
            ImageView lightapp_item_image = (ImageView) itemView.findViewById(R.id.lightapp_item_image);
            lightapp_item_title.setText(appBean.getAppname());
            new ImageLoader.ImageRequestBuilder().setUrl(appBean.getIconpath()).setImageView(lightapp_item_image)
                    .setPlaceholderRes(R.drawable.lightapp_placeholder_icon)
                    .setErrorRes(R.drawable.lightapp_placeholder_icon)
                    .setUseTransition(false)
                    .load();

            // Taps for which isFastClick() returns true are ignored; the preferences are written
            // before the web view is opened.
            subscribe_ll.setOnClickListener(view1 -> {
                if (FastClickUtils.isFastClick()) return;
                PreferenceUtils.getInstance().put("app_id",appBean.getAppid());
                PreferenceUtils.getInstance().put("app_name",appBean.getAppname());
                // The container's context is cast to Activity, so the pager must sit in an
                // Activity context.
                NewWebviewActivity.intentActivity((Activity) container.getContext(), appBean.getUrl(), appBean.getAppname(),"","");
            });
            // Tiles are squares whose side is a quarter of the screen width less 40 dp. This
            // matches the pager height set by MineSubscribeAdater, so four tiles fill a page.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(40.0F))/4, (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(40.0F))/4);
            itemView.setLayoutParams(lp);
            ll_item.addView(itemView);
        }
        container.addView(view);
        return view;
    }

}
