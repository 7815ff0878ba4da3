/*
 * Hosts the main screen on SlidingMainActivity and acts as the view for MainPresenter. On creation
 * it builds and attaches the presenter and asks it to load an advertisement. The advertisement
 * comes back through showAdvertisement and is shown as a dialog. Any "url" extra in the launching
 * intent is opened in WebviewPushActivity, and a url in a later intent is opened from onNewIntent.
 */
package com.eldero.android.product.appproject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.push.WebviewPushActivity;
import com.eldero.android.product.component.main.MainContract;
import com.eldero.android.product.component.main.MainPresenter;

/**
 * 首页：侧滑菜单框架（SlidingMainActivity），进入时加载广告，推送点击带来的 url 用网页打开
 */
public class MainActivity extends SlidingMainActivity implements MainContract.View {
    private MainPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPresenter must run before attachView, because presenter is null until it is called.
        setPresenter();
        presenter.attachView(this);
        presenter.attachLifecycle(this);
        presenter.loadAdvertisement();
        // Runs only on a fresh start. After a recreation, getIntent still carries the same url,
        // and opening it again would show the page a second time.
        if (savedInstanceState == null) {
            openPushUrl(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushUrl(intent);
    }

    private void openPushUrl(Intent intent) {
        // A missing or empty url does nothing, as in a normal launcher start with no extras.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            WebviewPushActivity.intentActivity(this, url, "", "", "");
        }
    }

    @Override
    public void showAdvertisement(String linkurl, String imgpath, String updatetime) {
        // Builds a new dialog on every call. Tapping the image closes the dialog and opens linkurl
        // only when linkurl is non-empty. Otherwise the tap does nothing, and only the close
        // button dismisses the dialog.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_advert_dialog);
        ImageView advertIv = dialog.findViewById(R.id.advert_iv);
        Glide.with(this).load(imgpath).into(advertIv);
        advertIv.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(linkurl)) {
                dialog.dismiss();
                WebviewActivity.intentActivity(this, linkurl, "", "", "");
            }
        });
        dialog.findViewById(R.id.advert_close_tv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void setPresenter() {
        presenter = new MainPresenter();
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        // Empty messages are dropped instead of being shown as a blank toast.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView from onCreate before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
