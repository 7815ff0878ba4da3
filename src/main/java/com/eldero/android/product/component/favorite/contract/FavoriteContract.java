/*
 * Declares the contract for a favorite info list: the presenter is asked with one string argument,
 * and the view receives InfoBean items through showList, or gets showEmptyView or toastMessage.
 */
package com.eldero.android.product.component.favorite.contract;

import com.eldero.android.complat.base.IView;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

public class FavoriteContract {

    public interface View extends IView {

        @Override
        void setPresenter();

        @Override
        void showEmptyView();

        /**
         * 返回数据列表
         */
        void showList(List<InfoBean> collectList);

        @Override
        void toastMessage(String message);
    }

    public interface Presenter {

        /**
         * 请求数据列表
         */
        void requestList(String basisversion);
    }
}
