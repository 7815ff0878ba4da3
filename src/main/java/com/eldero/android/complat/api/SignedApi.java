package com.eldero.android.complat.api;

import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.RequestCallBack;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed call to the portal gateway: POST {portalBase}api/{appCode}/{interface} with the
 * caller's fields plus appcode, interface, timestamp and sign (MD5 over all fields sorted by key,
 * "k=v" joined by "&amp;"). The answer text comes on the main thread.
 */
public class SignedApi {

    public static void request(String appCode, String interfaceName, Map<String, ?> params, RequestCallBack<String> callback) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            fields.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        fields.put("appcode", appCode);
        fields.put("interface", interfaceName);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        fields.put("sign", sign(fields));
        HttpClient.request("api/" + appCode + "/" + interfaceName).addParams(fields).execute(callback);
    }

    public static String sign(Map<String, String> sortedFields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sortedFields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
