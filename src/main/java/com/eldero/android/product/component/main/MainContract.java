/*
 * Defines what the main screen's presenter and view exchange; the view receives the
 * advertisement's link, image path and update time.
 */
package com.eldero.android.product.component.main;

import com.eldero.android.complat.base.BaseView;

public class MainContract {
    public interface Presenter {

    }

    public interface View extends BaseView {

        /**
         * 显示广告页面
         * @param linkurl
         * @param imgpath
         * @param updatetime
         */
        void showAdvertisement(String linkurl, String imgpath, String updatetime);
    }
}
