/*
 * Requests one page of a column's info list and turns the reply into an InfoListEntity for the
 * caller. It converts the caller's item offset into a 1-based page number, adds device and time
 * fields to the request, and parses each item with FavoriteModel before tagging it with its
 * resource id. A parse failure and a request failure both reach the caller through onFail.
 */
package com.eldero.android.product.component.infolist;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * 分页读取栏目信息列表 (jmportalnzjk/infolist)：第 start 条起的 size 条
 */
public class InfoListModel {

    public static void requestInfoList(String resourceid, int start, int size, ResultCallback<InfoListEntity> callback) {
        // One Date feeds both uniquecode and tokenuuid, so the two carry the same millisecond
        // value.
        Date date = new Date();
        String uuid = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.encode(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        params.put("resourceid", resourceid);
        // Converts an offset into a page. Start 20 with size 10 gives 20/10+1 = 3, and integer
        // division drops any remainder, so start 25 also gives page 3. A size of 0 would divide by
        // zero, so size must be positive.
        params.put("page", String.valueOf(start / size + 1));
        params.put("size", String.valueOf(size));
        SignedApi.request("jmportalnzjk", "infolist", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray array = json.optJSONArray("infos");
                    List<InfoBean> infos = new ArrayList<>();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        InfoBean info = new FavoriteModel().parserInfos(array.optJSONObject(i));
                        // Each item keeps the id of the resource it came from, read from its raw
                        // JSON.
                        info.setResourceId(array.optJSONObject(i).optString("resourceid"));
                        infos.add(info);
                    }
                    InfoListEntity entity = new InfoListEntity();
                    // A missing flag becomes an empty string rather than null.
                    entity.setFlag(json.optString("flag", ""));
                    entity.setInfoList(infos);
                    callback.onSuccess(entity);
                } catch (JSONException e) {
                    // A malformed reply is reported as error code -1.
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
