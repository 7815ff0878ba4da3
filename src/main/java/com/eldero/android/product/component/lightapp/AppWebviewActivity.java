/*
 * Opens a light-app URL in the counting web view container and, when the caller allows it and a
 * user is logged in, turns the top-right icon into a collect button. intentActivity packs every
 * value into extras. initView checks CAN_COLLECT and the login state once. A tap sends the collect
 * request with the signed-in user's details, then changes the icon and broadcasts the app id on
 * the "collect" bus key.
 */
package com.eldero.android.product.component.lightapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.data.entity.UserInfo;

/**
 * 轻应用网页容器；canCollect 为 "true" 且已登录时，右上角可收藏该应用（收藏类型 1）
 */
public class AppWebviewActivity extends WebviewCountActivity {

    /**
     * Extra keys read back in initView and collect; URL, TITLE and the other keys used with them
     * come from the parent class.
     */
    public static final String APP_ID = "APP_ID";
    public static final String APP_NAME = "APP_NAME";
    public static final String CAN_COLLECT = "CAN_COLLECT";

    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType,
                                      String appid, String appname, String canCollect) {
        activity.startActivity(new Intent(activity, AppWebviewActivity.class).putExtra(URL, url).putExtra(TITLE, title)
                .putExtra(ISGOBACK, isgoback).putExtra(TOP_TYOE, topType).putExtra(APP_ID, appid)
                .putExtra(APP_NAME, appname).putExtra(CAN_COLLECT, canCollect));
    }

    @Override
    public void initView() {
        // Runs the parent's setup first, so the collect button is set up on top of whatever the
        // parent did with that icon.
        super.initView();
        // Only the exact string "true" enables collecting; null, "TRUE" or any other value leaves
        // the icon as the parent set it. Login is checked only here, so logging out later does not
        // hide the button.
        if ("true".equals(getIntent().getStringExtra(CAN_COLLECT)) && AccountLoader.isLoggedIn(this)) {
            ImageView collectIv = findViewById(R.id.top_share_iv);
            collectIv.setImageResource(R.drawable.photo_collectbtn);
            collectIv.setVisibility(View.VISIBLE);
            collectIv.setOnClickListener(v -> collect(collectIv));
        }
    }

    private void collect(ImageView collectIv) {
        // The account is read when the button is tapped, so the request carries whoever is signed
        // in at that moment.
        UserInfo user = AccountLoader.loadAccount(this);
        String appid = getIntent().getStringExtra(APP_ID);
        // The reply body is never inspected; any success counts as collected.
        SignedApi.request("YOUR_APP_ID", "addCollect", new FavoriteModel().requestCollect(user.getUuid(), user.getUsername(),
                user.getEmployeeMobile(), user.getEmployeeMobile(), appid, getIntent().getStringExtra(APP_NAME), "1"), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                collectIv.setImageResource(R.drawable.photo_collectbtn_press);
                ToastUtils.showShort("收藏成功");
                // Broadcasts the app id under the "collect" key so subscribers elsewhere can react
                // to the new favourite.
                RxBus.getInstance().postData("collect", appid);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure the icon keeps its unpressed image and only the error message is
                // shown.
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
