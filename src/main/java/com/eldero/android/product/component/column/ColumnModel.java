/*
 * Builds request parameters for the column APIs and keeps parsed columns in the ResourceBean
 * table, keyed by channel id. saveColumns replaces a channel's rows and addColumns appends to
 * them. queryColumns reads them back filtered and sorted, and updateColumns writes changed rows.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.home.HomeModel;
import com.eldero.android.product.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request params of the column replies and the column cache (ResourceBean rows of a channel).
 */
public class ColumnModel {

    public Map<String, String> getCategoryParams(String cateid) {
        // Category parameters come from HomeModel, not from baseParams below.
        return new HomeModel().getCateParams(cateid);
    }

    public Map<String, String> getAppListParams(String resourceid, String bottomOrTop) {
        Map<String, String> params = baseParams();
        params.put("resourceid", resourceid);
        params.put("position", bottomOrTop);
        return params;
    }

    /** 保存我的栏目：按顺序的栏目 id 列表 */
    public Map<String, String> getSaveParams(String cateid, List<ResourceBean> mineList) {
        StringBuilder ids = new StringBuilder();
        for (ResourceBean bean : mineList) {
            // Joins ids with commas in list order, so a, b, c gives a,b,c; an empty list sends an
            // empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getResourceid());
        }
        Map<String, String> params = baseParams();
        params.put("cateid", cateid);
        params.put("resourceids", ids.toString());
        return params;
    }

    private Map<String, String> baseParams() {
        // One Date feeds both uniquecode and tokenuuid, so they always share the same
        // milliseconds.
        Date date = new Date();
        String uuid = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.encode(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        return params;
    }

    /** 解析栏目列表并替换该频道的缓存 */
    public List<ResourceBean> saveColumns(String channelid, String result) throws JSONException {
        // Parsing first means invalid JSON throws before the delete, leaving the cached columns
        // untouched.
        new JSONObject(result);
        // Only this channel's rows are deleted; other channels keep their cache.
        DbManager.getInstance().getResourceDao().queryBuilder().where(ResourceBeanDao.Properties.Channelid.eq(channelid)).buildDelete().executeDeleteWithoutDetachingEntities();
        return addColumns(channelid, result);
    }

    /** 解析栏目列表并加入该频道的缓存（下级栏目与上级同存于该频道下，以 parid 区分） */
    public List<ResourceBean> addColumns(String channelid, String result) throws JSONException {
        // A reply without a resource array adds nothing and returns an empty list.
        JSONArray array = new JSONObject(result).optJSONArray("resource");
        List<ResourceBean> list = new Gson().fromJson(array == null ? "[]" : array.toString(), new TypeToken<List<ResourceBean>>() {
        }.getType());
        for (ResourceBean bean : list) {
            bean.setChannelid(channelid);
            // A column with no ismine value is stored as mine.
            if (bean.getIsMine() == null) {
                bean.setIsMine("1");
            }
        }
        // All rows of the reply are inserted in one transaction.
        DbManager.getInstance().getResourceDao().insertInTx(list);
        return list;
    }

    /**
     * 读取缓存的栏目，按排序号排列
     *
     * @param ismine "1" 我的, "0" 更多, "" 全部
     * @param parid  上级栏目 id, null 为不限
     */
    public List<ResourceBean> queryColumns(String channelid, String ismine, String parid) {
        QueryBuilder<ResourceBean> builder = DbManager.getInstance().getResourceDao().queryBuilder()
                .where(ResourceBeanDao.Properties.Channelid.eq(channelid));
        // Both null and empty ismine skip the filter, returning mine and more together.
        if (ismine != null && !"".equals(ismine)) {
            builder.where(ResourceBeanDao.Properties.Ismine.eq(ismine));
        }
        // Unlike ismine, an empty parid still filters, matching only rows whose parid is empty.
        if (parid != null) {
            builder.where(ResourceBeanDao.Properties.Parid.eq(parid));
        }
        // The order is ascending, so the lowest sort number comes first.
        return builder.orderAsc(ResourceBeanDao.Properties.Sort).list();
    }

    public void updateColumns(List<ResourceBean> list) {
        // Rows are inserted or replaced by key, so edited columns overwrite their cached copies.
        DbManager.getInstance().getResourceDao().insertOrReplaceInTx(list);
    }
}
