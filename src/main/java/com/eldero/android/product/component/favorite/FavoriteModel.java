/*
 * Builds the request parameter maps for the favorites features and turns JSON objects into list
 * beans. Each request method creates a fresh HashMap and touches no fields, so calls never share
 * state and callers may change a returned map freely. Several methods begin with a device-check
 * block: site id, client version, client type, the Android ID, the current millisecond time as
 * uniquecode, and an MD5 token over that same time, a fixed string and the Android ID, which lets
 * the receiver recompute the token. The online-service methods instead take the site id from
 * preferences, falling back to a constant. The two parsers read every key with opt calls and
 * defaults, so a missing key does not throw.
 */
package com.eldero.android.product.component.favorite;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FavoriteModel {

    /**
     * Always asks for the first page of three entries; here the user id goes under uuid, while the
     * device-check builders below put the Android ID under that key.
     */
    public Map<String, String> requestFavoriteList(String userId){
        Map<String, String> params = new HashMap<>();
        params.put("uuid",userId);
        params.put("pageNo","1");
        params.put("pageSize","3");
        return params;
    }

    /**
     * 收藏列表请求拼接参数
     *
     * @param uid
     * @param type
     */
    public Map<String, String> requestCollectionList(String uid, String type) {
        // One Date is read and reused for uniquecode and the token, so both carry the same
        // millisecond value; for example at time 1000 with Android ID d, uniquecode is "1000" and
        // the token is the MD5 of "1000", the fixed string and "d" joined in that order.
        Date date = new Date();
        String deviceId = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", deviceId);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.md5(date.getTime() + "YOUR_TOKEN_SALT" + deviceId));

        // Both siteid, from the device-check block, and siteId, from the request body, are sent
        // with the same value; HashMap keys are case-sensitive, so these are two separate entries.
        params.put("siteId", "YOUR_SITE_ID");
        params.put("userId", uid);
        params.put("type", type);
        return params;
    }

    /**
     * 收藏添加请求拼接参数
     *
     * @param uid
     * @param username
     * @param phone
     * @param mobile
     * @param id  收藏资源id
     * @param name
     * @param type
     */
    public Map<String, String> requestCollect(String uid, String username, String phone, String mobile,
                                              String id,String name,String type) {
        // Same device-check block as requestCollectionList, followed by the fields of the item
        // being saved; the phone argument is sent under the key account and the item id under
        // collectId.
        Date date = new Date();
        String deviceId = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", deviceId);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.md5(date.getTime() + "YOUR_TOKEN_SALT" + deviceId));

        params.put("siteId", "YOUR_SITE_ID");
        params.put("userId", uid);
        params.put("userName", username);
        params.put("account",phone);
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("collectId", id);
        params.put("infoName", name);
        return params;
    }

    /**
     * 收藏添加请求拼接参数（不带设备校验参数）
     *
     * @param uid
     * @param username
     * @param phone
     * @param mobile
     * @param id  收藏资源id
     * @param name
     * @param type
     */
    public Map<String, String> requestAddCollect(String uid, String username, String phone, String mobile,
                                                 String id,String name,String type) {
        // Carries the same eight item fields as requestCollect but no device-check entries, for
        // endpoints that don't check the device.
        Map<String, String> params = new HashMap<>();
        params.put("siteId", "YOUR_SITE_ID");
        params.put("userId", uid);
        params.put("userName", username);
        params.put("account",phone);
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("collectId", id);
        params.put("infoName", name);
        return params;
    }

    /**
     * 取消收藏请求拼接参数
     *
     * @param uid
     * @param collectId 收藏资源id
     * @param type
     */
    public Map<String, String> requestCancelCollect(String uid, String collectId, String type) {
        // Device-check block plus the user, item id and type that together identify the favorite
        // to remove.
        Date date = new Date();
        String deviceId = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", deviceId);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.md5(date.getTime() + "YOUR_TOKEN_SALT" + deviceId));

        params.put("siteId", "YOUR_SITE_ID");
        params.put("userId", uid);
        params.put("collectId", collectId);
        params.put("type", type);
        return params;
    }

    /**
     * 取消收藏请求拼接参数（不带设备校验参数）
     *
     * @param uid
     * @param collectId 收藏资源id
     * @param type
     */
    public Map<String, String> cancelCollect(String uid, String collectId, String type) {
        // Same four body fields as requestCancelCollect without the device-check entries.
        Map<String, String> params = new HashMap<>();
        params.put("siteId", "YOUR_SITE_ID");
        params.put("userId", uid);
        params.put("collectId", collectId);
        params.put("type", type);
        return params;
    }


    /**
     * 是否已经收藏拼接参数
     *
     * @param uid
     * @param id
     * @param type
     */
    public Map<String, String> requestIsCollect(String uid, String id, String type) {
        // Asks whether an item is already a favorite; the item id is sent under collectId, the
        // same key the add and cancel builders use, so one id works for all three.
        Date date = new Date();
        String deviceId = AppConfig.getAndroidId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", deviceId);
        params.put("uniquecode", "" + date.getTime());
        params.put("tokenuuid", CryptoUtils.md5(date.getTime() + "YOUR_TOKEN_SALT" + deviceId));

        params.put("siteId", "YOUR_SITE_ID");
        params.put("userId", uid);
        params.put("collectId", id);
        params.put("type", type);
        return params;
    }

    //网上办事收藏
    /**
     * @描述: 请求办事列表
     **/
    public Map<String, String> requestOrderList(String loginid,String ordertype){
        // Fixed first page of eight with a constant site id; colId is sent as an empty string
        // rather than left out, so the key is always present.
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("pageNo","1");
        params.put("pageSize","8");
        params.put("loginid",loginid);
        params.put("ordertype",ordertype);
        params.put("colId","");
        return params;
    }

    /**
     * Maps one app JSON object to a LightAppBean and marks every bean built here with "f";
     * optString gives an empty string for an absent key, so no field is left null by a missing
     * key.
     */
    public LightAppBean parserApps(JSONObject json){
        LightAppBean appBean = new LightAppBean();
        appBean.setMark("f");
        appBean.setAppid(json.optString("appid"));
        appBean.setAppname(json.optString("appname"));
        appBean.setUrl(json.optString("url"));
        appBean.setIconpath(json.optString("iconpath"));
        appBean.setLightapptype(json.optString("lightapptype"));
        appBean.setHudongtype(json.optString("hudongtype"));
        appBean.setIsshowtopview(json.optString("isshowtopview"));
        appBean.setIsopen(json.optString("isopen"));
        return appBean;
    }


    /**
     * Copies one info JSON object into an InfoBean with explicit defaults: empty strings for text,
     * 0 for order, top and comment counts, and 1 for iscomment.
     */
    public InfoBean parserInfos(JSONObject json){
        InfoBean infoBean = new InfoBean();
        infoBean.setTitle(json.optString("titletext",""));
        infoBean.setTitleid(json.optString("titleid",""));
        infoBean.setTime(json.optString("time",""));
        // Every space is stripped from the subtitle, so "a b c" becomes "abc".
        infoBean.setTitlesubtext(json.optString("titlesubtext","").replaceAll(" ",""));
        infoBean.setSource(json.optString("source",""));
        infoBean.setOrderid(json.optInt("orderid",0));
        // Each occurrence of _source in the image URL becomes _middle, so x_source.jpg becomes
        // x_middle.jpg; replaceAll reads the pattern as a regex, but this pattern has no special
        // characters.
        infoBean.setImageurl(json.optString("imageurl","").replaceAll("_source","_middle"));
        infoBean.setUrl(json.optString("url",""));
        infoBean.setTopid(json.optInt("topid",0));
        infoBean.setPoilocation(json.optString("poilocation",""));
        infoBean.setPoitype(json.optString("poitype",""));
        infoBean.setAddress(json.optString("address",""));
        infoBean.setInfotype(json.optString("infotype",""));
        infoBean.setListtype(json.optString("listtype",""));
        infoBean.setZtid(json.optString("ztid",""));
        infoBean.setZname(json.optString("zname",""));
        infoBean.setCommentcount(json.optInt("commentcount",0));
        infoBean.setIscomment(json.optInt("iscomment",1));
        infoBean.setAudiotime(json.optString("audiotime",""));
        infoBean.setAudiourl(json.optString("audiourl",""));
        infoBean.setTagname(json.optString("tagname",""));
        infoBean.setTagcolor(json.optString("tagcolor",""));
        return infoBean;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网办收藏
    ///////////////////////////////////////////////////////////////////////////

    public Map<String,String> isCollect(String loginid,String resourceid,String ordertype){
        // The preference is read once for the empty test and once more for the value; when it is
        // empty the constant is used, and trim below only strips surrounding whitespace from the
        // stored value.
        String siteid = StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid","")) ? "YOUR_SITE_ID" : PreferenceUtils.getInstance().getString("siteid","");
        Map<String, String> params = new HashMap<>();
        params.put("siteid",siteid.trim());
        params.put("loginid",loginid);
        params.put("ordertype",ordertype);
        params.put("resourceid",resourceid);
        return params;
    }

    /**
     * Same site-id lookup as isCollect; also sends account and mobile and always asks for the
     * first page of 100.
     */
    public Map<String,String> requestCollectNew(String loginid,String account,String mobile,String resourceid,String ordertype){
        String siteid = StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid","")) ? "YOUR_SITE_ID" : PreferenceUtils.getInstance().getString("siteid","");
        Map<String, String> params = new HashMap<>();
        params.put("siteid",siteid.trim());
        params.put("loginid",loginid);
        params.put("account",account);
        params.put("mobile",mobile);
        params.put("ordertype",ordertype);
        params.put("resourceid",resourceid);
        params.put("pageNo","1");
        params.put("pageSize","100");
        return params;
    }

    /**
     * Same fields as requestCollectNew except for a page size of 50.
     */
    public Map<String,String> cancelCollectNew(String loginid,String account,String mobile,String resourceid,String ordertype){
        String siteid = StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid","")) ? "YOUR_SITE_ID" : PreferenceUtils.getInstance().getString("siteid","");
        Map<String, String> params = new HashMap<>();
        params.put("siteid",siteid.trim());
        params.put("loginid",loginid);
        params.put("resourceid",resourceid);
        params.put("ordertype",ordertype);
        params.put("pageNo","1");
        params.put("pageSize","50");
        params.put("mobile",mobile);
        params.put("account",account);
        return params;
    }
}
