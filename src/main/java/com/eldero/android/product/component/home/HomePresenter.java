/*
 * Drives the home page. loadResources shows the channel's cached resources. fetchChannelPage
 * requests the channel page through a signed "getcomppageinterface" call, parses each resource
 * with its infos and apps, replaces the cached rows in the database and shows the new list. The
 * parse helpers tag infos and apps with mark "c" and resources with the channel id, which are the
 * keys HomeModel's cache queries filter on. Network and parse failures end in showEmptyView.
 */
package com.eldero.android.product.component.home;

import android.annotation.SuppressLint;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.BaseObserver;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeContract.View, FragmentEvent>
        implements HomeContract.Presenter {

    private HomeModel mHomeModel;

    public HomePresenter() {
        mHomeModel = new HomeModel();
    }

    private LightAppBean parseLightApp(JSONObject appObject, String resourceid) {
        LightAppBean lightAppBean = new LightAppBean();
        lightAppBean.setResourceid(resourceid);
        // Mark "c" is what the cache queries and the per-resource delete in fetchChannelPage
        // filter on, so an app stored without it would be neither shown nor replaced.
        lightAppBean.setMark("c");
        lightAppBean.setAppid(appObject.optString("appid"));
        lightAppBean.setAppname(appObject.optString("appname"));
        lightAppBean.setUrl(appObject.optString("url"));
        lightAppBean.setIconpath(appObject.optString("iconpath"));
        lightAppBean.setLightapptype(appObject.optString("lightapptype"));
        lightAppBean.setHudongtype(appObject.optString("hudongtype"));
        lightAppBean.setIsshowtopview(appObject.optString("isshowtopview"));
        lightAppBean.setIsopen(appObject.optString("isopen"));
        return lightAppBean;
    }

    private InfoBean parseInfo(JSONObject infoObject, String resourceid) {
        InfoBean infoBean = new InfoBean();
        infoBean.setMark("c");
        infoBean.setResourceId(resourceid);
        infoBean.setInfoId(infoObject.optString("titleid", ""));
        infoBean.setInfoTitle(infoObject.optString("titletext", ""));
        infoBean.setTitleSubtext(infoObject.optString("titlesubtext", ""));
        infoBean.setTime(infoObject.optString("time", ""));
        infoBean.setSource(infoObject.optString("source", ""));
        infoBean.setOrderId(infoObject.optInt("orderid", 0));
        // Image URLs are stored at the _middle size; for example, "p_source.jpg" becomes
        // "p_middle.jpg", and the banner later swaps _middle for _big.
        infoBean.setImageurl(infoObject.optString("imageurl", "").replaceAll("_source", "_middle"));
        infoBean.setUrl(infoObject.optString("url", ""));
        infoBean.setTopId(infoObject.optInt("topid", 0));
        infoBean.setPoiLocation(infoObject.optString("poilocation", ""));
        infoBean.setPoiType(infoObject.optString("poitype", ""));
        infoBean.setAddress(infoObject.optString("address", ""));
        infoBean.setInfotype(infoObject.optString("infotype", ""));
        infoBean.setListType(infoObject.optString("listtype", ""));
        infoBean.setZtid(infoObject.optString("ztid", ""));
        infoBean.setZname(infoObject.optString("zname", ""));
        infoBean.setCommentcount(infoObject.optInt("commentcount", 0));
        // iscomment defaults to 1 when the field is missing, unlike the other numbers here, which
        // default to 0.
        infoBean.setIscomment(infoObject.optInt("iscomment", 1));
        infoBean.setAudiotime(infoObject.optString("audiotime", ""));
        infoBean.setAudiourl(infoObject.optString("audiourl", ""));
        infoBean.setTagName(infoObject.optString("tagname", ""));
        infoBean.setTagColor(infoObject.optString("tagcolor", ""));
        return infoBean;
    }

    private ResourceBean parseResource(JSONObject jsonResource, String channelId) {
        ResourceBean resource = new ResourceBean();
        // 栏目相关属性
        resource.setChannelid(channelId);
        resource.setResourceid(jsonResource.optString("resourceid", ""));
        resource.setParid(jsonResource.optString("parid", ""));
        resource.setResourcename(jsonResource.optString("resourcename", ""));
        resource.setInventtype(jsonResource.optString("inventtype", ""));
        resource.setCommontype(jsonResource.optString("commontype", ""));
        resource.setColtype(jsonResource.optString("coltype", ""));

        // 互动相关属性
        resource.setHudongtype(jsonResource.optString("hudongtype", ""));
        resource.setHudongurl(jsonResource.optString("hudongurl", ""));

        // 轻应用相关属性
        resource.setLightapptype(jsonResource.optString("lightapptype", ""));
        resource.setLightappurl(jsonResource.optString("lightappurl", ""));

        // resourcetype decides later whether infos ("2") or apps ("3") are attached; an absent
        // field gives "", and both the model and the fragment then skip the resource.
        resource.setResourcetype(jsonResource.optString("resourcetype", ""));
        resource.setCateimgurl(jsonResource.optString("cateimgurl", ""));
        resource.setIslogin(jsonResource.optString("islogin", ""));
        resource.setBannerid(jsonResource.optString("bannerid", ""));
        resource.setOrderid(jsonResource.optInt("orderid", 0));
        resource.setIscomment(jsonResource.optInt("iscomment", 1));
        resource.setIssearch(jsonResource.optInt("issearch", 0));
        resource.setTime(jsonResource.optString("time", ""));
        resource.setApplayout(jsonResource.optString("applayout", ""));
        return resource;
    }

    @SuppressLint("CheckResult")
    public void loadResources(String channelId) {
        // Emissions are bound until the fragment's DESTROY event, so a late result does not reach
        // a destroyed view.
        mHomeModel.getHomeResources(channelId)
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<List<ResourceBean>>() {
                    @Override
                    public void onSuccess(List<ResourceBean> resources) {
                        // An empty cache shows nothing, leaving the page as it is until
                        // fetchChannelPage answers.
                        if (resources != null && resources.size() > 0) {
                            if (getView() != null) {
                                getView().showResources(resources);
                            }
                        }
                    }

                    // A failed cache read is ignored; the network request in initData still runs.
                    @Override
                    public void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * 获取对应频道的界面模型内容，同步到本地数据库并返回显示
     */
    public void fetchChannelPage(final String channelId) {
        // The parameters come from HomeModel.getChannelParams, which carry a fresh timestamp and
        // token on each call.
        SignedApi.request("YOUR_APP_ID", "getcomppageinterface", mHomeModel.getChannelParams(channelId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The reply's flag is saved under "comppage" before the resource array is
                    // checked, so it is stored even when the reply has no resources.
                    String flag = json.optString("flag", "");
                    PreferenceUtils.getInstance().put("comppage", flag);

                    JSONArray jsonResources = json.optJSONArray("resource");
                    if (jsonResources != null && jsonResources.length() > 0) {
                        List<ResourceBean> resources = new ArrayList<>();
                        for (int i = 0; i < jsonResources.length(); i++) {
                            JSONObject jsonResource = jsonResources.optJSONObject(i);
                            ResourceBean resource = parseResource(jsonResource, channelId);
                            JSONArray infoArray = jsonResource.optJSONArray("infos");
                            JSONArray appArray = jsonResource.optJSONArray("apps");
                            //解析资源下的信息列表
                            if (infoArray != null && infoArray.length() > 0) {
                                List<InfoBean> infoList = new ArrayList<>();
                                for (int j = 0; j < infoArray.length(); j++) {
                                    InfoBean info = parseInfo(infoArray.optJSONObject(j), resource.getResourceid());
                                    infoList.add(info);
                                }
                                // Rows with this resourceid and mark "c" are deleted first so
                                // entries dropped by the server do not survive;
                                // insertOrReplaceInTx then writes the new list in one transaction.
                                DbManager.getInstance().getInfoDao().queryBuilder().where(InfoBeanDao.Properties.ResourceId.eq(resource.getResourceid()), InfoBeanDao.Properties.Mark.eq("c")).buildDelete().executeDeleteWithoutDetachingEntities();
                                DbManager.getInstance().getInfoDao().insertOrReplaceInTx(infoList);
                                resource.setInfoList(infoList);
                            }
                            // 解析资源下的应用列表
                            if (appArray != null && appArray.length() > 0) {
                                List<LightAppBean> appList = new ArrayList<>();
                                for (int j = 0; j < appArray.length(); j++) {
                                    LightAppBean appBean = parseLightApp(appArray.optJSONObject(j), resource.getResourceid());
                                    appList.add(appBean);
                                }
                                // Same delete-then-insert for the resource's apps, scoped to its
                                // resourceid and mark "c".
                                DbManager.getInstance().getLightAppDao().queryBuilder().where(LightAppBeanDao.Properties.Resourceid.eq(resource.getResourceid()), LightAppBeanDao.Properties.Mark.eq("c")).buildDelete().executeDeleteWithoutDetachingEntities();
                                DbManager.getInstance().getLightAppDao().insertOrReplaceInTx(appList);
                                resource.setAppList(appList);
                            }
                            resources.add(resource);
                        }
                        // All resources of the channel are deleted and rewritten, so a resource
                        // missing from this reply disappears from the cached page.
                        DbManager.getInstance().getResourceDao().queryBuilder().where(ResourceBeanDao.Properties.Channelid.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
                        DbManager.getInstance().getResourceDao().insertOrReplaceInTx(resources);
                        // The freshly parsed beans are shown directly rather than read back from
                        // the database.
                        if (getView() != null) {
                            getView().showResources(resources);
                        }
                    } else {
                        // A reply with no resources leaves the cache untouched and only ends the
                        // refresh.
                        if (getView() != null) {
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is logged and the view is told, so the refresh indicator stops.
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() != null) {
                    // The refresh is ended and then the server's message is shown; errorCode is
                    // not used.
                    getView().showEmptyView();
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }
}
