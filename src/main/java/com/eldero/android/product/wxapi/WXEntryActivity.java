/*
 * An invisible activity that receives WeChat callbacks: onCreate hands its intent to the WeChat
 * open SDK with this activity as the handler, then finishes at once. Only responses to a
 * mini-program launch are acted on, and each becomes a local broadcast for listeners in the same
 * process; requests are ignored.
 */
package com.eldero.android.product.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：小程序（电子营业执照）返回时，以本地广播 MINI_PROGRAM_CALLBACK_ACTION 通知等待中的登录，extMsg 放在 "WXLaunch"
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler callbacks below are this activity's only output; it shows nothing of its
        // own.
        WXAPIFactory.createWXAPI(this, SccaAuthConfig.MINI_PROGRAM_WX_APPID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type check makes the cast below hold; other response types send nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            Intent intent = new Intent(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
            intent.putExtra("WXLaunch", ((WXLaunchMiniProgram.Resp) resp).extMsg);
            // LocalBroadcastManager delivers only to receivers inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
