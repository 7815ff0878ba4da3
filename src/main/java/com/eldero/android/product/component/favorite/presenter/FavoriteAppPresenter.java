/*
 * Loads collected light apps. FavoriteModel builds the parameters for one signed "inquireCollect"
 * request, and each entry of the JSON reply's "resources" array becomes a LightAppBean. The
 * resulting list is handed to the view, and a failed request shows its error message as a toast.
 */
package com.eldero.android.product.component.favorite.presenter;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.favorite.contract.FavoriteAppContract;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAppPresenter extends BasePresenter<FavoriteAppContract.View, ActivityEvent>
        implements FavoriteAppContract.Presenter {

    /**
     * Builds the request parameters and parses each app object; it is created once per presenter.
     */
    private FavoriteModel favoriteModel;

    public FavoriteAppPresenter() {
        favoriteModel = new FavoriteModel();
    }

    @Override
    public void requestCollectionList(String uuid) {
        // The second argument "1" is the only difference from the request FavoritePresenter sends,
        // which passes "2" to the same model method.
        SignedApi.request("YOUR_APP_ID", "inquireCollect", favoriteModel.requestCollectionList(uuid, "1"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<LightAppBean> appBeanList = new ArrayList<>();
                    JSONObject object = new JSONObject(result);
                    JSONArray appArray = object.optJSONArray("resources");
                    // optJSONArray gives null when "resources" is missing or is not an array; the
                    // null guard in the loop condition turns that into an empty list instead of an
                    // exception.
                    for (int i = 0; appArray != null && i < appArray.length(); i++) {
                        appBeanList.add(favoriteModel.parserApps(appArray.optJSONObject(i)));
                    }
                    // The reply arrives later through the callback, so the view is checked for
                    // null before each use. An empty list is still handed to showCollectionList
                    // rather than to showEmptyView.
                    if (getView() != null) {
                        getView().showCollectionList(appBeanList);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the view is told, so the refresh stops.
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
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
}
