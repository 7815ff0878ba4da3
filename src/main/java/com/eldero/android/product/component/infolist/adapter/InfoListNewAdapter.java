/*
 * Binds info beans into rows that show the title, a source-and-time line and, when the item has an
 * image, its first image. BaseDelegateAdapter gets the row layout and the holder from the two
 * overrides. InfoHolder is public and static so that the ListView adapter can reuse it.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.base.BaseViewHolder;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDelegateAdapter;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

/**
 * 信息列表：标题、来源与时间、首图（有图时）
 */
public class InfoListNewAdapter extends BaseDelegateAdapter<InfoBean> {

    private final Activity mActivity;

    public InfoListNewAdapter(LayoutHelper layoutHelper, Activity activity) {
        super(layoutHelper);
        mActivity = activity;
    }

    /**
     * An alias for setInfos from the base adapter.
     */
    public void setList(List<InfoBean> list) {
        setInfos(list);
    }

    @Override
    public BaseViewHolder<InfoBean> createViewHolder(View view, int viewType) {
        return new InfoHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.info_list_item;
    }

    public static class InfoHolder extends BaseViewHolder<InfoBean> {
        private final TextView titleTv;
        private final TextView timeTv;
        private final ImageView imageIv;

        public InfoHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.info_item_title_tv);
            timeTv = itemView.findViewById(R.id.info_item_time_tv);
            imageIv = itemView.findViewById(R.id.info_item_iv);
        }

        @Override
        public void bindData(InfoBean bean, int position) {
            titleTv.setText(bean.getInfoTitle());
            // A null source or time is left out. Source X with time 10:00 gives "X  10:00", while
            // no source gives just "10:00".
            timeTv.setText((bean.getSource() == null ? "" : bean.getSource() + "  ") + (bean.getTime() == null ? "" : bean.getTime()));
            String image = bean.getImageurl();
            // Hidden when the image string is null or empty, which also keeps the split below from
            // running on null.
            imageIv.setVisibility(image == null || "".equals(image) ? View.GONE : View.VISIBLE);
            if (imageIv.getVisibility() == View.VISIBLE) {
                // imageurl may hold several comma-separated URLs, and only the first is loaded, so
                // "a.jpg,b.jpg" loads a.jpg.
                new ImageLoader2.ImageRequestBuilder().setImageView(imageIv).setUrl(image.split(",")[0])
                        .setPlaceholderRes(R.drawable.general_default_imagebg2_1).setErrorRes(R.drawable.general_default_imagebg2_1).load();
            }
        }
    }
}
