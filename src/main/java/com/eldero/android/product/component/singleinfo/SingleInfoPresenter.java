/*
 * Fetches one article through a signed request and tells the view what to show. loadContent builds
 * the parameters with the model and, on success, parses the result. Missing or empty content shows
 * the empty view and toasts the article's message; otherwise the HTML built by the model goes to
 * showContent. A failure only toasts the error message, and each view call first checks getView()
 * because the view may be gone when the reply arrives.
 */
package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.component.article.ArticleEntity;
import com.eldero.android.product.component.article.ArticleParser;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Map;

public class SingleInfoPresenter extends BasePresenter<SingleInfoContract.View, FragmentEvent> implements SingleInfoContract.Presenter {

    private SingleInfoModel mSingleInfoModel;

    public SingleInfoPresenter() {
        mSingleInfoModel = new SingleInfoModel();
    }

    public void loadContent(String resourceId) {
        Map<String, String> params = mSingleInfoModel.buildRequestParams(resourceId);

        SignedApi.request("jmportalnzjk", "infocontent", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleEntity article = new ArticleParser().parseArticle(result);
                String content = article.getContent();
                // Null and the empty string are both treated as no content.
                if (content == null || "".equals(content)) {
                    if (getView() != null) {
                        getView().showEmptyView();
                        getView().toastMessage(article.getMessage());
                    }
                } else {
                    String html = mSingleInfoModel.buildHtml(content, article);
                    if (getView() != null) {
                        getView().showContent(html);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                if (getView() != null) {
                    getView().toastMessage(errMessage);
                }
            }
        });
    }
}
