/*
 * Opens the detail screen for a list item, chosen by its infotype code. Map and street views,
 * photo browsing, native and web articles and wrapped topic lists start directly. Any other type
 * is turned into JSON by infoToJson and written under the key "info" in Weex storage. The Weex
 * article page then opens from the storage callback at an address built on the "weexBundleUrl"
 * preference that FragmentFactory writes. The two public methods share this dispatch and differ
 * only in the type string passed to ArticleActivity, which startDetail sends as empty.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.Context;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.article.ArticleWebviewActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表信息跳转详情
 */
public class ListIntentMethod {
    /**
     * bean转json字符串，用于跳转weex详情页
     */
    private static String infoToJson(InfoBean bean) {
        // Copies InfoBean fields into a flat JSON object keyed by field name; "subtitle" and
        // "titlesubtext" both carry the subtitle value.
        try {
            JSONObject job = new JSONObject();
            job.put("infotype", bean.getInfotype());// 文章类型
            job.put("titletext", bean.getTitletext());// 正标题
            job.put("address", bean.getAddress());// 地址
            job.put("audiotime", bean.getAudiotime());
            job.put("audiourl", bean.getAudiourl());
            job.put("imageurl", bean.getImageurl());
            job.put("listtype", bean.getListtype());
            job.put("poilocation", bean.getPoilocation());
            job.put("poitype", bean.getPoitype());
            job.put("sendtime", bean.getSendtime());// 发布时间
            job.put("source", bean.getSource());// 来源
            job.put("subtitle", bean.getSubtitle());// 副标题
            job.put("tagcolor", bean.getTagcolor());
            job.put("tagname", bean.getTagname());
            job.put("time", bean.getTime());
            job.put("titleid", bean.getTitleid());
            job.put("titlesubtext", bean.getSubtitle());
            job.put("url", bean.getUrl());
            job.put("zname", bean.getZname());
            job.put("ztid", bean.getZtid());
            job.put("iscomment", bean.getIscomment());
            job.put("commentcount", bean.getCommentcount());//评论数
            job.put("orderid", bean.getOrderid());
            job.put("topid", bean.getTopid());
            return job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, in which case the value stored under "info" is null.
        return null;
    }

    /**
     * 根据infotype跳转对应的详情页
     */
    public static void startDetail(Context context, InfoBean infoBean, String index) {
        switch (infoBean.getInfotype()) {
            case "7":
                String poitype = infoBean.getPoitype();
                String poiposition = infoBean.getPoilocation();
                // A location counts only if it contains a comma; otherwise neither view opens and
                // the tap does nothing.
                boolean hasLocation = poiposition != null && !"".equals(poiposition) && poiposition.contains(",");
                if ("3".equals(poitype) && hasLocation) {//Street视图
                    // For "a,b" the first part is passed first and the second part second. Both
                    // are parsed as doubles, so non-numeric parts throw NumberFormatException.
                    String[] position = poiposition.split(",");
                    LBSStreetActivity.intent(context, Double.parseDouble(position[0]), Double.parseDouble(position[1]), index);
                } else if (hasLocation) {//Map视图
                    // The map view gets both parts as strings, along with the address.
                    LBSMapActivity.intent(context, poiposition.split(",")[0], poiposition.split(",")[1], infoBean.getAddress(), index);
                }
                break;
            case "4":
                PhotoBrowseActivity.intent(context, infoBean, index);
                break;
            case "1":
                ArticleActivity.intentArticle(context, infoBean, index, "");
                break;
            case "5":
                ArticleWebviewActivity.intentArticle(context, infoBean);
                break;
            case "8":
                // index becomes the "from" value of WrapFragmentActivity, where "push" changes
                // launch flags and back handling. Type 2 opens an info list and type 1 a scrolling
                // column.
                WrapFragmentActivity.intent(context, infoBean.getZtid(), infoBean.getZname(), 2, index);
                break;
            case "9":
                WrapFragmentActivity.intent(context, infoBean.getZtid(), infoBean.getZname(), 1, index);
                break;
            default:
                //存入weex存储后打开weex详情页
                WXSDKEngine.getIWXStorageAdapter().setItem("info", infoToJson(infoBean), map -> {
                    String articleUrl = PreferenceUtils.getInstance().getStringValue("weexBundleUrl") + "dist/views/news/article.js";
                    // The cast requires an Activity context on this path, while the other branches
                    // accept any Context.
                    WXPageActivity.intentActivity((Activity) context, articleUrl, "");
                });
                break;
        }
    }

    /**
     * 根据infotype跳转对应的详情页，图文详情带上type
     */
    public static void startDetailWithType(Context context, InfoBean infoBean, String index, String type) {
        switch (infoBean.getInfotype()) {
            case "7":
                String poitype = infoBean.getPoitype();
                String poiposition = infoBean.getPoilocation();
                boolean hasLocation = poiposition != null && !"".equals(poiposition) && poiposition.contains(",");
                if ("3".equals(poitype) && hasLocation) {//Street视图
                    String[] position = poiposition.split(",");
                    LBSStreetActivity.intent(context, Double.parseDouble(position[0]), Double.parseDouble(position[1]), index);
                } else if (hasLocation) {//Map视图
                    LBSMapActivity.intent(context, poiposition.split(",")[0], poiposition.split(",")[1], infoBean.getAddress(), index);
                }
                break;
            case "4":
                PhotoBrowseActivity.intent(context, infoBean, index);
                break;
            case "1":
                // This is the only step that differs from startDetail: the caller's type is passed
                // to the article screen.
                ArticleActivity.intentArticle(context, infoBean, index, type);
                break;
            case "5":
                ArticleWebviewActivity.intentArticle(context, infoBean);
                break;
            case "8":
                WrapFragmentActivity.intent(context, infoBean.getZtid(), infoBean.getZname(), 2, index);
                break;
            case "9":
                WrapFragmentActivity.intent(context, infoBean.getZtid(), infoBean.getZname(), 1, index);
                break;
            default:
                //存入weex存储后打开weex详情页
                WXSDKEngine.getIWXStorageAdapter().setItem("info", infoToJson(infoBean), map -> {
                    String articleUrl = PreferenceUtils.getInstance().getStringValue("weexBundleUrl") + "dist/views/news/article.js";
                    WXPageActivity.intentActivity((Activity) context, articleUrl, "");
                });
                break;
        }
    }
}
