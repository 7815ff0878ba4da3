/*
 * Declares the view callbacks that the single-info screen must implement; the presenter side
 * declares none.
 */
package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.base.BaseView;

public class SingleInfoContract {

    public interface View extends BaseView {
        void showContent(String buildHtml);
    }

    public interface Presenter {

    }
}
