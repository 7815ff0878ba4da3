/*
 * Loads collected info items with the same signed "inquireCollect" request as
 * FavoriteAppPresenter, but passes "2" as the model's second argument, and parses each entry of
 * "resources" into an InfoBean. A non-empty list goes to showList, an empty one to showEmptyView,
 * and a failed request ends in a toast.
 */
package com.eldero.android.product.component.favorite.presenter;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.favorite.contract.FavoriteContract;
import com.eldero.android.product.component.infolist.InfoBean;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePresenter extends BasePresenter<FavoriteContract.View, ActivityEvent>
        implements FavoriteContract.Presenter {

    private FavoriteModel mFavoriteModel;

    public FavoritePresenter() {
        mFavoriteModel = new FavoriteModel();
    }

    @Override
    public void requestList(String uuid) {
        SignedApi.request("YOUR_APP_ID", "inquireCollect", mFavoriteModel.requestCollectionList(uuid, "2"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<InfoBean> infoBeanList = new ArrayList<>();
                    JSONObject object = new JSONObject(result);
                    JSONArray infoArray = object.optJSONArray("resources");
                    // A missing "resources" array leaves the list empty, which takes the
                    // showEmptyView branch below; for example, a reply of {} ends in
                    // showEmptyView.
                    for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
                        infoBeanList.add(mFavoriteModel.parserInfos(infoArray.optJSONObject(i)));
                    }
                    // Unlike FavoriteAppPresenter, emptiness is decided here, so the view never
                    // receives an empty list through showList.
                    if (infoBeanList.size() > 0) {
                        if (getView() != null) {
                            getView().showList(infoBeanList);
                        }
                    } else {
                        if (getView() != null) {
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // errorCode is not used; only the message reaches the view.
                if (getView() != null) {
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }
}
