/*
 * Builds the query parameters for the home-screen advertisement request from stored preferences,
 * the device id and a time-based token.
 */
package com.eldero.android.product.component.main;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainModel {

    /**
     * 构造广告请求的param
     */
    public Map<String, String> buildAdvertisingParams(){
        // A single Date is reused, so uniquecode and the token are built from the same millisecond
        // timestamp.
        Date dateTime = new Date();
        String androidId = AppConfig.getAndroidId();

        // Returns "-1" when no flag has been saved under this key yet.
        String flag = PreferenceUtils.getInstance().getString("cates_bf28f46faa254f3faaed40434a1c24ae", "-1");

        Map<String, String> params = new HashMap<>();
        String siteId;
        // A non-empty stored siteid wins; otherwise the fixed default is used, and both the
        // "siteId" and "siteid" keys carry the chosen value.
        if(!StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid", ""))){
            siteId = PreferenceUtils.getInstance().getString("siteid", "");
        } else {
            siteId = "8cd1afc2d8e841dea572b9dc67ab2dce";
        }
        params.put("siteId", siteId);
        params.put("siteid", siteId);
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", androidId);
        params.put("uniquecode", dateTime.getTime()+"");
        // The token is the MD5 of timestamp, salt and device id joined in that order; for example,
        // time 1000 and id "abc" hash "1000" + salt + "abc".
        params.put("tokenuuid", CryptoUtils.md5(dateTime.getTime() + "TOKEN_SALT_PLACEHOLDER" + androidId));
        params.put("cateid", "bf28f46faa254f3faaed40434a1c24ae");
        params.put("flag", flag);
        params.put("type", "1");

        return params;
    }

}
