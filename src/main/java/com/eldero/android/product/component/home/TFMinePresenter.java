/*
 * Loads the data for the user resource page from four separate signed requests and hands each
 * result to the view, if one is still attached. loadResources reads the channel reply twice: first
 * through Gson into resource beans, then by hand to attach each resource's apps and infos by
 * matching index. Subscriptions, collected apps and service-area sub-columns each go to their own
 * view method. Only a failed resource request is toasted; the other three ignore failures.
 */
package com.eldero.android.product.component.home;

import android.content.Context;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.TFMineContract;
import com.eldero.android.product.component.subscribe.SubscribeModel;
import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.FragmentEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"资源页（TFMineNewFragment）：频道下的栏目及其应用/信息、订阅、收藏、服务专区
 */
public class TFMinePresenter extends BasePresenter<TFMineContract.View, FragmentEvent> implements TFMineContract.Presenter {

    private HomeModel mHomeModel = new HomeModel();
    private FavoriteModel mFavoriteModel = new FavoriteModel();

    /**
     * 频道页 YOUR_APP_ID/getcomppageinterface：{resource:[{resourceid, resourcename, path, apps:[], infos:[]}]}
     */
    public void loadResources(String channelId) {
        SignedApi.request("YOUR_APP_ID", "getcomppageinterface", mHomeModel.getChannelParams(channelId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson builds the beans first; the loop below relies on list index i matching
                // array index i, which holds because both come from the same resource array of one
                // reply.
                List<ResourceBean> list = parseResources(result);
                try {
                    JSONArray array = new JSONObject(result).optJSONArray("resource");
                    // Bounded by the parsed list, not the array. When the array is missing,
                    // parseResources returned an empty list, so array is never used while null
                    // here.
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        List<LightAppBean> apps = new ArrayList<>();
                        JSONArray appArray = obj.optJSONArray("apps");
                        // A resource without apps or infos gets an empty list rather than null.
                        for (int j = 0; appArray != null && j < appArray.length(); j++) {
                            apps.add(mFavoriteModel.parserApps(appArray.optJSONObject(j)));
                        }
                        List<InfoBean> infos = new ArrayList<>();
                        JSONArray infoArray = obj.optJSONArray("infos");
                        for (int j = 0; infoArray != null && j < infoArray.length(); j++) {
                            infos.add(mFavoriteModel.parserInfos(infoArray.optJSONObject(j)));
                        }
                        list.get(i).setAppList(apps);
                        list.get(i).setInfoList(infos);
                    }
                } catch (JSONException e) {
                    // The only call here that throws is the JSONObject constructor, and
                    // parseResources would already have failed on that same text, so the view then
                    // receives an empty list.
                    e.printStackTrace();
                }
                // The view may have detached while the request was in flight, so each callback
                // checks it before use.
                if (getView() != null) {
                    getView().showResources(list);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() != null) {
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }

    public void loadSubscriptions(String uuid) {
        new SubscribeModel().loadSubscriptions(uuid, new ResultCallback<List<LightAppBean>>() {
            @Override
            public void onSuccess(List<LightAppBean> list) {
                if (getView() != null) {
                    getView().showLightAppList(list);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 收藏的应用 YOUR_APP_ID/inquireCollect type 1
     */
    public void loadFavorites(String uuid) {
        SignedApi.request("YOUR_APP_ID", "inquireCollect", mFavoriteModel.requestCollectionList(uuid, "1"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<LightAppBean> list = new ArrayList<>();
                try {
                    // This reply's array key is "resources", unlike the "resource" key that
                    // parseResources reads.
                    JSONArray array = new JSONObject(result).optJSONArray("resources");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        list.add(mFavoriteModel.parserApps(array.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure returns without updating the view, unlike loadResources,
                    // which still shows its list.
                    return;
                }
                if (getView() != null) {
                    getView().showList(list);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 服务专区的子栏目 jmportalnzjk/catescol：{resource:[{resourceid, resourcename, picUrl, bgPicPath}]}
     */
    public void loadServiceArea(String resId, Context context) {
        SignedApi.request("jmportalnzjk", "catescol", mHomeModel.getCateParams(resId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    // Reuses parseResources, since this reply carries the same resource array
                    // shape.
                    getView().showCollectedResources(parseResources(result));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Returns an empty list instead of null when the array is missing or the reply cannot be
     * parsed, so callers can call size() and get() without a null check.
     */
    private List<ResourceBean> parseResources(String result) {
        List<ResourceBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(result).optJSONArray("resource");
            Gson gson = new Gson();
            for (int i = 0; array != null && i < array.length(); i++) {
                // Each element goes through its JSON text so that Gson can map it onto
                // ResourceBean by field name.
                list.add(gson.fromJson(array.optJSONObject(i).toString(), ResourceBean.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
