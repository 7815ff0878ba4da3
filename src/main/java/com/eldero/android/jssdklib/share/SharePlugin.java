/*
 * Lets a JS caller share a link through ShareSDK's OnekeyShare. execute stores the title, URL,
 * text and image URL in fields and shows a list of four platform labels on the UI thread. The
 * tapped position is mapped to a ShareSDK platform name after a package-manager check that the
 * matching app is installed, and share builds the OnekeyShare from the stored fields. When no
 * image URL is given, a copy of the bundled logo written to the pictures directory is shared
 * instead.
 */
package com.eldero.android.jssdklib.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.R;

import com.eldero.android.complat.widget.dialog.ListDialogs;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends CordovaPlugin {
    /**
     * The share fields are overwritten by each onMenuShare call and read later, when a platform is
     * tapped, so the values of the latest call are used.
     */
    private String title = "";
    private String shareUrl = "";
    private String content = "";
    private String imageUrl = "";
    private String imageDir = "";

    /**
     * Label order must match the case numbers in onPlatformSelected: position 0 maps to Wechat, 1
     * to WechatMoments, 2 to QQ and 3 to Dingding.
     */
    private final String[] platformNames = new String[]{"微信好友", "微信朋友圈", "QQ", "钉钉"};

    /**
     * Scans every installed package for an exact package-name match, one by one; it returns false
     * when the list is null or nothing matches.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An index outside 0 to 3 matches no case and does nothing; when the app is not installed,
     * only a toast is shown.
     */
    private void onPlatformSelected(CallbackContext callback, String str, int index) {
        switch (index) {
            case 0: {
                if (isAppInstalled(cordova.getActivity(), "com.tencent.mm")) {
                    share("Wechat", callback);
                } else {
                    ToastUtils.show("没有安装该软件，暂时无法分享");
                }
            }
            break;
            case 1: {
                if (isAppInstalled(cordova.getActivity(), "com.tencent.mm")) {
                    share("WechatMoments", callback);
                } else {
                    ToastUtils.show("没有安装该软件，暂时无法分享");
                }
            }
            break;
            case 2: {
                if (isAppInstalled(cordova.getActivity(), "com.tencent.mobileqq")) {
                    share("QQ", callback);
                } else {
                    ToastUtils.show("没有安装该软件，暂时无法分享");
                }
            }
            break;
            case 3: {
                if (isAppInstalled(cordova.getActivity(), "com.alibaba.android.rimet")) {
                    share("Dingding", callback);
                } else {
                    ToastUtils.show("没有安装该软件，暂时无法分享");
                }
            }
            break;
        }
    }

    private void showPlatformDialog(CallbackContext callbackContext) {
        new ListDialogs.ListDialogBuilder(cordova.getActivity())
                .setItems(platformNames)
                .setOnItemClickListener((text, position) -> {
                    onPlatformSelected(callbackContext, text, position);
                })
                .create()
                .show();
    }

    /**
     * Writes the bundled logo to share/default.png under the pictures path, skipping the write
     * when that file already exists; any failure is printed and ignored, so if the path lookup
     * throws, imageDir keeps its previous value.
     */
    private void prepareDefaultImage() {
        try {
            imageDir = PathUtils.getPath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(imageDir + "default.png")) {
                Bitmap bitmapLogo = BitmapFactory.decodeResource(cordova.getActivity().getResources(), R.drawable.ic_logo);
                //把logo图保存在本地
                BitmapDecoder.save(bitmapLogo, imageDir + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share(final String platform, CallbackContext callback) {
        prepareDefaultImage();
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText(content);
        oks.setUrl(shareUrl);

        // A non-empty imageUrl wins; otherwise the local default.png path is used, which relies on
        // prepareDefaultImage having set imageDir.
        if (!StringUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        } else {
            oks.setImagePath(imageDir + "default.png");
        }
        // Share type 4 is set for Wechat, WechatMoments and Dingding, and type 2 for every other
        // platform.
        oks.setShareContentCustomizeCallback((platform1, shareParams) -> {
            if (platform1.getName().equals(Wechat.NAME)
                    || platform1.getName().equals(WechatMoments.NAME)
                    || platform1.getName().equals(Dingding.NAME)) {
                shareParams.setShareType(4);
            } else {
                shareParams.setShareType(2);
            }
        });
        oks.setSilent(false);
        oks.show(cordova.getActivity());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!ApiConfig.enableShareComponent) {
            ToastUtils.show("社交分享组件未被开启");
            return true;
        }

        if ("onMenuShare".equals(action)) {
            // Keys that are absent default to empty strings, so a blank value replaces the
            // previous call's value.
            JSONObject jsonObject = args.optJSONObject(0);
            title = jsonObject.optString("titleStr", "");
            shareUrl = jsonObject.optString("shareUrlStr", "");
            content = jsonObject.optString("contentStr", "");
            imageUrl = jsonObject.optString("imageStr", "");
            cordova.getActivity().runOnUiThread(() -> showPlatformDialog(callbackContext));
            return true;
        }

        return false;
    }
}
