// Stand-in for the closed ShareSDK one-key share GUI (cn.sharesdk.onekeyshare): show() hands the content to the
// system share sheet (ACTION_SEND) instead of the vendor platforms, then reports onComplete to the callback.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setPlatform(String platform) { this.platform = platform; }
    public void setTitle(String title) { params.put("title", title); }
    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
    public void setText(String text) { params.put("text", text); }
    public void setUrl(String url) { params.put("url", url); }
    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
    public void setSilent(boolean silent) { params.put("silent", silent); }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) { customizeCallback = c; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        Platform p = Wechat.NAME.equals(platform) ? new Wechat() : WechatMoments.NAME.equals(platform) ? new WechatMoments()
                : Dingding.NAME.equals(platform) ? new Dingding() : QQ.NAME.equals(platform) ? new QQ() : null;
        if (p != null && customizeCallback != null) customizeCallback.onShare(p, params);
        Object title = params.get("title"), text = params.get("text"), url = params.get("url");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title.toString())
                .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + (url == null ? "" : " " + url));
        Intent chooser = Intent.createChooser(send, title == null ? "" : title.toString());
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        if (callback != null) callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<>(params));
    }
}
