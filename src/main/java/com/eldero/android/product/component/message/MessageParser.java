/*
 * Turns a message list reply into a one-entry list of info entities, converting each item with the
 * favourite model's info parser.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析消息列表 {flag, infos:[info]}，消息缓存标记为 "m"
 */
public class MessageParser {

    /**
     * Returns an empty list if the text is not a JSON object. A reply without infos still yields
     * one entity, holding an empty list.
     */
    public List<InfoListEntity> parse(String result) {
        List<InfoListEntity> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.optJSONArray("infos");
            FavoriteModel model = new FavoriteModel();
            List<InfoBean> infos = new ArrayList<>();
            // The null check in the loop condition skips a missing infos field or one that is not
            // an array.
            for (int i = 0; array != null && i < array.length(); i++) {
                InfoBean info = model.parserInfos(array.optJSONObject(i));
                info.setMark("m");
                infos.add(info);
            }
            InfoListEntity entity = new InfoListEntity();
            // A missing flag becomes the empty string rather than null.
            entity.setFlag(json.optString("flag", ""));
            entity.setInfoList(infos);
            list.add(entity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
