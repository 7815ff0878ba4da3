/*
 * Reads the home page's cached columns and apps from the local database as Observables, and builds
 * the parameter maps sent with category and channel requests. getHomeResources loads one channel's
 * resources in orderid order and fills each with its info or app rows carrying mark "c", the mark
 * HomePresenter gives the rows it stores. Each Observable emits one list and then completes.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.http.transformer.RxTransformer;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.config.AppConfig;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModel {

    public HomeModel() {
    }

    public Observable<List<ResourceBean>> getHomeResources(String channelid) {

        return Observable.<List<ResourceBean>>create(emitter -> {
            // Resources of the channel come back in ascending orderid; for example, orderids 3, 1,
            // 2 come out as 1, 2, 3, which is the order the home page draws its sections.
            List<ResourceBean> resourceBeanList = DbManager.getInstance().getResourceDao().queryBuilder().where(ResourceBeanDao.Properties.Channelid.eq(channelid)).orderAsc(ResourceBeanDao.Properties.Orderid).build().list();
            for (ResourceBean resourceBean : resourceBeanList) {
                if ("2".equals(resourceBean.getResourcetype())) {
                    // Info rows are sorted by topid descending first, so a row with topid 1 comes
                    // before any with topid 0, and then by orderid ascending within the same
                    // topid.
                    resourceBean.setInfoList(
                            DbManager.getInstance().getInfoDao().queryBuilder()
                                    .where(InfoBeanDao.Properties.ResourceId.eq(resourceBean.getResourceid()), InfoBeanDao.Properties.Mark.eq("c"))
                                    .orderDesc(InfoBeanDao.Properties.TopId)
                                    .orderAsc(InfoBeanDao.Properties.OrderId)
                                    .build()
                                    .list());
                } else if ("3".equals(resourceBean.getResourcetype())) {
                    // App rows get no ordering clause, so their order is whatever the query
                    // returns.
                    resourceBean.setAppList(
                            DbManager.getInstance().getLightAppDao().queryBuilder()
                                    .where(LightAppBeanDao.Properties.Resourceid.eq(resourceBean.getResourceid()), LightAppBeanDao.Properties.Mark.eq("c"))
                                    .build()
                                    .list());
                }
            }
            // The whole list is emitted once, even if it is empty; the caller decides what an
            // empty list means.
            emitter.onNext(resourceBeanList);
            emitter.onComplete();
        }).observeOn(Schedulers.io()).compose(RxTransformer.transform());
    }

    public Observable<List<LightAppBean>> getBottomServices() {
        return Observable.<List<LightAppBean>>create(emitter -> {
            // Returns apps whose resourceid equals the id stored under the "bottomService"
            // preference; unlike getHomeResources, there is no mark filter.
            emitter.onNext(
                    DbManager.getInstance().getLightAppDao().queryBuilder().where(LightAppBeanDao.Properties.Resourceid.eq(PreferenceUtils.getInstance().getString("bottomService")))
                            .build()
                            .list());
            emitter.onComplete();
        }).observeOn(Schedulers.io()).compose(RxTransformer.transform());
    }

    public Observable<List<LightAppBean>> getTopServices() {
        return Observable.<List<LightAppBean>>create(emitter -> {
            // Same query as getBottomServices, keyed by the "topService" preference.
            emitter.onNext(
                    DbManager.getInstance().getLightAppDao().queryBuilder().where(LightAppBeanDao.Properties.Resourceid.eq(PreferenceUtils.getInstance().getString("topService")))
                            .build()
                            .list());
            emitter.onComplete();
        }).observeOn(Schedulers.io()).compose(RxTransformer.transform());
    }

    public Map<String, String> getCateParams(String cateid) {
        Date date = new Date();
        String uuid = AppConfig.getAndroidId();
        // The stored flag for this category, or "-1" when none has been saved.
        String flag = PreferenceUtils.getInstance().getString("cates_" + cateid, "-1");

        Map<String, String> params = new HashMap<>();
        // A site id saved in preferences wins over the built-in default when it is not empty.
        params.put("siteid", !StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid", "")) ? PreferenceUtils.getInstance().getString("siteid", "") : "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        // uniquecode and tokenuuid share one Date, so both use the same millisecond value; for
        // example, 1700 gives uniquecode "1700" and a token encoded from "1700", the fixed salt
        // and the AppConfig.getAndroidId value.
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.encode(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        params.put("cateid", cateid);
        params.put("flag", flag);
        params.put("type", "1");
        return params;
    }

    public Map<String, String> getChannelParams(String channelid) {
        Date date = new Date();
        String uuid = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        // Unlike getCateParams, the site id here is always the built-in value, and no flag or type
        // is sent.
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.encode(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        params.put("channelid", channelid);
        return params;
    }

}
