/*
 * Builds the parameter map for the version-check request. It pairs a fixed site id, app version
 * and client type with the device uuid, a millisecond timestamp, and a token encrypted from that
 * timestamp, a salt and the uuid.
 */
package com.eldero.android.product.component.versionupdate;

import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.common.UuidUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VersionUpdateModel {

    public Map<String, String> buildRequestParams() {
        Date now = new Date();
        String siteId = UuidUtils.getUuid();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", siteId);
        params.put("uniquecode", now.getTime() + "");
        // The token input reuses the same now as uniquecode, so both values in one request come
        // from the same millisecond.
        params.put("tokenuuid", EncryptUtils.encrypt(now.getTime() + "YOUR_TOKEN_SALT" + siteId));
        return params;
    }
}
