/*
 * Declares the two sides of the splash screen: presenter actions the activity calls, and view
 * callbacks the presenter uses to deliver the local picture, splash data and download results.
 */
package com.eldero.android.product.component.splash;

import com.eldero.android.complat.base.BaseView;

/**
 *
 * 闪屏页契约类:
 *       负责与页面UI相关的操作接口定义
 */
public class SplashContract {

    interface Preserent {

        void reportDataCollect(String province, String city);

        void handleDownloadResult();

        void requestSplash();

    }

    interface View extends BaseView {

        void showLocalPic(String path);

        void downloadSuccess();

        void downloadFailed();

        void showSplash(SplashEntity entity);

    }
}
