/*
 * Loads the bottom channels in two steps. initChannels shows the database cache at once, and
 * loadChannels fetches catescol, replaces the cache and shows the new list. When the request or
 * the parsing fails, the view gets a toast and the cached list flagged as an error.
 */
package com.eldero.android.product.component.channel;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.net.callback.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.FragmentEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部频道：先显示缓存，再从服务端（与闪屏相同的 catescol，回复 {"resource":[...]}）加载并缓存
 */
public class ChannelPresenter extends BasePresenter<ChannelContract.View, FragmentEvent> implements ChannelContract.Presenter {
    private final ChannelModel mModel = new ChannelModel();

    @Override
    public void initChannels() {
        List<ChannelBean> cached = mModel.getCachedChannels();
        // An empty cache shows nothing, so the screen waits for loadChannels.
        if (!cached.isEmpty() && getView() != null) {
            getView().updateChannels(cached, false);
        }
    }

    @Override
    public void loadChannels() {
        SignedApi.request("YOUR_APP_CODE", "catescol", mModel.buildRequest("bdf135c56e9e478c84cd3e6d6d7ece8c"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<ChannelBean> channels;
                try {
                    JSONArray array = new JSONObject(data).optJSONArray("resource");
                    // A reply without a resource array becomes an empty list, which then also
                    // empties the cache.
                    channels = array == null ? new ArrayList<>()
                            : new Gson().fromJson(array.toString(), new TypeToken<List<ChannelBean>>() {}.getType());
                } catch (JSONException e) {
                    // Parse errors reuse the failure path, so the user sees the cached channels
                    // instead.
                    onFail(-1, "频道数据解析失败");
                    return;
                }
                mModel.saveChannels(channels);
                if (getView() != null) {
                    getView().updateChannels(channels, false);
                    getView().showEmptyView();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() != null) {
                    getView().toastMessage(errorMsg);
                    // The cache is read again here, so it reflects any save made since
                    // initChannels.
                    getView().updateChannels(mModel.getCachedChannels(), true);
                }
            }
        });
    }
}
