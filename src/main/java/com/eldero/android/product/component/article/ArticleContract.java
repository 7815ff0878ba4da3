/*
 * Declares the callbacks an article view implements (article, collect state, comment count, login
 * redirect) and an empty Presenter interface.
 */
package com.eldero.android.product.component.article;

import com.eldero.android.complat.base.BaseView;

public class ArticleContract {
    public interface View extends BaseView {
        void showArticle(ArticleEntity entity, String from);

        void showCollectBtn(boolean collected);

        void showCommentNum(String num);

        void intentLogin();
    }

    public interface Presenter {

    }
}
