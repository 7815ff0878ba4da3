/*
 * Defines the view callbacks of the column screen, which receive separate lists for mine and more
 * columns.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.base.BaseView;

import java.util.List;

public class ColumnContract {

    public interface View extends BaseView {
        /** 我的栏目（或不分"我的/更多"时的全部栏目） */
        void showMineChannels(List<ResourceBean> list);

        /** 更多栏目 */
        void showMoreChannels(List<ResourceBean> list);
    }

    public interface Presenter {

    }
}
