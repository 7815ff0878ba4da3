/*
 * Asks the server whether a newer app version exists and shows a dialog whose confirm button
 * starts DownloadIntentService. The from field, set before requestVersionInfo, changes the
 * feedback: only with "about" is a loading tip shown during the request and a toast shown when no
 * update exists. The response's hasnew picks the outcome: "1" gives an optional dialog, "2" a
 * forced one with no negative button, and any other value shows nothing. Both dialogs are kept in
 * fields so onDestroyView can close them.
 */
package com.eldero.android.product.component.versionupdate;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.ConfirmDialog;
import com.eldero.android.complat.widget.dialog.JmTipDialog;
import com.eldero.android.product.R;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.Objects;

import org.json.JSONObject;

/** 版本更新调用方法
 *
 *  new VersionUpdate(this).checkUpdate();
 *
 * */
public class VersionUpdateFragment extends RxFragment {
    /**
     * The callbacks read this field when the response arrives, so a setFrom made while a request
     * is pending changes how that response is handled.
     */
    private String from;
    private ConfirmDialog mDialog;
    private JmTipDialog mTipDialog;

    /**
     * 请求版本更新接口
     */
    public void requestVersionInfo() {
        if("about".equals(from)){
            showTipDialog("检查更新");
        }
        // Parameters are rebuilt on each call, so every request carries a fresh timestamp and
        // token.
        SignedApi.request("jmportalnzjk", "versionupdate", new VersionUpdateModel().buildRequestParams(), new ResultCallback<String>() {
            @Override
            public void onFail(int errCode, String message) {
                if("about".equals(from)){
                    dismissTipDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                if("about".equals(VersionUpdateFragment.this.from)){
                    dismissTipDialog();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing key yields "", which matches no branch, so no dialog or toast
                    // appears.
                    String hasNew = jsonObject.optString("hasnew", "");
                    String downloadUrl = jsonObject.optString("downloadurl", "");
                    // This default only survives when updatemsg is absent; if updatemsg exists but
                    // lacks newversion, the title becomes "V版本更新啦～".
                    String newVersion = "1.2.9";
                    String tip = "";
                    JSONObject updateMsg = jsonObject.optJSONObject("updatemsg");
                    if (updateMsg != null) {
                        newVersion = updateMsg.optString("newversion", "");
                        tip = updateMsg.optString("prompt", "");
                    }
                    // A "0" from any source other than "about" shows nothing, e.g. a plain
                    // checkUpdate with no update stays silent.
                    if ("0".equals(hasNew) && "about".equals(from)) {
                        ToastUtils.show(R.string.check_version_mostnew_app);
                    } else if ("1".equals(hasNew)) {
                        showUpdateDialog(downloadUrl, newVersion, tip, false);
                    } else if ("2".equals(hasNew)) {
                        showUpdateDialog(downloadUrl, newVersion, tip, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 点击进行版本更新提示
     * @param downloadUrl 下载地址
     * @param newVersion 最新版本号
     * @param tip  更新提示语
     * @param isForceUpdate 是否强制更新
     */
    private void showUpdateDialog(String downloadUrl, String newVersion, String tip, boolean isForceUpdate) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Context context = activity;
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(context);
        dialogBuilder.setTitle("V" + newVersion + "版本更新啦～")
                .setMessage(tip)
                .setPositiveButton("立即更新", (which, text, extra) -> {
                    //启动服务下载App
                    startDownload(downloadUrl, which, text, extra);
                });
        //强制性更新
        if (isForceUpdate) {
            // The forced dialog has only the update button and is created with false, while the
            // optional one adds "以后再说" and uses true.
            mDialog = dialogBuilder.create(false);
        } else {
            mDialog = dialogBuilder.setNegativeButton("以后再说", (which, text, extra) -> {
            }).create(true);
        }
        mDialog.show();
    }


    /**
     * 开始下载
     */
    private void startDownload(String downloadUrl, int which,String newVersion, String tip) {
        DownloadIntentService.startUpdateService(getActivity(), downloadUrl);
    }


    /**
     * 显示提示框
     */
    public void showTipDialog(String tip) {
        // Closing any earlier tip first keeps at most one tip dialog held in mTipDialog.
        dismissTipDialog();
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Context context = activity;
        mTipDialog = new JmTipDialog.Builder(context)
                .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create(true);
        mTipDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissTipDialog() {
        if (mTipDialog != null) {
            mTipDialog.cancel();
            // Clearing the field makes repeated dismiss calls from the callbacks do nothing.
            mTipDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes dialogs still showing when the view goes away, so they do not outlive the
        // fragment's view.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }
}
