/*
 * Declares the photo album screen's view callbacks: showing pictures, the collect state and the
 * comment count, and sending the user to login. The presenter side declares no methods.
 */
package com.eldero.android.product.component.photobrowse;

import com.eldero.android.complat.base.BaseView;

import java.util.ArrayList;

public class PhotoConstract {

    public interface View extends BaseView {
        void showPhoto(PhotoEntity entity, ArrayList<String> picList);

        void showCollectBtn(boolean isCollect);

        void showCommentNum(String commentNum);

        void intentLogin();
    }

    /**
     * Empty, so callers use the concrete presenter's own methods directly.
     */
    public interface Presenter {

    }
}
