/*
 * Defines the display contract for a screen: View extends BaseView with four callbacks that
 * receive lists of ResourceBean or LightAppBean to show, and Presenter declares no methods.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class TFMineContract {

    public interface View extends BaseView {
        void showResources(List<ResourceBean> resourceBeanList);
        void showCollectedResources(List<ResourceBean> resourceBeanList);
        void showList(List<LightAppBean> products);
        void showLightAppList(List<LightAppBean> myLightAppsList);
    }

    public interface Presenter {

    }
}
