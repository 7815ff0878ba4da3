/*
 * Supplies one row to a vlayout list: either a no-data placeholder or a paged strip of up to eight
 * app entries with a dot indicator beneath it. The view type depends on whether the caller's list
 * and the default list are both empty. On each bind the pager holder merges the caller's apps
 * ahead of the defaults and trims the result to eight. It then sizes the pager to the screen,
 * gives it a fresh page adapter and rebuilds one dot per page. The dots live in an adapter-level
 * list that the page listener reads to mark the current page.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.ArrayList;
import java.util.List;

public class MineHotAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Dot views for the current pager, rebuilt on every bind. The page listener indexes this list
     * by page position, so it must stay in step with the page adapter's count.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy, and may be null; both getItemViewType and
     * setupViewPager guard against null.
     */
    private List<LightAppBean> appBeans = new ArrayList<>();
    /**
     * Appended after the caller's apps. setupViewPager removes entries from this list in place, so
     * those removals persist across binds.
     */
    private List<LightAppBean> DefaultappBeans = new ArrayList<>();

    public MineHotAdapter(Context context, Activity activity){
        this.context=context;
        this.activity = activity;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }

    public void setAppBeans(List<LightAppBean> beans){
        // Notifying rebinds the single row and re-evaluates getItemViewType, which can swap
        // between the placeholder and the pager.
        appBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootHolder) {
            ((FootHolder)holder).setupViewPager();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 only when both lists are null or empty, such as an empty caller list with an
        // empty default list. Any entry in either list gives the pager type 1.
        return ((appBeans==null || appBeans.size()<=0) && (DefaultappBeans==null || DefaultappBeans.size()<=0)) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout follows the view type, so a setAppBeans that switches between empty and
        // non-empty gets a new holder. Only the pager holder does work on bind.
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_hot_nodata, parent, false);
            return new MineHotAdapter.NodateHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_hot_viewpager, parent, false);
            return new MineHotAdapter.FootHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row; the apps appear as pages inside the pager, not as separate rows.
        return 1;
    }

    class NodateHolder extends RecyclerView.ViewHolder {
        public NodateHolder(View view){
            super(view);
        }
    }


    class FootHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_pager)
        ViewPager view_pager;
        @BindView(R.id.ll_point)
        LinearLayout ll_point;
        MineSubscribeViewpagerAdapter adapter;

        public FootHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }


        public void setupViewPager() {
            List<LightAppBean> lightAppBeans = new ArrayList<>();
            lightAppBeans.clear();
            if( appBeans!=null && appBeans.size()!=0 ){
                lightAppBeans.addAll(appBeans);
                // Drop default apps whose name contains the first app's name
                for (int i=0;i<DefaultappBeans.size();i++){
                    if (DefaultappBeans.get(i).getAppname().contains(appBeans.get(0).getAppname())){
                        DefaultappBeans.remove(i);
                    }
                }
            }
            lightAppBeans.addAll(DefaultappBeans);
            List<LightAppBean> mAppBeans=new ArrayList<>();
            // Caps the strip at eight entries. subList returns a view of lightAppBeans, a local
            // list that is not changed afterwards.
            if(lightAppBeans.size()>=8){
                mAppBeans=lightAppBeans.subList(0,8);
            }else{
                mAppBeans=lightAppBeans;
            }
            // Width is the screen width minus 40dp and height is a quarter of that. With a 1080px
            // screen and dp2px(40) giving 120, the pager is 960 by 240.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth()-DensityUtils.dp2px(40.0F),(ScreenUtils.getScreenWidth()-DensityUtils.dp2px(40.0F))/4);
            view_pager.setLayoutParams(lp);
            adapter = new MineSubscribeViewpagerAdapter(mAppBeans,activity);
            view_pager.setAdapter(adapter);
            // Removing earlier listeners first keeps rebinds of the same holder from stacking one
            // listener per bind.
            view_pager.clearOnPageChangeListeners();
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mIndicators.size(); i++) {
                        if (i == position) {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_selected);
                        } else {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Both the old dot views and the shared list are cleared before rebuilding, so dot
            // indexes match the new adapter's pages.
            ll_point.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView view = new ImageView(context);
                // Padding is in raw pixels, not converted from dp.
                view.setPadding(6, 0, 6, 0);
                // The first dot starts selected to match page 0, which the listener added after
                // setAdapter does not report.
                if (i == 0) {
                    view.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    view.setImageResource(R.drawable.mine_card_indicator_normal);
                }

                mIndicators.add(view);
                ll_point.addView(view);
            }
        }
    }

}
