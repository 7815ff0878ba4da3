/*
 * Drives the article screen: each public method calls one ArticleModel request and forwards the
 * reply to the view. Every callback checks getView() first, since the fragment may be gone when
 * the reply arrives. Failures of the three string requests share ViewCallback, which only shows
 * the error text.
 */
package com.eldero.android.product.component.article;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.component.infolist.InfoBean;
import com.trello.rxlifecycle3.android.FragmentEvent;

public class ArticlePresenter extends BasePresenter<ArticleContract.View, FragmentEvent> implements ArticleContract.Presenter {

    public void loadArticle(InfoBean info, String from) {
        ArticleModel.requestArticle(info.getInfoId(), info.getResourceId(), new ResultCallback<ArticleEntity>() {
            @Override
            public void onSuccess(ArticleEntity entity) {
                if (getView() == null) {
                    return;
                }
                // An empty body, including the null content left by a parse failure, shows the
                // empty view and the server or parser message instead of the page.
                if (entity.getContent() == null || "".equals(entity.getContent())) {
                    getView().showEmptyView();
                    getView().toastMessage(entity.getMessage());
                } else {
                    getView().showArticle(entity, from);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() != null) {
                    getView().showEmptyView();
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }

    public void requestCommentNum(String infoId, String resourceId, int type) {
        ArticleModel.requestCommentNum(infoId, resourceId, type, new ViewCallback() {
            @Override
            public void onSuccess(String num) {
                if (getView() != null) {
                    getView().showCommentNum(num);
                }
            }
        });
    }

    public void checkCollection(String infoId) {
        ArticleModel.checkCollection(infoId, new ViewCallback() {
            @Override
            public void onSuccess(String collected) {
                if (getView() != null) {
                    // Only the exact string 1 counts as collected; 0, an empty string or anything
                    // else shows the uncollected button.
                    getView().showCollectBtn("1".equals(collected));
                }
            }
        });
    }

    public void collect(InfoBean info, boolean add) {
        // Logged-out users are sent to the login page, and no request is made.
        if (!ArticleModel.isLoggedIn()) {
            if (getView() != null) {
                getView().intentLogin();
            }
            return;
        }
        ArticleModel.collect(info.getInfoId(), info.getInfoTitle(), add, new ViewCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    // The button follows the requested state on any successful reply, whatever the
                    // result value contains.
                    getView().showCollectBtn(add);
                    getView().toastMessage(add ? "收藏成功" : "已取消收藏");
                }
            }
        });
    }

    /**
     * An inner class, so failures can reach the presenter's getView(); subclasses supply only
     * onSuccess.
     */
    private abstract class ViewCallback extends ResultCallback<String> {
        @Override
        public void onFail(int errorCode, String errorMsg) {
            if (getView() != null) {
                getView().toastMessage(errorMsg);
            }
        }
    }
}
