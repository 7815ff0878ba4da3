/*
 * Supplies the message screen's data: an observable over cached message rows, and parameter maps
 * for the two remote list requests.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.complat.net.rx.RxSchedulers;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.config.AppConfig;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel {
    /**
     * Emits all rows marked "m" (the same mark the presenter deletes before caching a refresh) as
     * one list, then completes; threading comes from RxSchedulers.applySchedulers.
     */
    public Observable<List<InfoBean>> queryLocalInfos(){
        return Observable.<List<InfoBean>>create(emitter -> {
            List<InfoBean> localInfos = DbManager.getInstance().getInfoDao()
                    .queryBuilder().where(InfoBeanDao.Properties.Mark.eq("m")).build().list();
            emitter.onNext(localInfos);
            emitter.onComplete();
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Builds the infolist parameters: the caller's first argument is sent as "time", and every
     * other value is fixed, with page set to 20.
     */
    public Map<String, String> buildListParams(String mckid, String isbanner){
        Map<String, String> params = new HashMap<>();
        params.put("resourceid", "12acc0915eb64c579f20278d60bbc042");
        params.put("page", "20");
        params.put("type", "2");
        params.put("topid", "0");
        params.put("orderid", "");
        params.put("ordertype", "");
        params.put("time", mckid);
        params.put("flag", "");
        params.put("isbanner", "");
        params.put("limitstart", "");
        return params;
    }

    public Map<String, String> buildPushParams(String sendTime, String isBanner){
        Date dateTime = new Date();
        String androidId = AppConfig.getAndroidId();
        // Holds the flag saved from the latest load-more reply, or "-1" before any reply has been
        // stored.
        String flag = PreferenceUtils.getInstance().getString("message", "-1");

        Map<String, String> params = new HashMap<>();
        params.put("siteid", "8cd1afc2d8e841dea572b9dc67ab2dce");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", androidId);
        params.put("uniquecode", dateTime.getTime()+"");
        // Uses the same salted MD5 scheme as the advertisement request, over this call's own
        // timestamp and device id.
        params.put("tokenuuid", CryptoUtils.md5(dateTime.getTime() + "TOKEN_SALT_PLACEHOLDER" + androidId));
        params.put("sendtime", sendTime); //发布时间
        params.put("type", isBanner); //1:下拉 2：上拉
        // Page size follows AppConfig.maxItemCount rather than the fixed 20 used for a refresh.
        params.put("page", String.valueOf(AppConfig.maxItemCount));
        params.put("flag", flag);
        return params;
    }
}
