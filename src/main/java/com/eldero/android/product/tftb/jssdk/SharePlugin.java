/*
 * Offers two sharing actions to the web layer, both gated by ApiConfig.enableShareComponent.
 * onMenuShare stores title, link, text and image URL in fields and shows a list of four channels.
 * On selection it checks that the matching app package is installed, then builds a OnekeyShare
 * request from those fields. shareLocalFile asks for storage permission on the UI thread. It then
 * either downloads an http(s) URL into a per-package folder under the external Download directory
 * and shares the saved file, or shares any other value directly as a local path through
 * FileShareUtils. The share fields and localImagePath are instance state, overwritten by each
 * onMenuShare call and by prepareDefaultImage.
 */
package com.eldero.android.product.tftb.jssdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.JmTipDialog;
import com.eldero.android.product.common.FileShareUtils;

import com.common.android.widget.dialog.ListDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends CordovaPlugin {
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareContent = "";
    private String shareImageUrl = "";
    private String localImagePath = "";
    /**
     * Order matters: shareToChannel maps the clicked position 0 to 3 to a package check and
     * platform name by index, so reordering this array requires changing that switch.
     */
    private final String[] shareChannels = new String[]{"微信好友", "微信朋友圈", "QQ", "钉钉"};

    @SuppressLint("CheckResult")
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // When the component is off the action is still claimed with true, but only a toast is
        // shown and the callback gets no reply.
        if (!ApiConfig.enableShareComponent) {
            ToastUtils.showShort("社交分享组件未被开启");
            return true;
        }
        if ("onMenuShare".equals(action)) {
            JSONObject object = args.optJSONObject(0);
            // Each field defaults to an empty string when its key is absent from args[0].
            shareTitle = object.optString("titleStr", "");
            shareUrl = object.optString("shareUrlStr", "");
            shareContent = object.optString("contentStr", "");
            shareImageUrl = object.optString("imageStr", "");
            showShareDialog(callbackContext);
            return true;
        } else if ("shareLocalFile".equals(action)) {
            if (args != null && args.length() > 0) {
                String url = args.getString(0);
                String fileName = args.getString(1);
                // An empty url or fileName posts nothing and sends no reply, though the action
                // still returns true.
                if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(fileName)) {
                    cordova.getActivity().runOnUiThread(() -> requestStoragePermission(callbackContext, url, fileName));
                }
            }
            return true;
        }
        return false;
    }

    private void requestStoragePermission(CallbackContext context, String url, String fileName) {
        RxPermissions permissionRequest = new RxPermissions(cordova.getActivity());
        permissionRequest.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    shareWithPermission(context, url, fileName, granted);
                });
    }

    private void shareWithPermission(CallbackContext context, String url, String fileName, Boolean granted) throws Exception {
        // granted is true only when the storage permission was granted; denial shows a toast and
        // sends an error with the same text.
        if (granted) {
            shareLocalOrRemote(context, url, fileName);
        } else {
            ToastUtils.showShort("您已拒绝权限，无法使用分享");
            context.error("您已拒绝权限，无法使用分享");
        }
    }

    private void shareLocalOrRemote(CallbackContext context, String url, String fileName) {
        // A value starting with "http:" or "https" is downloaded first; anything else is taken as
        // a path to an existing local file.
        if (url.startsWith("http:") || url.startsWith("https")) {
            downloadAndShareFile(url, fileName, context);
        } else {
            FileShareUtils.shareFile(cordova.getActivity(), url);
        }
    }

    private void downloadAndShareFile(String url, String fileName, CallbackContext context) {
        // Files land in <external storage>/Download/<package name>/, e.g. fileName "a.pdf" is
        // saved as .../Download/<package>/a.pdf.
        String cacheDir = Environment.getExternalStorageDirectory().getPath() +
                "/Download/" + AppContextUtils.getApp().getPackageName() + "/";
        // Rejects a fileName that resolves outside cacheDir. For example, "../b.pdf" canonicalises
        // to .../Download/b.pdf, which lacks the cacheDir prefix, so no download starts.
        if (!isInsideDir(new File(cacheDir), new File(cacheDir, fileName))) {
            context.error("文件名无效");
            return;
        }
        JmTipDialog jmTipDialog = new JmTipDialog.Builder(cordova.getActivity())
                .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                .setTipWord("请稍后")
                .create();
        // The loading dialog is dismissed in both download callbacks, so each path must keep that
        // call.
        jmTipDialog.show();

        HttpClient.download(url)
                .saveDir(cacheDir)
                .saveName(fileName)
                .execute(new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        jmTipDialog.dismiss();
                        String filePath = file.getPath();
                        FileShareUtils.shareFile(cordova.getActivity(), filePath);
                        // success() is sent once FileShareUtils.shareFile returns, after the
                        // download finished.
                        context.success();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        jmTipDialog.dismiss();
                        context.error(errorMsg);
                    }
                });
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling folder such as .../pkgX/ from matching base
            // .../pkg/. An IOException during canonicalisation counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void showShareDialog(CallbackContext callbackContext) {
        ListDialog.Builder builder = new ListDialog.Builder(cordova.getActivity())
                .setItems(shareChannels)
                .setOnItemClickListener(((item, position) -> {
                    shareToChannel(callbackContext, item, position);
                }));
        ListDialog dialog = builder.create();
        dialog.show();
    }

    private void shareToChannel(CallbackContext callbackContext, String item, int position) {
        switch (position) {
            case 0:
                // A missing app only shows a toast and the share stops there.
                if (isAppInstalled(cordova.getActivity(), "com.tencent.mm")) {
                    shareToPlatform("Wechat", callbackContext);
                } else {
                    ToastUtils.showShort("没有安装该软件，暂时无法分享");
                }
                break;
            case 1:
                if (isAppInstalled(cordova.getActivity(), "com.tencent.mm")) {
                    shareToPlatform("WechatMoments", callbackContext);
                } else {
                    ToastUtils.showShort("没有安装该软件，暂时无法分享");
                }
                break;
            case 2:
                if (isAppInstalled(cordova.getActivity(), "com.tencent.mobileqq")) {
                    shareToPlatform("QQ", callbackContext);
                } else {
                    ToastUtils.showShort("没有安装该软件，暂时无法分享");
                }
                break;
            case 3:
                if (isAppInstalled(cordova.getActivity(), "com.alibaba.android.rimet")) {
                    shareToPlatform("Dingding", callbackContext);
                } else {
                    ToastUtils.showShort("没有安装该软件，暂时无法分享");
                }
                break;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Scans every installed package for an exact name match; a null list counts as not
        // installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void shareToPlatform(String platform, CallbackContext callbackContext) {
        // Runs first so localImagePath is set before it is used as the fallback image path below.
        prepareDefaultImage();

        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        oks.setUrl(shareUrl);
        // A non-empty image URL wins; otherwise the saved default.png under localImagePath is
        // used.
        if (!StringUtils.isEmpty(shareImageUrl)) {
            oks.setImageUrl(shareImageUrl);
        } else {
            oks.setImagePath(localImagePath + "default.png");
        }
        // 微信、朋友圈、钉钉以网页类型分享，其余平台使用类型 2
        oks.setShareContentCustomizeCallback((Platform platform1, cn.sharesdk.framework.Platform.ShareParams shareParams) -> {
            // The type is chosen at share time, after the user picks a target, by comparing the
            // name the SDK reports against the three NAME constants.
            if (platform1.getName().equals(cn.sharesdk.wechat.friends.Wechat.NAME) ||
                    platform1.getName().equals(cn.sharesdk.wechat.moments.WechatMoments.NAME) ||
                    platform1.getName().equals(cn.sharesdk.dingding.friends.Dingding.NAME)) {
                shareParams.setShareType(4);
            } else {
                shareParams.setShareType(2);
            }
        });
        oks.setSilent(false);
        oks.show(cordova.getActivity());
    }

    private void prepareDefaultImage() {
        try {
            // Recomputed on every share. The logo is written only when default.png does not exist
            // yet, so later shares reuse the file.
            localImagePath = PathUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES) + "/share/";
            boolean exist = FileUtils.isFileExists(localImagePath + "default.png");
            if (!exist) {
                Bitmap bitmap = BitmapFactory.decodeResource(cordova.getActivity().getResources(),
                        com.eldero.android.product.R.drawable.ic_logo);
                BitmapDecoder.save(bitmap, localImagePath + "default.png", Bitmap.CompressFormat.PNG);

            }
        } catch (Exception e) {
            // Failures are only printed. localImagePath keeps whatever value was last assigned,
            // starting from the empty default, and the share proceeds.
            e.printStackTrace();
        }
    }

}
