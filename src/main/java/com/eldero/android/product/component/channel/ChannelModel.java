/*
 * Builds the common channel request parameters and keeps the channel cache in the database table
 * behind getChannelDao.
 */
package com.eldero.android.product.component.channel;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelModel {

    /**
     * 栏目/频道请求的公共参数
     */
    public Map<String, String> buildRequest(String cateid) {
        long time = System.currentTimeMillis();
        String uuid = AppConfig.getUuid();
        String siteId = PreferenceUtils.getInstance().getString("siteid", "");
        // A missing or empty siteid preference falls back to a built-in site id.
        if (StringUtils.isEmpty(siteId)) {
            siteId = "8cd1afc2d8e841dea572b9dc67ab2dce";
        }
        Map<String, String> params = new HashMap<>();
        params.put("siteid", siteId);
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", time + "");
        // The token is an MD5 of the same timestamp sent as uniquecode, a fixed string and the
        // uuid.
        params.put("tokenuuid", CryptoUtils.md5(time + "TOKEN_SALT_PLACEHOLDER" + uuid));
        params.put("cateid", cateid);
        return params;
    }

    /**
     * 缓存的频道，按保存顺序
     */
    public List<ChannelBean> getCachedChannels() {
        // Returns a fresh ArrayList in DAO load order, so callers may modify it.
        return new ArrayList<>(DbManager.getInstance().getChannelDao().getDao().loadAll());
    }

    public void saveChannels(List<ChannelBean> channels) {
        // Deleting everything first leaves the cache holding only the given list; an empty list
        // leaves it empty.
        DbManager.getInstance().getChannelDao().getDao().deleteAll();
        DbManager.getInstance().getChannelDao().getDao().insertOrReplaceInTx(channels);
    }
}
