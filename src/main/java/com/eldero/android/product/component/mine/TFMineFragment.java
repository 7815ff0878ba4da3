/*
 * Drives the personal-center screen, showing either a logged-in or a logged-out layout group based
 * on the stored account. refreshUserInfo reads the account, fills the greeting and company card,
 * and binds click handlers for whichever group is visible. For a logged-in user it also starts a
 * two-step request chain: requestToken gets a token, and its success path calls requestMatterCount
 * to show the pending-item count. initData draws this state once and then re-runs the same refresh
 * on each "login" and "logout" bus message. The license entry first asks for camera and storage
 * permission, then runs a face check that is skipped for five hours after a passing scan, keyed by
 * the account uuid.
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.roundwidget.JmRoundButton;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.common.BusEvent;
import com.eldero.android.product.common.RsaEncryptUtils;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.data.entity.UserInfo;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class TFMineFragment extends BaseFragment {

    /**
     * Set from the loaded account on each logged-in refresh. faceAuth uses it as the preference
     * key that stores the time of the last passing face check, so each account has its own
     * five-hour window.
     */
    private String uuid;
    @BindView(R.id.tv_mine_title)
    TextView titleTv;
    @BindView(R.id.mine_setting_iv)
    ImageView setttingIv;
    @BindView(R.id.group_logged_in)
    Group loggedInGroup;
    @BindView(R.id.iv_logged_avatar)
    ImageView loggedAvatarIv;
    @BindView(R.id.tv_logged_name)
    TextView loggedNameTv;
    @BindView(R.id.rl_company_info)
    RelativeLayout companyInfoRl;
    @BindView(R.id.tv_company_name)
    TextView companyNameTv;
    @BindView(R.id.btn_logout)
    JmRoundButton logoutBtn;
    @BindView(R.id.tv_my_license)
    TextView myLicenseTv;
    @BindView(R.id.tv_appointment_record)
    TextView appointmentRecordTv;
    @BindView(R.id.group_not_logged_in)
    Group notLoggedInGroup;
    @BindView(R.id.iv_item_avatar)
    ImageView avatarIv;
    @BindView(R.id.tv_item_name)
    TextView nameTv;
    @BindView(R.id.tv_service)
    TextView serviceTv;
    @BindView(R.id.btn_login)
    JmRoundButton loginBtn;
    @BindView(R.id.tv_my_matter)
    TextView tv_my_matter;
    @BindView(R.id.tv_my_matter_num)
    TextView tv_my_matter_num;
    @BindView(R.id.rl_my_matter)
    RelativeLayout rl_my_matter;

    /**
     * Holds the account read by the last refresh while logged in, and is reset to null on a
     * logged-out refresh.
     */
    private UserInfo userEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.tf_mine_fragment_second;
    }

    @Override
    public void setPresenter() {

    }
    private void onNotLoggedAvatarClick(View view) {
        intentLogin();
    }

    private void onNotLoggedNameClick(View view) {
        // Forwards to the avatar's listener, so the name, the login button and the avatar all end
        // in intentLogin through one handler.
        avatarIv.performClick();
    }

    private void onLoginButtonClick(View view) {
        avatarIv.performClick();
    }

    private void openServicePage(View view) {
        WebviewActivity.intentActivity(requireActivity(), "https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/znkf/index.html","","","");
    }

    private void intentLogin() {
        // The fast-click guard stops a double tap from opening two login screens.
        if (!FastClickUtils.isFastClick()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void openProfile() {
        if (AccountLoader.isLoggedIn(getContext())) {
            String account_type = CacheUtils.getAccountType(getContext());
            // Only the exact type "USER" opens the personal profile; any other stored type,
            // including "MANAGER", opens the organisation profile.
            if (account_type.equals("USER")){
                if (!FastClickUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), PersonProfileActivity.class));
                }
            }else {
                if (!FastClickUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), OrgProfileActivity.class));
                }
            }
           } else {
            intentLogin();
        }
    }


    /**
     * Rebuilds the whole page from local state with no network wait, so it is safe to call on
     * every login or logout message. The logged-in branch ends by firing the token request that
     * fills the pending count later.
     */
    private void refreshUserInfo() {

        boolean isLoggedIn = AccountLoader.isLoggedIn(getContext());
        if (isLoggedIn) {

            userEntity = AccountLoader.loadAccount(getContext());
            loggedInGroup.setVisibility(View.VISIBLE);
            notLoggedInGroup.setVisibility(View.GONE);
            // Only "USER" and "MANAGER" are handled; for any other type the name and ID stay empty
            // and the company card keeps its previous visibility.
            String accountType = CacheUtils.getAccountType(requireContext());

            String realName = "";
            String idNumber = "";

            if ("USER".equals(accountType)) {
                realName = userEntity.getRealName();
                idNumber = userEntity.getIdNumber();

                // 个人账户隐藏企业信息卡
                companyNameTv.setVisibility(View.GONE);
                companyInfoRl.setVisibility(View.GONE);
            } else if ("MANAGER".equals(accountType)) {
                // 单位账户
                realName = userEntity.getDeptPerson();
                idNumber = userEntity.getDeptPersonCode();

                // 显示企业信息卡
                companyNameTv.setVisibility(View.VISIBLE);
                companyInfoRl.setVisibility(View.VISIBLE);
                companyNameTv.setText(userEntity.getDeptName());
            }

            // The mobile number, with the name and ID chosen above, is what gets encrypted and
            // sent in both the token and the count requests.
            String mobile = userEntity.getEmployeeMobile();
            uuid = userEntity.getUuid();

            // 设置问候语（姓名脱敏）
            loggedNameTv.setText(StringUtils.isEmpty(realName) ? "您好" : maskName(realName) + "，您好");

            // 为已登录状态下的各个控件设置点击事件
            loggedAvatarIv.setOnClickListener(view -> onLoggedAvatarClick(view));  // 头像点击
            loggedNameTv.setOnClickListener(view -> onLoggedNameClick(view));      // 昵称点击
            companyInfoRl.setOnClickListener(view -> onCompanyInfoClick(view));    // 企业信息点击
            logoutBtn.setOnClickListener(view -> confirmLogout(view));             // 退出登录按钮点击
            // Copies into variables that are never reassigned, because the lambda below cannot
            // capture realName and idNumber, which are assigned more than once.
            String licenseName = realName;
            String licenseIdNumber = idNumber;
            // The name and ID are captured at refresh time, so the license flow uses the account
            // as it was when the page was last drawn.
            myLicenseTv.setOnClickListener(view -> onLicenseClick(licenseName, licenseIdNumber, view)); // 证照点击

            // 请求 Token（内部会再触发 requestMatterCount，显示待办数）
            requestToken(realName, idNumber, mobile);

        } else {
            // 未登录
            userEntity = null;
            notLoggedInGroup.setVisibility(View.VISIBLE);
            loggedInGroup.setVisibility(View.GONE);

            // 为未登录状态下的各个控件设置点击事件
            avatarIv.setOnClickListener(view -> onNotLoggedAvatarClick(view));  // 未登录状态下头像点击
            nameTv.setOnClickListener(view -> onNotLoggedNameClick(view));      // 未登录状态下昵称点击
            loginBtn.setOnClickListener(view -> onLoginButtonClick(view));      // 登录按钮点击
            serviceTv.setOnClickListener(view -> openServicePage(view));        // 服务点击

            // 隐藏待办数
            tv_my_matter_num.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshOnLogin() {
        // 从本地读取用户信息并刷新“我的”页面展示（包含已办数等）
        refreshUserInfo();
    }

    private void onLoginEvent(BusEvent event) throws Exception {
        // 确保在主线程执行 UI 刷新
        requireActivity().runOnUiThread(this::refreshOnLogin);
    }

    private void refreshOnLogout() {
        // 退出登录后刷新“我的”
        refreshUserInfo();
    }

    private void onLogoutEvent(BusEvent event) throws Exception {
        requireActivity().runOnUiThread(this::refreshOnLogout);
    }

    // 执行登出流程：清除本地登录信息、回调App、复位相关开关
    private void performLogout() {
        // Local login data is cleared first. The fingerprint and gesture switches are reset to
        // false only when a logout callback is registered.
        SccaAuthSdkUtils.clearLoginInfo(requireActivity());
        if (SccaAuthConfig.logoutCallBack != null) {
            SccaAuthConfig.logoutCallBack.success();
            PreferenceUtils.getInstance().putBoolean("isOpenFingerprint", false);
            PreferenceUtils.getInstance().putBoolean("isOpenGesture", false);
        }
    }

    // 点击退出按钮时的确认弹窗
    private void confirmLogout(View view) {
        // performLogout runs only if the user confirms the dialog; cancelling leaves the session
        // untouched.
        SccaAuthSdkUtils.showConfirmDialog(
                "确定要登出么",
                () -> performLogout(),
                requireContext()
        );
    }

    // 我的证照点击：调起人脸认证/校验
    private void onLicenseClick(String realName, String idNumber, View view) {
        // Face authentication must wait for the permission result, so this only starts the
        // permission request and passes the captured name and ID along.
        checkPermissionAndFaceAuth(realName, idNumber);
    }

    private void onLoggedAvatarClick(View view) {
        openProfile();
    }

    private void onLoggedNameClick(View view) {
        // Forwards to the logged-in avatar listener, so the name and the company card both open
        // the profile through openProfile.
        loggedAvatarIv.performClick();
    }

    private void onCompanyInfoClick(View view) {
        loggedAvatarIv.performClick();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData() {
        // The page state is drawn once before subscribing. Later login and logout messages re-run
        // the same refresh while the view lives.
        refreshUserInfo();
        //登录
        RxBus.getInstance().observeMessage("login").compose(bindToLifecycle())
                .subscribe(busEvent -> {
                    // bindToLifecycle ties both subscriptions to the fragment's lifecycle, so
                    // events stop reaching a destroyed view.
                    onLoginEvent(busEvent);
                });

        //登出
        RxBus.getInstance().observeMessage("logout").compose(bindToLifecycle())
                .subscribe(busEvent -> {
                    onLogoutEvent(busEvent);
                });
    }

    @Override
    protected void initView(View root) {
        // Pushes the title below the status bar by making its top margin equal to the status bar
        // height. The cast needs the title's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleTv.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleTv.setLayoutParams(layoutParams);
        // These three handlers do not depend on login state, so they are bound once when the view
        // is created.
        setttingIv.setOnClickListener(view -> onSettingClick(view));
        appointmentRecordTv.setOnClickListener(view -> openAppointmentPage(view));
        rl_my_matter.setOnClickListener(view -> onMyMatterClick(view));
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    private void onSettingClick(View view) {
        // Settings are only reachable while logged in; otherwise the tap goes to the login screen.
        if (AccountLoader.isLoggedIn(getContext())) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else {
            intentLogin();
        }
    }

    private void openAppointmentPage(View view) {
        WebviewActivity.intentActivity(requireActivity(),"https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/yyjl/index.html","","","");
    }
    private void onMyMatterClick(View view) {
        // Passes 0, which openMatterPage appends as the "active" query value of the page address.
        openMatterPage(0);
    }

    /**
     * result is the combined permission answer. A face scan runs only when both name and ID are
     * present and the last passing scan for this uuid is older than 5 * 60 * 60 * 1000 =
     * 18,000,000 ms. With no stored time the default 0 makes the gap huge, so the first use always
     * scans. A pass stored 4 hours ago gives 14,400,000 ms, which is not greater than the limit,
     * so the license page opens directly.
     */
    private void faceAuth(String realName,String idNumber,Boolean result) throws Exception {
        if (result) {
            if (!StringUtils.isEmpty(realName) && !StringUtils.isEmpty(idNumber)) {
                // 距上次人脸认证超过 5 小时则重新认证
                if ((System.currentTimeMillis() - PreferenceUtils.getInstance().getLong(uuid,0l))> 5 * 60 * 60 * 1000){
                    FaceCompManager.getInstance().startFaceCheck(requireActivity(), SccaAuthConfig.scanType, realName, idNumber, new SearchResultListener() {
                        @Override
                        public void onGetFaceScanSecretKeyFail(String s) {

                        }

                        @Override
                        public void searchFail(String s, Activity activity) {
                            // Any failure message from the face check is shown as a toast, and no
                            // timestamp is recorded.
                            toastMessage(s);
                        }

                        @Override
                        public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                            // The scan result must also match the given ID number and name before
                            // the license page is opened.
                            if (SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, idNumber, realName, getActivity(), FaceAuthDisplayName.PERSON_AUTH)) {
                                WebviewActivity.intentActivity(requireActivity(),"https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/wdzz/index.html","","","");
                                // The timestamp is written only after a passing match, which
                                // starts the five-hour window checked above.
                                PreferenceUtils.getInstance().putLong(uuid,System.currentTimeMillis());
                            }else {
                                ToastUtils.showToast("人脸认证失败");
                            }
                        }

                        @Override
                        public void onCompareCancel() {
                            // A cancelled scan only shows a toast and leaves the stored time
                            // unchanged, so the next tap scans again.
                            toastMessage("取消扫脸");
                        }
                    });
                }else {
                    WebviewActivity.intentActivity(requireActivity(),"https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/wdzz/index.html","","","");
                }
            }else {
                toastMessage("未登录");
            }
        }else {
            ToastUtils.showToast("您已拒绝权限，无法使用拍照组件");
        }
    }


    /**
     * Returns an empty string for empty input. Otherwise the number of hidden characters grows
     * with the name length: "张三" becomes "*三", and "王小明" becomes "*小明". A 4-character name becomes
     * first char + "**" + last char. A 5-character name becomes first char + "***", because
     * substring(5) is empty, and a 6-character name keeps its last char. Names of 7 or more
     * characters keep the first two chars, then "****", then everything from index 6.
     */
    private String maskName(String realName) {
        if (StringUtils.isEmpty(realName)) return "";
        int length = realName.length();
        if (length <= 3) return "*" + realName.substring(1);
        if (length <= 4) return realName.substring(0, 1) + "**" + realName.substring(3);
        if (length <= 6) return realName.substring(0, 1) + "***" + realName.substring(5);
        return realName.substring(0, 2) + "****" + realName.substring(6);
    }
    @SuppressLint("CheckResult")
    private void checkPermissionAndFaceAuth(String realName, String idNumber){
        // Both permissions are requested together, and the single boolean from RxPermissions is
        // handed to faceAuth, which handles the denied case itself.
        new RxPermissions(requireActivity())
                .request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(result -> {
                    // Will emit true only if both CAMERA and WRITE_EXTERNAL_STORAGE all are granted or already granted.
                    // Will emit false when CAMERA or WRITE_EXTERNAL_STORAGE is denied.
                    faceAuth(realName, idNumber, result);
                });
    }
    private void openMatterPage(int index) {
        // The index is appended as the "active" query parameter, so callers choose the page's
        // initial state by number.
        WebviewActivity.intentActivity(requireActivity(),"https://h5.portal.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/wdbs/index.html?active="+index,"","","");
    }

    /**
     * 获取查询事项所需的 token
     * @param realName
     * @param idNumber
     * @param mobile
     */
    private void requestToken(String realName, String idNumber, String mobile){
        // Name, ID number and mobile are each RSA-encrypted with the embedded public key and
        // Base64-encoded before sending. If encryption throws, the trace is printed and the
        // request still goes out with whichever fields were already added.
        Map<String, String> httpParamsAll = new HashMap<>();
        String publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCH6gJvPKiegtTM0NrL+ncumCt9Hy/faOU/wiOOpOUkRvdg9H1e50ttbZCXUsA7Rn51bFFZpVBdes3xGIpSvWEZyF+fzxggMcsMLuE5ikNyclSUWnpNUtDwWSsC+S00oJE+6t7mPuDRtthS7F+6afT0XZeOf3q1LQZWeK7Sz45uRQIDAQAB";
        try {
            httpParamsAll.put("username", RsaEncryptUtils.encryptToBase64(realName,"utf-8",publickey));
            httpParamsAll.put("idnum", RsaEncryptUtils.encryptToBase64(idNumber,"utf-8",publickey));
            httpParamsAll.put("mobile", RsaEncryptUtils.encryptToBase64(mobile,"utf-8",publickey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A success needs code "200" and a non-empty data string, which is taken as the token and
        // passed on to the count request. Any other reply or a failure hides the count. A JSON
        // parse error only prints the trace and leaves the count as it was.
        SignedApi.request("YOUR_APP_ID","hqxdjktk",httpParamsAll, new ResultCallback<String>() {
            @Override
            public void onFail(int errorCode, String msg) {
                tv_my_matter_num.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200") && !StringUtils.isEmpty(jsonObject.optString("data"))){
                        String token = jsonObject.optString("data");
                        requestMatterCount(token,realName,idNumber,mobile);
                    }else {
                        tv_my_matter_num.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 待办项个数
     * @param token
     * @param realName
     * @param idNumber
     * @param mobile
     */
    private void requestMatterCount(String token,String realName,String idNumber,String mobile) {
        // Sends two JSON payloads: businessParams with the search filters (status "0", 15 per
        // page, page "0") and the service token, and encryptParams with the same three
        // RSA-encrypted fields as the token request. The token returned by requestToken goes in as
        // a separate field.
        Map<String, String> httpParamsAll = new HashMap<>();
        String publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCH6gJvPKiegtTM0NrL+ncumCt9Hy/faOU/wiOOpOUkRvdg9H1e50ttbZCXUsA7Rn51bFFZpVBdes3xGIpSvWEZyF+fzxggMcsMLuE5ikNyclSUWnpNUtDwWSsC+S00oJE+6t7mPuDRtthS7F+6afT0XZeOf3q1LQZWeK7Sz45uRQIDAQAB";
        try {

            JSONObject funcparams = new JSONObject();
            JSONObject topparams = new JSONObject();
            JSONObject param = new JSONObject();
            funcparams.put("status", "0");
            funcparams.put("keyword", "");
            funcparams.put("pagesize", "15");
            funcparams.put("currentpage", "0");
            funcparams.put("resgistsource", "10");
            funcparams.put("areacode", "");
            topparams.put("token","YOUR_SERVICE_TOKEN");
            topparams.put("params",funcparams);

            param.put("username",RsaEncryptUtils.encryptToBase64(realName,"utf-8",publickey));
            param.put("idnum",RsaEncryptUtils.encryptToBase64(idNumber,"utf-8",publickey));
            param.put("mobile",RsaEncryptUtils.encryptToBase64(mobile,"utf-8",publickey));

            httpParamsAll.put("url", "cdSearchMyProject/private/getSearchProject");
            httpParamsAll.put("businessParams", topparams.toString());
            httpParamsAll.put("encryptParams", param.toString());
            httpParamsAll.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SignedApi.request("YOUR_APP_ID","yyqhtyjkrc",httpParamsAll, new ResultCallback<String>() {
            @Override
            public void onFail(int errorCode, String msg) {
                tv_my_matter_num.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The data field is itself a JSON string, so it is parsed a second time, and
                    // its "custom" field is parsed a third time to reach totalcount.
                    if (jsonObject.optString("code").equals("200") && !StringUtils.isEmpty(jsonObject.optString("data"))){
                        String data = jsonObject.optString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // When "custom" is empty, nothing is changed, so the count keeps its
                        // previous visibility and text.
                        if (!StringUtils.isEmpty(jsonObject1.optString("custom"))){
                            String custom = jsonObject1.optString("custom");
                            JSONObject jsonObject2 = new JSONObject(custom);
                            tv_my_matter_num.setVisibility(View.VISIBLE);
                            tv_my_matter_num.setText(jsonObject2.optString("totalcount"));
                        }
                    }else {
                        tv_my_matter_num.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
