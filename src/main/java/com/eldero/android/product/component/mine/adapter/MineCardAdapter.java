/*
 * Shows the whole card list as one full-width vlayout cell, a banner carousel with its own row of
 * dot indicators. setCardList swaps the list and notifies, so onBindViewHolder runs
 * CardHolder.refreshBanner. That method rebuilds one dot per card, hands the list to the banner
 * with a BannerViewHolder factory, starts it, and adds a page listener that moves the selected
 * dot. cardList, mIndicators and mListener live on the outer adapter and are shared by both inner
 * holders. Each BannerViewHolder inflates one card page and fills it from a MineCardEntity, and
 * taps on a card's background report its page position to the listener.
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
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.mine.MineCardEntity;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineCardAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<MineCardEntity> cardList = new ArrayList<>();
    /**
     * Holds one dot per card, index-aligned with cardList; refreshBanner rebuilds it and the
     * page-change listener reads it.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    private OnBannerClickListener mListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single full-width cell matches getItemCount of 1; the 8 dp bottom margin is converted
        // to pixels.
        ColumnLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginBottom(DensityUtils.dp2px(8.0f));
        return layoutHelper;
    }

    /**
     * Replaces the list reference and asks for a rebind, which rebuilds the dots and banner pages
     * for the new cards.
     */
    public void setCardList(List<MineCardEntity> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /**
     * position is ignored because there is only one item; the cast holds because
     * onCreateViewHolder only makes CardHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CardHolder) holder).refreshBanner();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_card_item, parent, false);
        return new CardHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always one item, because every card lives inside the single banner rather than in its
        // own row.
        return 1;
    }

    /**
     * OnBannerClick receives the page position of the tapped card background; onMoreClick comes
     * from the more view.
     */
    public interface OnBannerClickListener {
        void OnBannerClick(int position);
        void onMoreClick();
    }

    class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_card)
        MZBannerView banner;

        @BindView(R.id.card_indicator_container)
        LinearLayout indicatorLl;

        @BindView(R.id.more_arraw_iv)
        TextView more_arraw_iv;

        public CardHolder(View itemView) {
            super(itemView);
            // Fields annotated with BindView are only assigned here, so this must run before the
            // banner setup below.
            ButterKnife.bind(this, itemView);
            //调整高度
            int cardHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45.0f)) / 3;
            banner.getLayoutParams().height = cardHeight;
            // The banner's built-in indicator is hidden because refreshBanner draws its own dots
            // in indicatorLl.
            banner.setIndicatorVisible(false);
            banner.setDelayedTime(AppConfig.bannerDelayMillis);
            banner.setViewMargin(0, DensityUtils.dp2px(30.0f));

            more_arraw_iv.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v){
            // Taps that FastClickUtils flags as too quick are dropped. mListener is called with no
            // null check, so a listener must be set before the more view is tapped.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            mListener.onMoreClick();
        }

        /**
         * Returns a new holder on each call, so pages never share the view fields set in
         * createView.
         */
        private BannerViewHolder createBannerViewHolder() {
            return new BannerViewHolder();
        }

        public void refreshBanner() {
            // Old dots are removed from both the layout and the list first, keeping mIndicators
            // aligned with cardList; e.g. three cards give dots 0 to 2 with dot 0 selected.
            indicatorLl.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < cardList.size(); i++) {
                ImageView indicator = new ImageView(banner.getContext());
                indicator.setPadding(6, 0, 6, 0);
                if (i == 0) {
                    indicator.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    indicator.setImageResource(R.drawable.mine_card_indicator_normal);
                }
                mIndicators.add(indicator);
                indicatorLl.addView(indicator);
            }
            // The banner receives the list itself and builds page holders on demand through the
            // lambda.
            banner.setPages(cardList, () -> createBannerViewHolder());
            banner.start();
            // onPageSelected marks the dot whose index equals the position and resets every other
            // one. A position at or past the dot count leaves all dots normal.
            banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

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
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Builds and fills one banner page; createView must run before onBind because onBind writes
     * into the views it looked up.
     */
    class BannerViewHolder implements MZViewHolder<Object> {
        private ImageView img_card_bg;
        private ImageView img_card_ic;
        private TextView txt_card_dept;
        private TextView txt_card_name;
        private TextView txt_card_acts;
        private TextView txt_card_isrele;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.mine_card_image_item, null);
            img_card_bg = (ImageView) view.findViewById(R.id.img_card_bg);
            img_card_ic = (ImageView) view.findViewById(R.id.img_card_ic);
            txt_card_dept = (TextView) view.findViewById(R.id.txt_card_dept);
            txt_card_name = (TextView) view.findViewById(R.id.txt_card_name);
            txt_card_acts = (TextView) view.findViewById(R.id.txt_card_acts);
            txt_card_isrele = (TextView) view.findViewById(R.id.txt_card_isrele);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            // Items arrive as Object; the cast relies on the list given to setPages holding only
            // MineCardEntity, which setCardList's type guarantees.
            MineCardEntity mineCardEntity = (MineCardEntity) data;

            // The click listener is set again on every bind, so it reports the position of the
            // card this page currently shows.
            img_card_bg.setOnClickListener(v -> onBannerItemClick(position, v));

            // 背景图
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                    .error(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // An empty background URL falls back to the resource id, the same rule as the icon
            // below.
            if (StringUtils.isEmpty(mineCardEntity.getCardBgImgUrl())) {
                Glide.with(context)
                        .load(mineCardEntity.getCardBgImgId())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(400))
                        .into(img_card_bg);
            } else {
                Glide.with(context)
                        .load(mineCardEntity.getCardBgImgUrl())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(400))
                        .into(img_card_bg);
            }

            // 卡图标
            RequestOptions optionsIc = new RequestOptions()
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                    .error(R.drawable.lightapp_placeholder_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (StringUtils.isEmpty(mineCardEntity.getCardImgUrl())) {
                Glide.with(context)
                        .load(mineCardEntity.getCardImgId())
                        .apply(optionsIc)
                        .transition(new DrawableTransitionOptions().crossFade(400))
                        .into(img_card_ic);
            } else {
                Glide.with(context)
                        .load(mineCardEntity.getCardImgUrl())
                        .apply(optionsIc)
                        .transition(new DrawableTransitionOptions().crossFade(400))
                        .into(img_card_ic);
            }

            txt_card_dept.setText(mineCardEntity.getCardDeptName());
            txt_card_name.setText(mineCardEntity.getCardName());

            // Joined as in the list adapter: ["A","B"] gives ".A   .B", and an empty array gives
            // empty text.
            String[] acts = mineCardEntity.getCardActs();
            String cardActs = "";
            for (String act : acts) {
                cardActs += "." + act + "   ";
            }
            txt_card_acts.setText(cardActs.trim());

            if (mineCardEntity.isRele()) {
                txt_card_isrele.setText("已关联");
            } else {
                txt_card_isrele.setText("未关联");
            }

        }

        /**
         * Does nothing when no listener is set; the view argument is not read.
         */
        private void onBannerItemClick(int position, View view){
            if (mListener != null) {
                mListener.OnBannerClick(position);
            }
        }

    }

}
