/*
 * Opens an information item's url in the WebviewActivity container, with the item's title as the
 * page title.
 */
package com.eldero.android.product.component.article;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.component.infolist.InfoBean;

/**
 * 外链文章（infotype 5）：在网页容器中打开信息的 url
 */
public class ArticleWebviewActivity extends WebviewActivity {

    public static void intentArticle(Context context, InfoBean info) {
        // URL and TITLE are the extra keys inherited from WebviewActivity.
        context.startActivity(new Intent(context, ArticleWebviewActivity.class).putExtra(URL, info.getUrl()).putExtra(TITLE, info.getInfoTitle()));
    }
}
