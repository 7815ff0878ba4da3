/*
 * Binds light-app beans into vlayout grid cells, showing each app's name and its icon loaded from
 * a URL. The mode string given at construction fixes which item layout every cell inflates.
 */
package com.eldero.android.product.component.lightapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.base.BaseViewHolder;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDelegateAdapter;

import java.util.List;

/**
 * 轻应用宫格：图标 + 名称；mode "1" 为横排（图标在左）
 */
public class LightAppAdapter extends BaseDelegateAdapter<LightAppBean> {

    /**
     * Fixed for the adapter's lifetime; there is no setter, so switching layouts means building a
     * new adapter.
     */
    private final String mMode;

    public LightAppAdapter(LayoutHelper layoutHelper, String mode) {
        super(layoutHelper);
        mMode = mode;
    }

    /**
     * setList and setData both hand the list to setInfos unchanged, so either one replaces the
     * adapter's content.
     */
    public void setList(List<LightAppBean> list) {
        setInfos(list);
    }

    public void setData(List<LightAppBean> list) {
        setInfos(list);
    }

    @Override
    public BaseViewHolder<LightAppBean> createViewHolder(View view, int viewType) {
        return new BaseViewHolder<LightAppBean>(view) {
            @Override
            public void bindData(LightAppBean bean, int position) {
                ((TextView) itemView.findViewById(R.id.light_app_tv)).setText(bean.getAppname());
                // The same default image is the placeholder while loading and the fallback when
                // loading fails.
                new ImageLoader2.ImageRequestBuilder().setImageView((ImageView) itemView.findViewById(R.id.light_app_iv)).setUrl(bean.getIconpath())
                        .setPlaceholderRes(R.drawable.general_default_imagebg2_1).setErrorRes(R.drawable.general_default_imagebg2_1).load();
            }
        };
    }

    @Override
    public int getLayoutId(int viewType) {
        // "1".equals lets a null mode fall back to light_app_item without a NullPointerException;
        // any value other than "1" also gets light_app_item.
        return "1".equals(mMode) ? R.layout.light_app_row_item : R.layout.light_app_item;
    }
}
