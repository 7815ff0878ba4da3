/*
 * Shared base for login fragments: it creates the loading dialog once the activity exists, keeps
 * the typed user name and the chosen organization's name and code, and acts as the OCR result
 * listener. `_startIDCardOcr` starts an ID-card scan. A successful scan is cached and opens
 * `IdCardShowActivity` in login mode. `selectQrg` asks the server which organizations belong to a
 * phone number. It then either shows the activation area and disables login through the subclass's
 * `loginBtnControl`, or lets the user pick one organization from an action sheet, storing its code
 * and name and passing them to the listener.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.IdCardShowActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.progress.UIProgressView;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseLoginFragment extends Fragment implements OcrResultListener {
    /**
     * Never assigned here; a subclass must set it before `checkAgreeBtnSelected` runs, or that
     * call throws `NullPointerException`.
     */
    protected CheckBox agreeRegisterCheckbox;
    protected UIProgressView progressView;
    protected BlockPuzzleDialog blockPuzzleDialog;
    /**
     * Sent as the `phoneNumber` extra after a successful scan; it stays empty unless a subclass
     * assigns it.
     */
    protected String userNameText = "";
    protected String deptName = "";
    /**
     * `orgCode` and `deptName` hold the last organization picked in the `selectQrg` sheet.
     */
    protected String orgCode = "";

    protected void _startIDCardOcr() {
        OcrManager.getInstance().startOcrScan(getActivity(), SccaAuthConfig.ocrType, this);
    }

    /**
     * When a callback is configured it gets the final say from the checkbox state; e.g. a callback
     * returning true lets login continue even with the box unchecked.
     */
    public boolean checkAgreeBtnSelected() {
        boolean agreeFlg = agreeRegisterCheckbox.isChecked();
        LogUtils.debug("登录协议是否同意:" + agreeFlg);
        LoginAgreementCheckedCallBack loginAgreementCheckedCallBack = SccaAuthConfig.loginAgreementCheckedCallBack;
        if (loginAgreementCheckedCallBack != null) {
            return loginAgreementCheckedCallBack.checked(agreeFlg);
        }
        return agreeFlg;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because `getActivity` is available by now; `selectQrg` shows and dismisses
        // this instance, so it must run after this point.
        progressView = new UIProgressView(getActivity(), 2).setMessage("加载中...");
        // Not cancelable, so the user cannot dismiss the dialog while a request is pending.
        progressView.setCancelable(false);
    }

    @Override
    public void onFail(Activity activity, String msg) {
        LogUtils.debug("OCR识别返回错误");
        SccaAuthSdkUtils.toast("身份证识别异常，请稍后再试!", getActivity());
    }

    @Override
    public void onOCRCancel() {
        LogUtils.debug("登录OCR取消...");
    }

    @Override
    public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
        LogUtils.debug("OCR识别成功");
        Intent intent = new Intent(getActivity(), IdCardShowActivity.class);
        // The scan result travels through the cache, not the intent; only the operation type and
        // phone number go as extras.
        CacheUtils.saveRegisterOcrCache(getActivity(),ocrScanResultEntity);
        intent.putExtra("opType", "login");
        intent.putExtra("phoneNumber", userNameText);
        // Finishes the activity handed over by the OCR callback, then starts the next screen from
        // this fragment's host.
        activity.finish();
        startActivity(intent);
    }

    protected void selectQrg(String phoneNumber, OrgSelectListener listener, LinearLayout loginTypeLayout) {
        LogUtils.debug("根据手机号选择企业");
        // A null or empty phone number stops with a hint toast and sends no request.
        if (TextUtils.isEmpty(phoneNumber)) {
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_account_hint), getActivity());
            return;
        }
        progressView.show();
        SccaAuthApi.queryOrgInfoByIphoneAndOrgIDNet(getActivity(), phoneNumber, new HttpCallBack() {
            @Override
            public void fail(String message) {
                // Both callbacks dismiss the dialog first, so it never stays up after a reply.
                progressView.dismiss();
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            }

            @Override
            public void success(JSONObject infoJson) {
                progressView.dismiss();

                try {
                    //needActive 是否需要激活0：不需激活；1：需要激活
                    String needActiveStr = infoJson.optString("needActive", "0");
                    // Only the exact string "1" blocks login; any other value, including a missing
                    // key, takes the selection path.
                    if (needActiveStr.equals("1")) {
                        //展示激活区域，账号登录不可使用
                        loginTypeLayout.setVisibility(View.VISIBLE);
                        loginBtnControl(false);
                    } else {
                        loginBtnControl(true);
                        loginTypeLayout.setVisibility(View.GONE);
                        com.aries.ui.widget.action.sheet.UIActionSheetView orgTypeSelectAlertDialog = new com.aries.ui.widget.action.sheet.UIActionSheetView(getActivity());
                        final List<String> orgCodeList = new ArrayList<>();
                        // Throws when `data` is absent or not an array; the catch below turns that
                        // into a data-error toast.
                        JSONArray data = infoJson.getJSONArray("data");
                        final List<CharSequence> items = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            String socialCreditCode = SccaAuthSdkUtils.getJsonString("socialCreditCode", jsonObject);
                            String deptName = SccaAuthSdkUtils.getJsonString("deptName", jsonObject);
                            // The two lists grow in step, so a sheet position indexes the same
                            // entry in both; e.g. position 1 yields the second code and the second
                            // name.
                            orgCodeList.add(socialCreditCode);
                            items.add(deptName);
                        }
                        if (items.size() > 0) {
                            orgTypeSelectAlertDialog.setItems(items, new com.aries.ui.widget.action.sheet.UIActionSheetView.OnSheetItemListener() {
                                @Override
                                public void onClick(int position) {
                                    // Writes the fragment's fields, not the loop locals, so later
                                    // code sees the chosen organization.
                                    orgCode = orgCodeList.get(position);
                                    deptName = items.get(position).toString();
                                    LogUtils.debug("点击了企业编码:" + orgCode + "   企业名称:" + deptName);
                                    if (listener != null) {
                                        //回调接口
                                        listener.success(deptName, orgCode);
                                    }
                                }
                            });
                            orgTypeSelectAlertDialog.show();
                        } else {
                            // An empty `data` array gets the same message as a failed request.
                            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.warn("数据解析异常", e);
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.data_error), getActivity());
                }
            }
        });
    }

    /**
     * 登录按钮控制
     */
    protected abstract void loginBtnControl(boolean enable);


}
