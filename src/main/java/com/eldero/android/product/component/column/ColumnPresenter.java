/*
 * Feeds a ColumnContract.View with column lists drawn from ColumnModel's cache, in some cases
 * refreshing that cache from a signed request first. Every display passes through show, which
 * drops the result when no view is attached and routes it by ismine. Saves run the other way: the
 * model is updated locally, then the whole mine list is uploaded, and a failed upload only toasts.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.trello.rxlifecycle3.android.FragmentEvent;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * Columns of a channel: query/request/loadColumns read the cache; fetchColumns, loadChannels and
 * loadSubColumns ask the server (catescol) and renew the cache, loadSubColumns with the lower levels
 * of its isCate columns; update and sort save the user's choice to the cache and the server
 * (savecolumns). ismine "0" lists go to showMoreChannels, the
 * rest to showMineChannels.
 */
public class ColumnPresenter extends BasePresenter<ColumnContract.View, FragmentEvent> implements ColumnContract.Presenter {

    private final ColumnModel mColumnModel = new ColumnModel();

    /**
     * Any ismine other than "0", including "" and null, lands in showMineChannels; this is how
     * loadColumns and loadSubColumns reach it.
     */
    private void show(String ismine, List<ResourceBean> list) {
        if (getView() == null) {
            return;
        }
        if ("0".equals(ismine)) {
            getView().showMoreChannels(list);
        } else {
            getView().showMineChannels(list);
        }
    }

    public void queryColumns(String channelid, String ismine) {
        show(ismine, mColumnModel.queryColumns(channelid, ismine, null));
    }

    public void requestColumns(String channelid, String ismine) {
        queryColumns(channelid, ismine);
    }

    public void loadColumns(String cateid, String parid) {
        show("", mColumnModel.queryColumns(cateid, "", parid));
    }

    /**
     * Only an empty havemore skips the read; any other value, null included, shows the cached "0"
     * list.
     */
    public void loadMoreChannels(String channelid, String havemore) {
        if (!"".equals(havemore)) {
            queryColumns(channelid, "0");
        }
    }

    public void fetchColumns(String channelid, String ismine) {
        fetch(channelid, ismine, null);
    }

    public void loadChannels(String channelid, String ismine) {
        fetch(channelid, ismine, null);
    }

    /**
     * Passing cateid as parid makes fetch walk isCate columns with fetchSubLevels; fetchColumns
     * and loadChannels pass null and skip that walk.
     */
    public void loadSubColumns(String cateid) {
        fetch(cateid, "", cateid);
    }

    private void fetch(String channelid, String ismine, String parid) {
        SignedApi.request("jmportalnzjk", "catescol", mColumnModel.getCategoryParams(channelid), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A parse failure skips both the cache write and the sub-level walk, but the
                    // cached list is still shown below.
                    List<ResourceBean> columns = mColumnModel.saveColumns(channelid, result);
                    if (parid != null) {
                        fetchSubLevels(channelid, columns);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The view gets the cache read back, not the parsed response, and this read does
                // not wait for the requests fetchSubLevels has just issued.
                show(ismine, mColumnModel.queryColumns(channelid, ismine, parid));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure the cached list is shown first, so earlier columns still appear, and
                // then the server's message is toasted.
                show(ismine, mColumnModel.queryColumns(channelid, ismine, parid));
                if (getView() != null) {
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }

    /** 下级栏目（isCate 为 "1"）的子栏目也存入 cateid 的缓存，供 ColumnMultiActivity 按 parid 读取 */
    private void fetchSubLevels(String cateid, List<ResourceBean> columns) {
        // Each isCate "1" column is requested by its resourceid, and the result is added under the
        // top cateid and walked again. Example: A holds B with isCate "1", so B's columns are
        // added under A, and any of them marked "1" are requested next.
        for (ResourceBean column : columns) {
            if ("1".equals(column.getIsCate())) {
                SignedApi.request("jmportalnzjk", "catescol", mColumnModel.getCategoryParams(column.getResourceid()), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            fetchSubLevels(cateid, mColumnModel.addColumns(cateid, result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed level is dropped silently, and nothing is added for that branch.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
            }
        }
    }

    public void updateColumn(ResourceBean bean, String channelid) {
        save(Collections.singletonList(bean), channelid);
    }

    public void updateChannel(ResourceBean bean, String channelid) {
        updateColumn(bean, channelid);
    }

    /** 按列表顺序重排我的栏目 */
    public void updateColumnSort(List<ResourceBean> list, String channelid) {
        // Sort becomes the list index and changes the caller's beans in place: [X, Y, Z] ends with
        // sorts 0, 1, 2.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSort(i);
        }
        save(list, channelid);
    }

    public void saveChannelList(List<ResourceBean> list, String channelid) {
        updateColumnSort(list, channelid);
    }

    private void save(List<ResourceBean> list, String channelid) {
        // The local update must come before the query on the next line, which rebuilds the full
        // mine list (ismine "1") that is sent. The server therefore gets every mine column, not
        // only the changed beans.
        mColumnModel.updateColumns(list);
        SignedApi.request("jmportalnzjk", "savecolumns", mColumnModel.getSaveParams(channelid, mColumnModel.queryColumns(channelid, "1", null)), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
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
