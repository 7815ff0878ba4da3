/*
 * Declares the home page contract: the view renders an ordered list of column resources, while the
 * presenter interface declares nothing, so HomePresenter's public methods are called directly.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.base.IView;
import com.eldero.android.product.component.column.ResourceBean;

import java.util.List;

public class HomeContract {

    public interface View extends IView {
        /**
         * 初始化首页各个栏目资源
         *
         * @param resourceList 资源列表
         */
        void showResources(List<ResourceBean> resourceList);
    }

    public interface Presenter {

    }

}
