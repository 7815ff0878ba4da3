/*
 * Renders one vlayout section showing subscribed light apps in a paged grid with dot indicators,
 * or a no-data prompt when there are none. setAppBeans replaces the list and rebinds the single
 * item. updateView toggles visibility, puts the subscribed apps ahead of the defaults and caps the
 * result at eight. It hands that list to a fresh MineSubscribeViewpagerAdapter, which splits it
 * into pages of four. Dots are rebuilt to match the page count and kept in mIndicators so the page
 * listener can highlight the current one.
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
import android.widget.TextView;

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

public class MineSubscribeAdater extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * One dot per pager page, indexed by page; rebuilt on every bind and read by onPageSelected.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    private List<LightAppBean> appBeans = new ArrayList<>();
    /**
     * Appended after the subscribed apps; updateView removes entries from this field in place, so
     * the removals persist across binds.
     */
    private List<LightAppBean> DefaultappBeans = new ArrayList<>();
    /**
     * Must be set via setListener before the more area or the no-data text is tapped, since both
     * handlers call it directly.
     */
    private OnClickListener mListener;

    public MineSubscribeAdater(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }

    public void setAppBeans(List<LightAppBean> appBeans) {
        // A null list is accepted; updateView treats it like an empty one and shows the no-data
        // state.
        this.appBeans = appBeans;
        notifyDataSetChanged();
    }

    public void setListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FootHolder) {
            ((FootHolder)viewHolder).updateView();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_subscribe_viewpager, parent, false);
        return new FootHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always one item; the empty case is handled inside it through visibility rather than by
        // dropping the row.
        return 1;
    }

    class FootHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_pager)
        ViewPager view_pager;
        @BindView(R.id.ll_point)
        LinearLayout ll_point;
        @BindView(R.id.more_rl)
        RelativeLayout more_rl;
        @BindView(R.id.nodata_tv)
        TextView nodata_tv;
        MineSubscribeViewpagerAdapter adapter;

        public FootHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        private void handleMoreClick(View view) {
            mListener.onMoreClicked();
        }

        private void handleNoDataClick(View view) {
            mListener.onNoDataClicked();
        }

        public void updateView() {
            // A null or empty list shows only nodata_tv; otherwise the pager, more area and dots
            // show and nodata_tv is hidden.
            if (appBeans!=null&& appBeans.size() > 0) {
                view_pager.setVisibility(View.VISIBLE);
                nodata_tv.setVisibility(View.GONE);
                more_rl.setVisibility(View.VISIBLE);
                ll_point.setVisibility(View.VISIBLE);
            }else {
                view_pager.setVisibility(View.GONE);
                nodata_tv.setVisibility(View.VISIBLE);
                more_rl.setVisibility(View.GONE);
                ll_point.setVisibility(View.GONE);
            }

            List<LightAppBean> temp = new ArrayList<>();
            temp.clear();
            if (appBeans!=null&&appBeans.size() != 0){
                temp.addAll(appBeans);
                for (int i = 0; i < DefaultappBeans.size(); i++) {
                    // Drops defaults whose name contains the first subscribed app's name, so that
                    // app is not listed twice; only appBeans.get(0) is compared.
                    if (DefaultappBeans.get(i).getAppname().contains(appBeans.get(0).getAppname())){
                        DefaultappBeans.remove(i);
                    }
                }
            }
            temp.addAll(DefaultappBeans);

            // at most two pages of four items each
            List<LightAppBean> appBeans1 = new ArrayList<>();
            // Example: 3 subscribed plus 6 defaults makes 9 entries, which are cut to the first 8,
            // so subscribed apps always come first.
            if (temp.size() >= 8) {
                appBeans1 = temp.subList(0,8);
            }else {
                appBeans1 = temp;
            }
            // The pager is the screen width less 40 dp wide and a quarter of that tall, fitting
            // one row of four square tiles. If 40 dp is 120 px, a 1080 px screen gives 960 by 240
            // px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth()
                    -DensityUtils.dp2px(40.0F), (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(40.0F))/4);
            view_pager.setLayoutParams(lp);
            adapter = new MineSubscribeViewpagerAdapter(appBeans1,activity);
            view_pager.setAdapter(adapter);
            // Clearing first keeps repeated binds from stacking listeners on the same pager.
            view_pager.clearOnPageChangeListeners();
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Highlights the dot at the selected page index and resets every other dot.
                    for (int i = 0; i < mIndicators.size(); i++) {
                        if (i == position) {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_selected);
                        } else {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            more_rl.setOnClickListener(view -> handleMoreClick(view));
            // Old dots are removed before new ones are added, so the count matches
            // adapter.getCount(): one dot for up to four apps, two for more.
            ll_point.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView itemView = new ImageView(context);
                itemView.setPadding(6, 0, 6, 0);
                // Page 0 starts highlighted, matching the pager's first page.
                if (i == 0) {
                    itemView.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    itemView.setImageResource(R.drawable.mine_card_indicator_normal);
                }
                mIndicators.add(itemView);
                ll_point.addView(itemView);
            }
            nodata_tv.setOnClickListener(view -> handleNoDataClick(view));
        }
    }

    class NodateHolder extends RecyclerView.ViewHolder{

        protected NodateHolder() {
            super(null);
        }
    }

    /**
     * Receives taps from the subscribe section: the more area and the no-data prompt.
     */
    public interface OnClickListener {
        void onMoreClicked();

        void onNoDataClicked();
    }
}
