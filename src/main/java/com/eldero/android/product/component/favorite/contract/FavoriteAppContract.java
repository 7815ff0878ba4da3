/*
 * Declares the contract for the favorite light-app list: the presenter is asked with one string
 * argument, and the view answers through showCollectionList, showEmptyView or toastMessage.
 */
package com.eldero.android.product.component.favorite.contract;

import com.eldero.android.complat.base.IView;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class FavoriteAppContract {

    public interface View extends IView {

        @Override
        void setPresenter();

        /**
         * 返回收藏应用列表
         */
        void showCollectionList(List<LightAppBean> collectList);

        @Override
        void showEmptyView();

        @Override
        void toastMessage(String message);
    }

    public interface Presenter {

        /**
         * 请求收藏应用列表
         */
        void requestCollectionList(String versionid);
    }
}
