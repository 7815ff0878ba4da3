/*
 * Supplies the rows of a list-style view, one per card entity. Each row shows a background image,
 * an icon, department and name text, a line of joined actions and a status label. getView reuses a
 * recycled row when one is passed in, taking its child views from the ViewHolder stored as the
 * row's tag; otherwise it inflates and sizes a new row. Images load through Glide from the
 * entity's URL when that is not empty, else from its resource id, with center crop, rounded
 * corners, an error drawable and a 400 ms cross-fade.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.MineCardEntity;

import java.util.ArrayList;
import java.util.List;

public class MineCardAcAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * own list rather than a copy.
     */
    private List<MineCardEntity> cardList = new ArrayList<>();

    public MineCardAcAdapter(Activity activity, List<MineCardEntity> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not stay with an entity when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // The entity is read before any view work, so a position outside the list throws before
        // anything is inflated.
        MineCardEntity mineCardEntity = cardList.get(position);
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent, and the height change below depends on those params.
            view = LayoutInflater.from(activity).inflate(R.layout.mine_card_ac_item, parent, false);
            holder.img_card_bg = (ImageView) view.findViewById(R.id.img_card_bg);
            holder.img_card_ic = (ImageView) view.findViewById(R.id.img_card_ic);
            holder.txt_card_dept = (TextView) view.findViewById(R.id.txt_card_dept);
            holder.txt_card_name = (TextView) view.findViewById(R.id.txt_card_name);
            holder.txt_card_acts = (TextView) view.findViewById(R.id.txt_card_acts);
            holder.txt_card_isrele = (TextView) view.findViewById(R.id.txt_card_isrele);
            // The row height is a third of the screen width, e.g. 1080 px wide gives 360 px. It is
            // set only on creation because recycled rows keep it.
            int cardHeight = ScreenUtils.getScreenWidth()/3;
            view.getLayoutParams().height = cardHeight;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 背景图
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                .error(R.drawable.general_default_imagebg2_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // An empty background URL falls back to the entity's local resource id. RESOURCE disk
        // caching stores the transformed image rather than the original.
        if (StringUtils.isEmpty(mineCardEntity.getCardBgImgUrl())) {
            Glide.with(activity)
                    .load(mineCardEntity.getCardBgImgId())
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(400))
                    .into(holder.img_card_bg);
        } else {
            Glide.with(activity)
                    .load(mineCardEntity.getCardBgImgUrl())
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(400))
                    .into(holder.img_card_bg);
        }

        // 卡图标
        RequestOptions optionsIc = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                .error(R.drawable.lightapp_placeholder_icon)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The icon follows the same URL-else-resource-id rule, but uses its own error drawable.
        if(StringUtils.isEmpty(mineCardEntity.getCardImgUrl())){
            Glide.with(activity)
                    .load(mineCardEntity.getCardImgId())
                    .apply(optionsIc)
                    .transition(new DrawableTransitionOptions().crossFade(400))
                    .into(holder.img_card_ic);
        }else{
            Glide.with(activity)
                    .load(mineCardEntity.getCardImgUrl())
                    .apply(optionsIc)
                    .transition(new DrawableTransitionOptions().crossFade(400))
                    .into(holder.img_card_ic);
        }

        holder.txt_card_dept.setText(mineCardEntity.getCardDeptName());
        holder.txt_card_name.setText(mineCardEntity.getCardName());

        // Each action becomes "." plus the action plus three spaces, and trim drops the trailing
        // spaces: ["A","B"] gives ".A   .B". An empty array gives empty text.
        String[] acts = mineCardEntity.getCardActs();
        String cardActs = "";
        for (String act : acts) {
            cardActs += "." + act + "   ";
        }
        holder.txt_card_acts.setText(cardActs.trim());

        // isRele chooses between two fixed status labels.
        if (mineCardEntity.isRele()) {
            holder.txt_card_isrele.setText("已关联");
        } else {
            holder.txt_card_isrele.setText("未关联");
        }

        return view;
    }

    /**
     * Keeps the child views looked up once per inflated row, so reused rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView img_card_bg;
        private ImageView img_card_ic;
        private TextView txt_card_dept;
        private TextView txt_card_name;
        private TextView txt_card_acts;
        private TextView txt_card_isrele;
    }
}
