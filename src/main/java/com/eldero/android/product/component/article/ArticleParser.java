/*
 * Maps an infocontent JSON reply onto an ArticleEntity. Missing keys become empty strings, while
 * invalid JSON leaves every field except message null, which ArticlePresenter treats as having no
 * content.
 */
package com.eldero.android.product.component.article;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser {

    /**
     * 解析 {title, infoid, content, source, time, message}；解析失败时只带 message
     */
    public ArticleEntity parseArticle(String result) {
        ArticleEntity entity = new ArticleEntity();
        try {
            // Only this constructor can throw, since optString never does, so a failure happens
            // before any field is set.
            JSONObject json = new JSONObject(result);
            entity.setTitle(json.optString("title", ""));
            entity.setInfoId(json.optString("infoid", ""));
            entity.setContent(json.optString("content", ""));
            entity.setSource(json.optString("source", ""));
            entity.setTime(json.optString("time", ""));
            entity.setMessage(json.optString("message", ""));
        } catch (JSONException e) {
            entity.setMessage("数据解析失败");
        }
        return entity;
    }
}
