/*
 * Shows a titled, auto-scrolling carousel of cards as one vlayout section, with a row of dot
 * indicators and a "more" button. setCardData stores the cards and the section's ResourceBean and
 * triggers a rebind. bindCards then rebuilds one dot per card, hands the list to the MZBannerView
 * with BannerViewHolder pages and starts auto-play. Page changes recolour the dots, and taps on a
 * page or on "more" go to the OnBannerClickListener with either the tapped InfoBean and its
 * position or the stored ResourceBean.
 */
package com.eldero.android.product.component.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TFMineCardAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Also decides how many indicator dots are drawn; setCardData replaces it as a whole.
     */
    private List<InfoBean> cardList = new ArrayList<>();
    /**
     * Passed unchanged to onMoreClick when "more" is tapped.
     */
    private ResourceBean resourceBean;
    private OnBannerClickListener mListener;
    /**
     * Dots from the latest bindCards, indexed like the pages, so onPageSelected can address dot i
     * for page i.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return singleLayoutHelper;
    }


    public void setCardData(List<InfoBean> list, ResourceBean bean) {
        cardList = list;
        resourceBean=bean;
        notifyDataSetChanged();
    }
    public interface OnBannerClickListener {
        void onBannerClick( InfoBean imgBean,int pos);
        void onMoreClick(ResourceBean resourseBean);
    }

    public void setListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds CardHolder.
        CardHolder userHolder = (CardHolder) holder;
        userHolder.bindCards();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_card_item, parent, false);
        return new CardHolder(view);
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_card)
        MZBannerView banner;
        @BindView(R.id.card_indicator_container)
        LinearLayout indicatorLl;
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.more_arraw_iv)
        TextView more_arraw_iv;

        public CardHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            title_tv.getPaint().setFakeBoldText(true);

            // A third of the screen width minus 45dp: on a 1080px screen where dp2px(45) returns
            // 135, the height is (1080-135)/3 = 315px, and integer division drops any remainder.
            int bannerHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45.0F))/3;
            banner.getLayoutParams().height = bannerHeight;
            // The built-in indicator is hidden because bindCards draws its own dots in
            // indicatorLl.
            banner.setIndicatorVisible(false);
            // The auto-scroll interval comes from AppConfig.bannerDelayMillis.
            banner.setDelayedTime(AppConfig.bannerDelayMillis);
            banner.setViewMargin(0, DensityUtils.dp2px(30.0F));
            more_arraw_iv.setOnClickListener(this::onMoreClick);
        }

        private void onMoreClick(View view) {
            // Taps are ignored while FastClickUtils.isFastClick reports true.
            if (!FastClickUtils.isFastClick()){
                mListener.onMoreClick(resourceBean);
            }
        }

        private BannerViewHolder createBannerHolder() {
            return new BannerViewHolder();
        }

        public void bindCards() {
            // Old dots are removed from both the layout and the list, so the dot count follows
            // cardList after each rebind.
            indicatorLl.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < cardList.size(); i++) {
                ImageView img = new ImageView(banner.getContext());
                // Raw pixel padding, six on each side.
                img.setPadding(6, 0, 6, 0);
                // The first dot starts selected to match the banner's first page.
                if (i == 0) {
                    img.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    img.setImageResource(R.drawable.mine_card_indicator_normal);
                }
                mIndicators.add(img);
                indicatorLl.addView(img);
            }
            // Through the method reference, the banner gets a new BannerViewHolder each time it
            // asks for a page holder.
            banner.setPages(cardList, this::createBannerHolder);
            banner.start();

            banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int idx) {
                    // Only the dot whose index equals the selected page gets the selected
                    // drawable; every other dot gets the normal one.
                    for (int i = 0; i < mIndicators.size(); i++) {
                        if(i == idx) {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_selected);
                        } else {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * One carousel page. Page data must be InfoBean, or the cast in onBind throws
     * ClassCastException.
     */
    class BannerViewHolder implements MZViewHolder<Object> {
        /**
         * Assigned in createView and used by onBind of the same holder, so createView must run
         * first.
         */
        private ImageView img_card_bg;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.tf_mine_card_image_item, null);
            img_card_bg = (ImageView) view.findViewById(R.id.img_card_bg);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            InfoBean imgBean = (InfoBean) data;
            // The bean and position are captured in the lambda, so the listener gets the page that
            // was bound.
            img_card_bg.setOnClickListener(view-> onImageClick(imgBean,position,view));
            // Center crop, then 20px rounded corners; failed loads show the default image, and the
            // transformed result is what goes into the disk cache.
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                    .error(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Either branch loads the URL into the page image with a 400 ms cross-fade.
            if (StringUtils.isNotEmpty(imgBean.getImageUrl())) {
                Glide.with(context).load(imgBean.getImageUrl()).apply(options).transition(new DrawableTransitionOptions().crossFade(400)).into(img_card_bg);
            } else {
                Glide.with(context).load(imgBean.getImageUrl()).apply(options).transition(new DrawableTransitionOptions().crossFade(400)).into(img_card_bg);
            }
        }
        private void onImageClick(InfoBean imgBean,int position,View v) {
            // Taps are ignored while no listener is set.
            if (mListener!=null){
                mListener.onBannerClick(imgBean,position);
            }
        }
    }

}
