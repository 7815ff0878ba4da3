/*
 * Handles the user's subscriptions. It wipes the locally cached subscription table and fetches the
 * subscribed apps from the server, parsing each entry with the favourite model's app parser.
 * Results reach the caller only through the given callback, with one of onSuccess or onFail for
 * each request.
 */
package com.eldero.android.product.component.subscribe;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.lightapp.LightAppBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
public class SubscribeModel {

    /**
     * 登录用户变化后清除上一个用户缓存的订阅
     */
    public void refresh() {
        // Deletes every cached row, not just the rows of one user.
        DbManager.getInstance().getMySubscribeDao().getDao().deleteAll();
    }

    /**
     * 用户订阅的应用：YOUR_APP_ID/inquireSubscribe，返回 {resources:[app]}
     */
    public void loadSubscriptions(String userId, RequestCallBack<List<LightAppBean>> callback) {
        FavoriteModel model = new FavoriteModel();
        // The same FavoriteModel instance builds the request parameters and later parses each app
        // in the reply.
        SignedApi.request("YOUR_APP_ID", "inquireSubscribe", model.requestCollectionList(userId, "1"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<LightAppBean> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(result).optJSONArray("resources");
                    // A missing resources array gives an empty list, which is still reported as
                    // success.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        list.add(model.parserApps(array.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported with code -1 and the parser's message, and
                    // return keeps the success call from running as well.
                    callback.onFail(-1, e.getMessage());
                    return;
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Network and server errors are passed through unchanged.
                callback.onFail(errorCode, errorMsg);
            }
        });
    }
}
