/*
 * Builds the signed requests of the detail pages and turns their replies into callback values.
 * infoParams makes the common parameters, and request extracts one key from a JSON reply. The
 * collect methods read the logged-in account to build the favorite parameters. Every reply reaches
 * the caller's ResultCallback, and parsing failures in request arrive as error code -1.
 */
package com.eldero.android.product.component.article;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.data.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情页（文章、图集）共用的请求：正文、评论数、收藏状态、收藏与取消收藏（收藏类型 2 = 信息）
 */
public class ArticleModel {

    /**
     * Returns a new mutable map on each call, so callers such as requestCommentNum can add keys
     * without affecting other requests.
     */
    public static Map<String, String> infoParams(String infoId, String resourceId) {
        // One Date serves both uniquecode and tokenuuid, so the token is always computed from the
        // same milliseconds that are sent.
        Date date = new Date();
        String uuid = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.encode(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        params.put("titleid", infoId);
        params.put("resourceid", resourceId == null ? "" : resourceId);
        return params;
    }

    public static boolean isLoggedIn() {
        return AccountLoader.isLoggedIn(AppContextUtils.getApp());
    }

    public static void requestArticle(String infoId, String resourceId, ResultCallback<ArticleEntity> callback) {
        SignedApi.request("jmportalnzjk", "infocontent", infoParams(infoId, resourceId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parse errors do not reach onFail here; ArticleParser returns an entity with only
                // message set instead.
                callback.onSuccess(new ArticleParser().parseArticle(result));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    public static void requestCommentNum(String infoId, String resourceId, int type, ResultCallback<String> callback) {
        Map<String, String> params = infoParams(infoId, resourceId);
        params.put("type", String.valueOf(type));
        request("jmportalnzjk", "commentcount", params, "commentcount", callback);
    }

    /** 未登录时视为未收藏 */
    public static void checkCollection(String infoId, ResultCallback<String> callback) {
        // Answers synchronously with 0, the not-collected value, and sends no request when nobody
        // is logged in.
        if (!isLoggedIn()) {
            callback.onSuccess("0");
            return;
        }
        UserInfo user = AccountLoader.loadAccount(AppContextUtils.getApp());
        request("YOUR_APP_ID", "checkCollect", new FavoriteModel().requestIsCollect(user.getUuid(), infoId, "2"), "iscollect", callback);
    }

    public static void collect(String infoId, String title, boolean add, ResultCallback<String> callback) {
        // collect does not check login itself; ArticlePresenter.collect checks isLoggedIn before
        // calling it.
        UserInfo user = AccountLoader.loadAccount(AppContextUtils.getApp());
        FavoriteModel model = new FavoriteModel();
        if (add) {
            // The employee mobile is passed for both phone parameters of requestCollect, and type
            // 2 marks the favorite as an information item.
            request("YOUR_APP_ID", "addCollect", model.requestCollect(user.getUuid(), user.getUsername(), user.getEmployeeMobile(),
                    user.getEmployeeMobile(), infoId, title, "2"), "result", callback);
        } else {
            request("YOUR_APP_ID", "cancelCollect", model.requestCancelCollect(user.getUuid(), infoId, "2"), "result", callback);
        }
    }

    /** 取回复中 key 的值交给 callback */
    private static void request(String appCode, String api, Map<String, String> params, String key, ResultCallback<String> callback) {
        SignedApi.request(appCode, api, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply without the key yields an empty string rather than a failure; only
                    // unparseable JSON goes to onFail with -1.
                    callback.onSuccess(new JSONObject(result).optString(key, ""));
                } catch (JSONException e) {
                    callback.onFail(-1, "数据解析失败");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }
}
