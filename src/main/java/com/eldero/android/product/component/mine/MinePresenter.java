/*
 * Presenter for the "mine" fragment that loads service lists, category resources, light-app lists
 * and favorites, uploads a head picture, and pushes each result to the view only if one is
 * attached. loadCategoryResources feeds saveServiceIds, which picks out the two service columns,
 * stores their resource ids in preferences and calls loadLightApps for each of them. loadLightApps
 * renders either the top or the bottom list and replaces that resource's cached rows in the local
 * database. The context saved by loadCategoryResources is read later inside loadLightApps's
 * callback, so that call must come first. The inner callback classes read the view and
 * favoriteModel of the enclosing presenter.
 */
package com.eldero.android.product.component.mine;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.RequestObserver;
import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.column.ColumnModel;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.home.HomeModel;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.subscribe.SubscribeModel;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on FragmentEvent so that Rx and HTTP requests can be bound to the fragment's DESTROY
 * event.
 */
public class MinePresenter extends BasePresenter<MineContract.View, FragmentEvent> implements MineContract.Presenter{

    /**
     * Overwritten on every upload attempt, so it only holds the site id used most recently.
     */
    private String siteId = "";

    private UserModel mUserModel = new UserModel();
    private SubscribeModel mSubscribeModel = new SubscribeModel();
    /**
     * Package-private and shared with FavoriteListCallback, which parses each favorite through it.
     */
    FavoriteModel favoriteModel = new FavoriteModel();
    private HomeModel homeModel = new HomeModel();
    private ColumnModel mColumnModel = new ColumnModel();
    /**
     * Null until loadCategoryResources runs; the bottom-list callback in loadLightApps reads it
     * for the login and account-type checks.
     */
    private Context context;

    @Override
    public void updateLoginInfo(String loginId, String userName) {
        // The login is saved before the subscription refresh starts.
        mUserModel.saveLogin(loginId, userName);
        mSubscribeModel.refresh();
    }

    @Override
    public void loadBottomServices() {
        HomeModel model = new HomeModel();
        // Binding to DESTROY drops any emission that arrives after the fragment is destroyed, and
        // errors are swallowed without touching the view.
        model.getBottomServices()
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RequestObserver<List<LightAppBean>>() {
                    @Override
                    public void onNext(List<LightAppBean> data) {
                        // A null or empty list leaves whatever recent-app list is already shown.
                        if (null != data && data.size() > 0) {
                            if (null != getView()) {
                                getView().showRecentAppList(data);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void loadTopServices() {
        HomeModel model = new HomeModel();
        // Same rules as loadBottomServices: bound to DESTROY, and empty results and errors leave
        // the view unchanged.
        model.getTopServices()
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RequestObserver<List<LightAppBean>>() {
                    @Override
                    public void onNext(List<LightAppBean> data) {
                        if (null != data && data.size() > 0) {
                            if (null != getView()) {
                                // Top services go to the subscribe list, while bottom services go
                                // to the recent-app list.
                                getView().showSubscribeList(data);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void showUserInfo() {
        // A synchronous read from the user model, handed straight to the view.
        UserInfoBean bean = mUserModel.getUserInfo();
        getView().showUserInfo(bean);
    }

    @Override
    public void loadCategoryResources(String cateid, final Context context) {
        // Kept in a field because loadLightApps's callback needs it later, not only this request.
        this.context = context;
        // A signed call whose parameters are built from cateid; the response is handled in
        // onSuccess or onFail below.
        SignedApi.request("jmportalnzjk", "catescol", mColumnModel.getCategoryParams(cateid),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String flag_str = jsonObject.optString("flag", "");
                            // Saved on every successful response; it becomes an empty string when
                            // the server sends no flag.
                            PreferenceUtils.getInstance().saveString("catescol", flag_str);
                            JSONArray jsonArray = jsonObject.optJSONArray("resource");
                            if (null != jsonArray && jsonArray.length() > 0) {
                                List<ResourceBean> resource_data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    // Each entry is stamped with the requested cateid, because the
                                    // response items do not carry it.
                                    ResourceBean resourceBean = parseResourceBean(obj, cateid);
                                    resource_data.add(resourceBean);
                                }
                                // The parsed resources are never shown directly; they are only
                                // used to find the two service columns, and only while a view is
                                // attached.
                                if (null != getView()) {
                                    saveServiceIds(resource_data);
                                }
                            } else {
                                if (null != getView()) {
                                    // A missing or empty resource array counts as no content.
                                    getView().showEmptyView();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the view keeps its current state.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (null != getView()) {
                            // On a network or API failure the view shows the empty state and also
                            // the server's error message.
                            getView().showEmptyView();
                            getView().toastMessage(errorMsg);
                        }
                    }
                });
    }

    /**
     * Saves the resource ids of the bottom and top service columns and loads their apps.
     */
    private void saveServiceIds(List<ResourceBean> resourceBeans) {
        // Each matching entry starts its own request, so if both columns are present, two
        // loadLightApps calls run independently. Names that match neither column are ignored. If a
        // name appears twice, the later id wins in preferences.
        for (int m = 0; m < resourceBeans.size(); m++) {
            if ("底部应用".equals(resourceBeans.get(m).getResourcename())) {
                String bottomResourceId = resourceBeans.get(m).getResourceid();
                PreferenceUtils.getInstance().putString("bottomService", bottomResourceId);
                loadLightApps(bottomResourceId, "bottom");
            } else if ("顶部应用".equals(resourceBeans.get(m).getResourcename())) {
                String topResourceId = resourceBeans.get(m).getResourceid();
                PreferenceUtils.getInstance().putString("topService", topResourceId);
                loadLightApps(topResourceId, "top");
            }
        }
    }

    private void loadLightApps(final String resourceid, final String bottomOrTop) {
        // The same bottomOrTop tag goes into the request parameters and also decides which view
        // method receives the parsed list.
        SignedApi.request("jmportalnzjk", "getapplist", mColumnModel.getAppListParams(resourceid, bottomOrTop),
                new ResultCallback<String>() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (null != getView()) {
                            getView().toastMessage(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String str_result = jsonObject.optString("result");
                            // optString returns "" when "result" is absent, so this comparison
                            // cannot throw. Any value other than the exact string "true" skips all
                            // handling, with no empty view and no cache change.
                            if (str_result.equals("true")) {
                                // getJSONObject throws if "apps" is missing or is not an object,
                                // and the catch below absorbs that.
                                JSONObject appsObj = jsonObject.getJSONObject("apps");

                                JSONArray jsonArray = appsObj.optJSONArray("data");
                                if (null != jsonArray && jsonArray.length() > 0) {
                                    List<LightAppBean> lightAppList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        LightAppBean lightAppBean = new LightAppBean();
                                        JSONObject lightAppObj = jsonArray.optJSONObject(i);
                                        // Missing fields become empty strings rather than null.
                                        String uid = lightAppObj.optString("uid");
                                        String name = lightAppObj.optString("name");
                                        String appIssueUrl = lightAppObj.optString("appIssueUrl");
                                        String iconUrl = lightAppObj.optString("iconUrl");
                                        lightAppBean.setAppid(uid);
                                        lightAppBean.setAppname(name);
                                        lightAppBean.setUrl(appIssueUrl);
                                        lightAppBean.setIconpath(iconUrl);
                                        lightAppBean.setResourceid(resourceid);
                                        lightAppList.add(lightAppBean);
                                    }
                                    // The top list is shown exactly as the server returned it,
                                    // with no extra entries.
                                    if (null != getView() && "top".equals(bottomOrTop)) {
                                        getView().showLightAppList(lightAppList);
                                    } else if (null != getView() && "bottom".equals(bottomOrTop)) {
                                        // The bottom list also gets the certification entry and, when logged in,
                                        // the personal or legal-person space entry
                                        LightAppBean subAttestationApp = new LightAppBean();
                                        subAttestationApp.setAppname("我的认证");
                                        subAttestationApp.setResourceid(resourceid);

                                        lightAppList.add(subAttestationApp);

                                        // This relies on the context field set by
                                        // loadCategoryResources.
                                        if(AccountLoader.isLoggedIn(context)){
                                            LightAppBean subPersonOrGover = new LightAppBean();
                                            // Only the exact account type "USER" gets the personal
                                            // entry; every other value gets the legal-person
                                            // entry.
                                            if(CacheUtils.getAccountType(context).equals("USER")){
                                                subPersonOrGover.setAppname("个人空间");
                                                subPersonOrGover.setResourceid(resourceid);
                                                lightAppList.add(subPersonOrGover);
                                            }else{
                                                subPersonOrGover.setAppname("法人空间");
                                                subPersonOrGover.setResourceid(resourceid);
                                                lightAppList.add(subPersonOrGover);
                                            }
                                        }
                                        // The list gains one or two local entries. For example, 5
                                        // server apps for a logged-in user produce 7 entries, and
                                        // 6 for a logged-out user.
                                        getView().showFavorList(lightAppList);
                                    }
                                    // Rows for this resource are deleted first and then the new
                                    // list is inserted, so the cache holds only the latest list
                                    // for each resource. For the bottom list this includes the
                                    // added local entries. The step runs whether or not a view is
                                    // attached, and also for tags other than top or bottom.
                                    DbManager.getInstance().getLightAppDao().queryBuilder()
                                            .where(LightAppBeanDao.Properties.Resourceid.eq(resourceid))
                                            .buildDelete()
                                            .executeDeleteWithoutDetachingEntities();
                                    DbManager.getInstance().getLightAppDao().insertInTx(lightAppList);
                                } else {
                                    if (null != getView()) {
                                        // An empty app list shows the empty view and leaves the
                                        // cached rows for this resource untouched.
                                        getView().showEmptyView();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each missing string field defaults to an empty string. The integer defaults are orderid 0,
     * iscomment 1 and issearch 0.
     */
    private ResourceBean parseResourceBean(JSONObject obj, String cateid) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setCateid(cateid);
        resourceBean.setResourceid(obj.optString("resourceid", ""));
        resourceBean.setParid(obj.optString("parid", ""));
        resourceBean.setResourcename(obj.optString("resourcename", ""));
        // The title is filled from the same "resourcename" field as the name.
        resourceBean.setTitle(obj.optString("resourcename", ""));
        resourceBean.setInventtype(obj.optString("inventtype", ""));
        resourceBean.setCommontype(obj.optString("commontype", ""));
        resourceBean.setHudongtype(obj.optString("hudongtype", ""));
        resourceBean.setHudongurl(obj.optString("hudongurl", ""));
        resourceBean.setLightapptype(obj.optString("lightapptype", ""));
        resourceBean.setLightappurl(obj.optString("lightappurl", ""));
        resourceBean.setResourcetype(obj.optString("resourcetype", ""));
        resourceBean.setCateimgurl(obj.optString("cateimgurl", ""));
        resourceBean.setIslogin(obj.optString("islogin", ""));
        resourceBean.setBannerid(obj.optString("bannerid", ""));
        resourceBean.setOrderid(obj.optInt("orderid", 0));
        // Unlike the other integer flags, iscomment defaults to 1 when absent.
        resourceBean.setIscomment(obj.optInt("iscomment", 1));
        resourceBean.setIssearch(obj.optInt("issearch", 0));
        resourceBean.setTime(obj.optString("time", ""));
        resourceBean.setApplayout(obj.optString("applayout", ""));
        return resourceBean;
    }

    @Override
    public void uploadHeadPic(final String loginId, File file, final Context context) {
        // A null or missing file does nothing at all, and no view callback fires.
        if (null != file && file.exists()) {
            // The image is decoded with bounds of 360 by 720, and the result is written back into
            // the same File object before that file is posted.
            Bitmap bitmap = BitmapDecoder.decodeSampledFile(file.getPath(), 360, 720);
            BitmapDecoder.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
            // The site id comes from the "siteid" preference; when that preference is empty, a
            // fixed default id is used.
            if (!StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid", ""))) {
                siteId = PreferenceUtils.getInstance().getString("siteid", "");
            } else {
                siteId = "YOUR_SITE_ID";
            }
            // A multipart POST carrying siteid, loginid and the image under "headpic", bound to
            // the fragment's DESTROY event.
            HttpClient.post("interfaces/uploadheadpic.do")
                    .addParam("siteid", siteId)
                    .addParam("loginid", loginId)
                    .addFile("headpic", file)
                    .execute(getLifecycle(), FragmentEvent.DESTROY, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject resultObj = new JSONObject(response);
                                // A missing "result" reads as false and goes to the failure
                                // branch.
                                boolean result = resultObj.optBoolean("result", false);
                                if (result) {
                                    String headurl = resultObj.optString("headurl", "");
                                    // The stored user info gets the new URL and is written back
                                    // with insertOrReplace, so a later showUserInfo reads the
                                    // updated head URL.
                                    UserInfoBean userInfoBean = mUserModel.getUserInfo();
                                    userInfoBean.setHeadurl(headurl);
                                    DbManager.getInstance().getUserInfoDao().insertOrReplace(userInfoBean);
                                    if (null != getView()) {
                                        getView().showUploadHeadSuccess(headurl);
                                    }
                                } else {
                                    // When the server sends no message, a fixed default failure
                                    // text is used.
                                    String message = resultObj.optString("message", "上传失败");
                                    if (null != getView()) {
                                        getView().toastMessage(message);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse and database errors are both caught here and only logged,
                                // so the view gets no feedback.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            if (null != getView()) {
                                getView().toastMessage(errorMsg);
                            }
                        }
                    });
        }
    }

    /** 收藏的应用 YOUR_APP_ID/inquireCollect type 1 */
    public void loadCollectionList(String uuid) {
        // Requests the favorites list with type "1"; the response is handled by
        // FavoriteListCallback.
        SignedApi.request("YOUR_APP_ID", "inquireCollect", favoriteModel.requestCollectionList(uuid, "1"), new FavoriteListCallback());
    }

    /**
     * The response body is ignored, and on success the device's current date is shown.
     * Calendar.MONTH is zero-based, so +1 is needed; for example, March gives 2 and is displayed
     * as "3". The values are not zero-padded.
     */
    class UserCardCallback extends ResultCallback<String> {

        @Override
        public void onSuccess(String response) {
            Calendar calendar = Calendar.getInstance();
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            if (null != getView()) {
                getView().showUserCardInfo(year, month, day);
            }
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {

        }
    }

    /**
     * A raw List is used because favoriteModel.parserApps returns Object.
     */
    class FavoriteListCallback extends ResultCallback<String> {

        @Override
        public void onSuccess(String response) {
            try {
                List data = new ArrayList<>();
                JSONObject resultObj = new JSONObject(response);
                JSONArray array = resultObj.optJSONArray("resources");
                // Putting the null check in the loop condition means a missing "resources" array
                // still shows an empty list, unlike the service loaders, which skip empty results.
                for (int i = 0; null != array && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    Object favorite = favoriteModel.parserApps(obj);
                    data.add(favorite);
                }
                if (null != getView()) {
                    getView().showCollectionList(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
        }
    }

    /**
     * Each medal object is turned back into text and mapped by Gson onto WearingMedalBean. A
     * missing "wearingMedal" array yields an empty list, which is still passed to the view.
     */
    class MedalListCallback extends ResultCallback<String> {

        @Override
        public void onSuccess(String response) {
            try {
                Gson parser = new Gson();
                JSONObject resultObj = new JSONObject(response);
                JSONArray array = resultObj.optJSONArray("wearingMedal");
                List<WearingMedalBean> data = new ArrayList<>();
                for (int i = 0; null != array && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    WearingMedalBean wearingMedalBean = parser.fromJson(obj.toString(), WearingMedalBean.class);
                    data.add(wearingMedalBean);
                }

                if (null != getView()) {
                    getView().showMedalList(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
        }
    }

}
