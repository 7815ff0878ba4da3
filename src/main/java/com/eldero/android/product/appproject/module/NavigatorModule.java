/*
 * Routes navigation requests from Weex pages to native screens, web views and WeChat
 * mini-programs. openActivity reads the nested "params" object and branches on linkType and
 * nativeModule. Web links that need user info first pass a login check, then a one-time per-user
 * consent dialog (getAppAuthorization), then an account-type check (jumpApplication) before
 * NewWebviewActivity opens. Consent is stored in PreferenceUtils under the current uuid followed
 * by "authUser", so the dialog shows only until that user agrees once. Most routes cast the given
 * Context to Activity, so callers must pass an Activity.
 */
package com.eldero.android.product.appproject.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.product.widget.NewWebviewActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.eldero.android.weexlib.navigator.WXNavigatorModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class NavigatorModule extends WXNavigatorModule {

    /**
     * Shows the consent dialog unless this user has already agreed, then continues to
     * jumpApplication with the same arguments. For uuid "u1" the flag key is "u1authUser".
     */
    private void getAppAuthorization(final Context context,String ishot,String url,String title) {
        boolean ifAuth = PreferenceUtils.getInstance().getBoolean(PreferenceUtils.getInstance().getString("uuid","") + "authUser", false);
        if (!ifAuth) {
            //未授权
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View root = LayoutInflater.from(context).inflate(R.layout.jssdk_app_authorization, null);
            builder.setView(root);
            final AlertDialog alertDialog = builder.create();
            // The dialog cannot be dismissed by a back press or an outside tap, so the user leaves
            // it only through agree or cancel.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            // Fixes the dialog width at 320 dp while its height follows the content.
            alertDialog.getWindow().setLayout(DensityUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_agree = root.findViewById(R.id.tv_agree);
            TextView tv_cancel = root.findViewById(R.id.tv_cancel);
            TextView tv_select = root.findViewById(R.id.tv_select);
            ImageView iv_select = root.findViewById(R.id.iv_select);

            // Builds the consent sentence as plain text followed by two clickable, bracketed
            // document titles joined by a conjunction.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("我已阅读并同意");
            SpannableString ss_server = new SpannableString("《用户服务协议》");
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the service agreement page in the jssdk web view; the cast requires an
                    // Activity context.
                    WebviewActivity.intentActivity((Activity) context, "https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/yhfwxy/index.html", "用户服务协议","","");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the link with the app's main color and drops the default underline.
                    ds.setColor(context.getResources().getColor(R.color.app_main_color));
                    ds.setUnderlineText(false);
                }
            };
            // Each title is 8 characters long including its brackets, so the range 0–8 makes the
            // whole title clickable.
            ss_server.setSpan(clickableSpan1, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(ss_server);
            ssb.append("及");
            SpannableString ss_privacy = new SpannableString("《用户隐私政策》");
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebviewActivity.intentActivity((Activity) context, "https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/yszc/index.html",
                            "用户隐私政策","","");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.app_main_color));
                    ds.setUnderlineText(false);
                }
            };
            ss_privacy.setSpan(clickableSpan2, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(ss_privacy);

            // Without LinkMovementMethod the TextView would not dispatch taps to the
            // ClickableSpans.
            tv_select.setMovementMethod(LinkMovementMethod.getInstance());
            tv_select.setText(ssb);

            // The image acts as a checkbox; its selected state is the only record of whether the
            // box is ticked.
            iv_select.setOnClickListener(v -> {
                iv_select.setSelected(!iv_select.isSelected());
            });
            tv_agree.setOnClickListener(v -> {
                // Agreeing with the box unticked shows a toast and keeps the dialog open.
                if (!iv_select.isSelected()) {
                    ToastUtils.showToast("勾选同意方可授权");
                } else {
                    // Saves consent under the per-user key, so later calls for this uuid skip the
                    // dialog and go straight to jumpApplication.
                    PreferenceUtils.getInstance().putBoolean(PreferenceUtils.getInstance().getString("uuid","") + "authUser", true);
                    alertDialog.dismiss();
                    jumpApplication(context,ishot,url,title);
                }
            });
            tv_cancel.setOnClickListener(v -> {
                // Cancel only closes the dialog; no page is opened and no consent is saved.
                alertDialog.dismiss();
            });
        } else {
            jumpApplication(context,ishot,url,title);
        }

    }

    /**
     * An empty ishot or "1" opens the page for any account. Any other value blocks accounts whose
     * cached type is "USER" with a toast asking for a legal-person account, and opens the page for
     * every other type.
     */
    private void jumpApplication(Context context,String ishot,String url,String title){
        if(StringUtils.isEmpty(ishot)){
            NewWebviewActivity.intentActivity((Activity) context, url, title, "","");
            return;
        }else{
            if(ishot.equals("1")){
                NewWebviewActivity.intentActivity((Activity) context, url, title, "","");
            }else{
                if(CacheUtils.getAccountType(context).equals("USER")){
                    ToastUtils.showToast("请使用法人账号登录后使用");
                }else{
                    NewWebviewActivity.intentActivity((Activity) context, url, title, "","");
                }
            }
        }

    }

    /**
     * Starts WeChat through its launch intent, then waits 500 ms on a Handler before sending the
     * mini-program launch request.
     */
    private void openWxXcx(final JSONObject jsonObject, final Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        context.startActivity(intent);
        new Handler().postDelayed(() -> {
            String appID = "YOUR_WECHAT_APP_ID";

            String xcxId = jsonObject.optString("xcx_id", "");
            String xcxIdPath = jsonObject.optString("xcx_url", "");
            String xcxModel = jsonObject.optString("xcx_model", "");

            // With a blank xcx_id, WeChat has already been opened but no mini-program request is
            // sent.
            if (StringUtils.isBlank(xcxId)) {
                return;
            }

            // Reads the mini-program id from xcx_id, an optional page path from xcx_url, and the
            // version from xcx_model.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = xcxId; // 填小程序原始id
            if (!StringUtils.isBlank(xcxIdPath)) {
                // Without a path, WeChat opens the mini-program's home page.
                req.path = xcxIdPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            // Blank and unknown values open the release version, as "RELEASE" does.
            if (StringUtils.isBlank(xcxModel)) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            } else if (xcxModel.equals("RELEASE")) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            } else if (xcxModel.equals("TEST")) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
            } else if (xcxModel.equals("PREVIEW")) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            }
            // Sends the assembled request through the WeChat SDK.
            api.sendReq(req);
        }, 500);
    }

    /**
     * weex页内部调用原生页方法
     *
     * @param context 上下文
     * @param param   页面参数
     */
    @Override
    public void openActivity(Context context, JSONObject param) {
        // Every option is read from the nested "params" object, and a request without it is
        // ignored. The web url and title, however, come from the outer object.
        JSONObject p = param.optJSONObject("params");
        if (p == null) return;
        String linkType = p.optString("linkType");
        String moudle = p.optString("nativeModule");
        if ("web".equals(linkType)) {
            String url = param.optString("url");
            String title = param.optString("title");
            // Records the app's uid and name under app_id and app_name before any branch opens or
            // blocks the page.
            PreferenceUtils.getInstance().putString("app_id", p.optString("uid",""));
            PreferenceUtils.getInstance().putString("app_name", p.optString("name", ""));


            String isNeedUserInfo = p.optString("isNeedUserInfo","");
            String isHot = p.optString("isHot","");
            // An empty isNeedUserInfo or "0" opens the page directly; any other value requires a
            // login and then consent.
            if(StringUtils.isEmpty(isNeedUserInfo)){
                NewWebviewActivity.intentActivity((Activity) context, url, title, "","");
            }else{
                if(isNeedUserInfo.equals("0")){
                    NewWebviewActivity.intentActivity((Activity) context, url, title, "","");
                }else{
                    //判断是否登录
                    if(AccountLoader.isLoggedIn(context)){
                        // isHot is passed on as jumpApplication's ishot and decides the
                        // account-type check.
                        getAppAuthorization(context,isHot,url,title);
                    }else{
                        //跳转登录
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            }
        } else {
            if ("message".equals(moudle)) {
                Intent i = new Intent(context, MessageActivity.class);
                context.startActivity(i);
            } else if ("infoList".equals(moudle)) {
                // The resource fields sit one level deeper, in a "params" object inside p.
                ResourceBean bean = parserResourceBean(p.optJSONObject("params"));
                // The list page URL is the stored Weex bundle base URL plus a relative script
                // path, with the resource id as a query parameter.
                String path = "dist/views/news/InfoListNew.js?resourceid=" + bean.getResourceId();
                String weexBundleUrl = PreferenceUtils.getInstance().getString("weexBundleUrl");
                String url = weexBundleUrl + path;
                WXPageActivity.intentActivity((Activity) context, url, bean.getResourceName());
            } else if ("info".equals(moudle)) {
                // Saves the whole params object as JSON under "info" in Weex storage. The article
                // page opens only in the callback, after setItem has reported back.
                WXSDKEngine.getIWXStorageAdapter().setItem("info", p.toString(), new IWXStorageAdapter.OnResultListener() {
                    @Override
                    public void onReceived(Map<String, Object> map) {
                        String weexBundleUrl = PreferenceUtils.getInstance().getString("weexBundleUrl");
                        String url = weexBundleUrl + "dist/views/news/article.js";
                        WXPageActivity.intentActivity((Activity) context, url, "");
                    }
                });
            } else if ("kutu".equals(moudle)) {
                InfoBean bean = parserInfoBean(p);
                PhotoBrowseActivity.intent(context, bean,"");
            } else if ("map".equals(moudle)) {
                String poiType = p.optString("poiType");
                String poiLocation = p.optString("poiLocation");
                String poiName = p.optString("poiName");
                boolean ifRight = false;
                // A location counts as valid only when it is non-empty and contains a comma. With
                // no valid location, neither the map nor street view opens.
                if (poiLocation != null && !"".equals(poiLocation)) {
                    if (poiLocation.contains(",")) {
                        ifRight = true;
                    }
                }
                if ("3".equals(poiType) && ifRight) {
                    //街景
                    String[] location = poiLocation.split(",");
                    // For "30.5,114.3" the first part, 30.5, is parsed as latitude and the second,
                    // 114.3, as longitude.
                    double poiLatitude = Double.parseDouble(location[0]);
                    double poiLongitude = Double.parseDouble(location[1]);
                    // poiType "3" opens street view; any other type with a valid location opens
                    // the map view.
                    LBSStreetActivity.intent(context, poiLatitude, poiLongitude,"");
                } else if (ifRight) {
                    //地图
                    LBSMapActivity.intent(context, poiLocation.split(",")[0], poiLocation.split(",")[1], poiName,"");
                }
            } else if ("channel".equals(moudle)) {
                String channelId = p.optString("channelid");
                String channelName = p.optString("channelname");
                WrapFragmentActivity.intent(context, channelId, channelName, 1,"");
            } else if("WXMiniProgram".equals(moudle)){
                // Passes appid, miniprogramid and path to openMiniProgram. That route differs from
                // "wx_xcx", which uses the xcx_* keys and the delayed launch.
                openMiniProgram(p.optString("appid"),p.optString("miniprogramid"),p.optString("path"));
            } else if("login".equals(moudle)){
                //登录
                context.startActivity(new Intent(context, LoginActivity.class));
            } else if ("wx_xcx".equals(moudle)) {
                openWxXcx(p,context);
            }
        }
    }

    /**
     * Copies the string fields by their lowercase JSON keys. Missing keys yield the empty string
     * from optString.
     */
    private InfoBean parserInfoBean(JSONObject jsonObject) {
        InfoBean bean = new InfoBean();
        bean.setInfoType(jsonObject.optString("infotype"));
        bean.setTitleText(jsonObject.optString("titletext"));
        bean.setAddress(jsonObject.optString("address"));
        bean.setAudioTime(jsonObject.optString("audiotime"));
        bean.setAudioUrl(jsonObject.optString("audiourl"));
        bean.setImageUrl(jsonObject.optString("imageurl"));
        bean.setListType(jsonObject.optString("listtype"));
        bean.setPoiLocation(jsonObject.optString("poilocation"));
        bean.setPoiType(jsonObject.optString("poitype"));
        bean.setSendTime(jsonObject.optString("sendtime"));
        bean.setSource(jsonObject.optString("source"));
        bean.setSubtitle(jsonObject.optString("subtitle"));
        bean.setTagColor(jsonObject.optString("tagcolor"));
        bean.setTagName(jsonObject.optString("tagname"));
        bean.setTime(jsonObject.optString("time"));
        bean.setTitleId(jsonObject.optString("titleid"));
        bean.setTitleSubtext(jsonObject.optString("titlesubtext"));
        bean.setUrl(jsonObject.optString("url"));
        bean.setZname(jsonObject.optString("zname"));
        bean.setZtid(jsonObject.optString("ztid"));
        // The four integer fields are set only when their value is non-empty. A non-numeric value
        // throws NumberFormatException out of the method.
        if (!TextUtils.isEmpty(jsonObject.optString("iscomment"))) {
            bean.setIsComment(Integer.parseInt(jsonObject.optString("iscomment")));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("commentcount"))) {
            bean.setCommentCount(Integer.parseInt(jsonObject.optString("commentcount")));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("orderid"))) {
            bean.setOrderId(Integer.parseInt(jsonObject.optString("orderid")));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("topid"))) {
            bean.setTopId(Integer.parseInt(jsonObject.optString("topid")));
        }
        return bean;
    }

    /**
     * Builds the resource bean for the info list route from the lowercase JSON keys.
     */
    private ResourceBean parserResourceBean(JSONObject jsonObject) {
        ResourceBean bean = new ResourceBean();
        bean.setResourceType(jsonObject.optString("resourcetype"));
        bean.setBannerId(jsonObject.optString("bannerid"));
        bean.setCommonType(jsonObject.optString("commontype"));
        int search = 0;
        try {
            // An empty or non-numeric issearch leaves search at 0; the exception is printed and
            // then ignored.
            search = Integer.parseInt(jsonObject.optString("issearch"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setIsSearch(search);
        bean.setResourceId(jsonObject.optString("resourceid"));
        bean.setResourceName(jsonObject.optString("resourcename"));
        return bean;
    }


    /**
     * Encodes the string to UTF-8 bytes and decodes those bytes back as UTF-8. It returns null if
     * the charset is reported unsupported.
     */
    public static String toUtf8(String str) {
        String out = null;
        try {
            out = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;
    }

}
