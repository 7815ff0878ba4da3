/*
 * Android screen that lists a signed-in account's identity checks, shows each as done or pending,
 * and starts the chosen check. initShowData reads the cached account type and user record, builds
 * the item list, and hands it to initAuthView, which turns each item into a row with a button that
 * calls doAuth. Face checks go through a password dialog and a permission check before
 * _startBaseAuth picks ID-card OCR, a face comparison or a live check. The OCR, face-search and
 * live-check callbacks then update the server, and refreshData rebuilds the rows. Child screens
 * are started with AUTH_REAL_REQUEST_RESULT_CODE so that onActivityResult can reload the list when
 * they return.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.AuthCenterData;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.StatusBarUtil;

import com.aries.ui.widget.alert.UIAlertView;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both the OCR and face-search listener interfaces so that it can pass itself as the
 * callback when _startBaseAuth starts OcrManager or FaceCompManager.
 */
public class MyAuthCenterActivity extends BaseActivity implements OcrResultListener, SearchResultListener {

    /**
     * Rows to draw, in display order. initShowData replaces this list on every call, and
     * initAuthView reads it.
     */
    private List<AuthCenterData> list = new ArrayList<AuthCenterData>();

    private ImageView authcenter_backBtn;
    private ListView lv;
    private LinearLayout authView;
    private TextView displayName, displayPhoneNumber;
    private RelativeLayout bg;
    /**
     * Set by initShowData to USER when the cached type string equals AccountType.USER.name(), and
     * to MANAGER for any other value.
     */
    private AccountType accountType = null;

    private String realName = "";
    private String idCardNumber = "";
    private boolean useOcr = true;

    //忘记密码
    private TextView personResetPassText;
    //密码修改后的回调
    private static final int RESET_PASSWORD_REQUEST_CODE = 301;
    //自定义对话框中的密码验证界面
    private View checkPasswordView = null;

    //人脸认证密码校验
    private UIAlertView uiAlertView = null;

    /**
     * Password field inside checkPasswordView. It is cleared each time the dialog opens and is
     * read by the dialog's confirm button.
     */
    private EditText checkPassword;

    /**
     * Loaded only in the USER branch of initShowData. Code that reads it first checks that the
     * cached account type is USER.
     */
    private LoginUserInfo loginUserInfo;

    /**
     * Loaded only in the non-USER branch of initShowData. The manager-only paths and the
     * face-search callbacks read it.
     */
    private OrgUserInfo orgUserInfo;

    /**
     * Runs after the permission request made in checkPermission, then goes on to the same face
     * flow that checkPermission starts directly when permission is already held.
     */
    @Override
    public void permissionCallBack() {
        super.permissionCallBack();
        _startBaseAuth();
    }


    /**
     * finish() only asks the framework to close the activity once onCreate returns, so the layout,
     * views, rows and password dialog below are still set up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SccaAuthSdkUtils.startAuthPage(this);
        finish();
        setContentView(R.layout.scca_activity_my_auth_center);
        setTitleText(R.string.auth_center);
        bg = (RelativeLayout) findViewById(R.id.bg);
        initViews();
        initShowData();
        initListView();
        //初始化人脸密码验证弹窗
        _initFacePasswordCheck();
    }

    /**
     * Makes the status bar translucent over the root layout bg found in onCreate.
     */
    @Override
    protected void setStatusBar() {
        LogUtils.debug("设置状态栏为透明");
        StatusBarUtil.setTranslucentForImageView(this, 0, bg);
    }

    private void initListView() {
    }

    /**
     * Binds the header views that initShowData fills. The back arrow calls backAction.
     */
    private void initViews() {
        authView = (LinearLayout) findViewById(R.id.authView);
        displayName = (TextView) findViewById(R.id.displayName);
        displayPhoneNumber = (TextView) findViewById(R.id.displayPhoneNumber);
        authcenter_backBtn = (ImageView) findViewById(R.id.authcenter_backBtn);
        authcenter_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction();
            }
        });
    }

    /**
     * Handles two kinds of return: a check screen reporting success, and a password reset that
     * forces the user to log out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("上一个界面操作完成，返回信息：" + requestCode + "    " + resultCode);
        //刷新本页面
        if (requestCode == resultCode && requestCode == SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE) {
            // Check screens are started with AUTH_REAL_REQUEST_RESULT_CODE and report success by
            // returning that same code, so a match on both codes means a check passed and the rows
            // are reloaded.
            LogUtils.debug("账户认证成功 ，返回刷新页面");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.op_success), this);
            refreshData();
        }
        //返回码校验成功,更改密码后需要退出当前账号重新登陆
        if (requestCode == RESET_PASSWORD_REQUEST_CODE && resultCode == ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS) {
            // After a password change the cached login is cleared. Control then passes to the
            // host's logoutCallBack if one is set, and otherwise to LoginActivity.
            LogUtils.debug("重置密码成功返回,需要进行退出");
            //进行退出
            SccaAuthSdkUtils.clearLoginInfo(this);
            if (SccaAuthConfig.logoutCallBack != null) {
                SccaAuthConfig.logoutCallBack.success();
            } else {
                SccaAuthSdkUtils.startActivity(this, LoginActivity.class);
            }
        }
    }

    /**
     * Rebuilds the rows from cached data and redraws them. It runs once in onCreate and again
     * after every refreshData call, so it must have no effect beyond resetting the header, list
     * and rows.
     */
    private void initShowData() {
        list = new ArrayList<AuthCenterData>();
        // Reads the account type from the cache on every call, not from the accountType field, so
        // the branch follows whatever was last cached.
        String currentAccountType = CacheUtils.getAccountType(this);
        LogUtils.debug("currentAccountType:" + currentAccountType);
        if (currentAccountType.equals(AccountType.USER.name())) {
            //个人用户
            accountType = AccountType.USER;
            // A row counts as done only when its level string from the cached user equals "1". A
            // null or any other value shows the row as pending and clickable.
            loginUserInfo = CacheUtils.getLoginUserInfo(this);
            displayName.setText(loginUserInfo.getDisplaySensitiveName());
            displayPhoneNumber.setText(loginUserInfo.getDisplaySensitivePhone());

            AuthCenterData sfzItem = new AuthCenterData();
            sfzItem.setTitle("实名认证");
            sfzItem.setSubTitle("填写真实姓名，选择证件类型和填写证件号码，系统自动进行对比验证");
            sfzItem.setAuth("1".equals(loginUserInfo.getBaseAuth()));
            sfzItem.setAuthType("sfz");
            sfzItem.setImgResId(R.drawable.scca_icon_real_name_scca);
            list.add(sfzItem);

            AuthCenterData faceItem = new AuthCenterData();
            faceItem.setTitle("人脸认证");
            faceItem.setSubTitle("利用居民身份证认证核验、人脸识别、动态手势等多样化的认证手段核实用户的真实身份。");
            faceItem.setAuth("1".equals(loginUserInfo.getFaceLevel()));
            faceItem.setImgResId(R.drawable.scca_icon_human_face_scca);
            faceItem.setAuthType("face");
            list.add(faceItem);

            AuthCenterData gjjItem = new AuthCenterData();
            gjjItem.setTitle("公积金认证");
            gjjItem.setSubTitle("填写姓名、居民身份证号码、公积金账户，系统自动进行对比验证。");
            gjjItem.setAuth("1".equals(loginUserInfo.getHousingFundLevel()));
            gjjItem.setImgResId(R.drawable.scca_icon_provident);
            gjjItem.setAuthType("gjj");
            list.add(gjjItem);

            AuthCenterData shebaoItem = new AuthCenterData();
            shebaoItem.setTitle("社保卡认证");
            shebaoItem.setSubTitle("填写居民身份证号码、姓名，系统自动进行对比验证。");
            shebaoItem.setAuth("1".equals(loginUserInfo.getSocialLevel()));
            shebaoItem.setImgResId(R.drawable.scca_icon_social_card);
            shebaoItem.setAuthType("sb");
            list.add(shebaoItem);

            AuthCenterData jishizhengItem = new AuthCenterData();
            jishizhengItem.setTitle("驾驶证认证");
            jishizhengItem.setSubTitle("使用实名制的驾驶证账户进行验证，认证成功后支持驾照业务的办理。");
            jishizhengItem.setAuth("1".equals(loginUserInfo.getDriverLevel()));
            jishizhengItem.setImgResId(R.drawable.scca_icon_car);
            jishizhengItem.setAuthType("driver");
            list.add(jishizhengItem);

            AuthCenterData bankCardItem = new AuthCenterData();
            bankCardItem.setTitle("银行卡认证");
            bankCardItem.setSubTitle("填写姓名、居民身份证号码、银行卡，系统自动进行对比验证。");
            bankCardItem.setAuth("1".equals(loginUserInfo.getBankLevel()));
            bankCardItem.setImgResId(R.drawable.scca_icon_bank_card);
            bankCardItem.setAuthType("bank");
            list.add(bankCardItem);

            AuthCenterData telItem = new AuthCenterData();
            telItem.setTitle("电信运营商认证");
            telItem.setSubTitle("使用实名制的手机号码进行验证，认证成功后支持电信实名业务的办理。");
            telItem.setAuth("1".equals(loginUserInfo.getTelecomLevel()));
            telItem.setImgResId(R.drawable.scca_icon_iphone);
            telItem.setAuthType("telcom");
            list.add(telItem);

            // The office-visit row is always marked pending, so it always keeps a click handler.
            // initAuthView then relabels its button.
            AuthCenterData lobbyItem = new AuthCenterData();
            lobbyItem.setTitle("办事大厅认证");
            lobbyItem.setSubTitle("携带本人有效身份证原件，到办事大厅现场的\"实名认证窗口\"，进行认证。\n");
            lobbyItem.setAuth(false);
            lobbyItem.setImgResId(R.drawable.scca_icon_lobby);
            lobbyItem.setAuthType("bsdtrz");
            list.add(lobbyItem);

        } else {
            // Every account type other than USER takes this branch and is treated as an
            // organisation manager.
            accountType = AccountType.MANAGER;
            orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
            displayName.setText(orgUserInfo.getDeptName());
            displayPhoneNumber.setText(orgUserInfo.getDisplaySensitivePhone());
            //企业人脸认证
            AuthCenterData humanFace = new AuthCenterData();
            humanFace.setTitle("实人认证");
            humanFace.setSubTitle("法人人脸认证、数字证书认证、电子营业执照认证（三选一）");
            humanFace.setAuth("1".equals(orgUserInfo.getFaceLevel()));
            humanFace.setAuthType("orgFace");
            humanFace.setImgResId(R.drawable.scca_icon_human_face_scca);
            list.add(humanFace);

            AuthCenterData basicInfo = new AuthCenterData();
            basicInfo.setTitle("实名认证");
            basicInfo.setSubTitle("法人基础信息通过市场监督管理部门核验");
            // The basic-info row for an organisation is always marked done, so initAuthView gives
            // it no click handler.
            basicInfo.setAuth(true);
            basicInfo.setAuthType("org");
            basicInfo.setImgResId(R.drawable.scca_icon_real_name_scca);
            list.add(basicInfo);

            //办事大厅认证
            AuthCenterData _lobbyItem = new AuthCenterData();
            _lobbyItem.setTitle("办事大厅认证");
            _lobbyItem.setSubTitle("携带相关证件，到办事大厅现场的\"实名认证窗口\"，进行认证。\n");
            _lobbyItem.setAuth(false);
            _lobbyItem.setImgResId(R.drawable.scca_icon_lobby);
            _lobbyItem.setAuthType("bsdtrz");
            list.add(_lobbyItem);
        }
        // The list must be complete before drawing, because initAuthView uses its size to find the
        // last row.
        initAuthView();
    }

    /***
     * 初始化人脸识别密码弹窗校验
     */
    private void _initFacePasswordCheck() {
        // Builds the password dialog once. _checkUserPassword reuses it for each face-check
        // attempt.
        uiAlertView = new UIAlertView(this);
        uiAlertView.setTitle("登录密码验证");
        uiAlertView.setTitleTextSize(2, 15);
        // Inflated with no parent; the view is attached each time through setView in
        // _checkUserPassword.
        checkPasswordView = LayoutInflater.from(this).inflate(R.layout.scca_activity_face_check_password, null);
        personResetPassText = (TextView) checkPasswordView.findViewById(R.id.personResetPassText);
        personResetPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MyAuthCenterActivity.this, PersonResetPasswordActivity.class);
                // Passes the logged-in user's phone number to the reset screen. The reset result
                // comes back to onActivityResult under RESET_PASSWORD_REQUEST_CODE.
                _intent.putExtra("phoneNumber", loginUserInfo.getPhoneNumber());
                MyAuthCenterActivity.this.startActivityForResult(_intent, RESET_PASSWORD_REQUEST_CODE);
            }
        });
        checkPassword = (EditText) checkPasswordView.findViewById(R.id.checkPassword);
        //设置点击确认的事件
        uiAlertView.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Hides the keyboard first, then sends the password to the server only when
                // SccaAuthSdkUtils.checkEditTextEmpty returns true for the field.
                LogUtils.debug("检查密码是否正确");
                //检查密码是否正确
                closeInputMethod();
                // The verification is asynchronous. On failure the code only shows the message and
                // does not dismiss the dialog itself, so the user can try again.
                if (SccaAuthSdkUtils.checkEditTextEmpty(MyAuthCenterActivity.this, checkPassword)) {
                    String password = checkPassword.getText().toString();
                    //检查密码是否正确
                    SccaAuthApi.verifyUserPassword(MyAuthCenterActivity.this, password, new HttpCallBack() {
                        @Override
                        public void fail(String info) {
                            LogUtils.warn("验证密码异常" + info);
                            SccaAuthSdkUtils.toast(info, MyAuthCenterActivity.this);
                        }

                        @Override
                        public void success(JSONObject info) {
                            LogUtils.debug("密码验证成功，进行人脸认证");
                            // Closes the dialog on a confirmed password, then goes on to the
                            // face-check gate in checkPermission.
                            dialogInterface.dismiss();
                            checkPermission();
                        }
                    });
                }
            }
        }, false);
        // Cancelling only closes the dialog; no check is started.
        uiAlertView.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        LogUtils.debug("初始化登录密码校验视图完成");
    }

    /**
     * 检查权限
     **/
    private void checkPermission() {
        //检查是否开启人脸认证功能
        if (!SccaAuthConfig.FACE_ENABLE) {
            // When SccaAuthConfig.FACE_ENABLE is false, the user sees a notice and no permission
            // is requested.
            SccaAuthSdkUtils.showDisableFaceTips(this);
        } else {
            // With permission already granted the flow goes straight to _startBaseAuth. Otherwise
            // it asks for permission, and permissionCallBack resumes the flow.
            if (SccaAuthSdkUtils.checkOcrPermission(this)) {
                _startBaseAuth();
            } else {
                // Asks for the permissions; permissionCallBack calls _startBaseAuth afterwards.
                SccaAuthSdkUtils.requestPermissions(this);
            }
        }
    }

    /**
     * Takes the window token from checkPassword, so it hides the keyboard opened for the dialog's
     * password field.
     */
    private void closeInputMethod() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(checkPassword.getWindowToken(), 0);
    }

    /**
     * 进入实名认证页面
     **/
    private void _doStartRealNameAuth() {
        // Like the other check screens, this uses AUTH_REAL_REQUEST_RESULT_CODE so that
        // onActivityResult reloads the list when the screen reports success.
        startActivityForResult(new Intent(this, BaseAuthActivity.class), SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
    }

    /**
     * Sends the authType string stored on a row to its flow. Only personal face checks need the
     * password dialog, and an unmatched type does nothing.
     */
    private void doAuth(String authType) {
        LogUtils.debug("认证类型：" + authType);
        if (authType.equals("sfz")) {
            //进行个人基本信息认证
            _doStartRealNameAuth();
        } else if (authType.equals("face")) {
            LogUtils.debug("进入活体认证");
            // A personal face check must pass the login-password dialog before checkPermission
            // runs.
            useOcr = true;
            _checkUserPassword();
        } else if (authType.equals("gjj")) {
            LogUtils.debug("进入公积金认证");
            startActivityForResult(new Intent(this, GjjAuthActivity.class), SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("sb")) {
            LogUtils.debug("进入社保认证");
            startActivityForResult(new Intent(this, SbAuthActivity.class), SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("driver")) {
            LogUtils.debug("进入驾驶证认证");
            startActivityForResult(new Intent(this, DriverAuthActivity.class), SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("bank")) {
            LogUtils.debug("进入银行卡认证");
            startActivityForResult(new Intent(this, BankAuthActivity.class), SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("telcom")) {
            LogUtils.debug("进入电信运营商认证");
            startActivityForResult(new Intent(this, TelcomAuthActivity.class), SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("passport")) {
            // Passport and the next branch both open PassportAuthActivity and differ only in the
            // authType extra, "1" here and "2" for hkm.
            LogUtils.debug("进入护照认证");
            Intent intent = new Intent(this, PassportAuthActivity.class);
            intent.putExtra("authType", "1");
            startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("hkm")) {
            LogUtils.debug("进入港澳台认证");
            Intent intent = new Intent(this, PassportAuthActivity.class);
            intent.putExtra("authType", "2");
            startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        } else if (authType.equals("bsdtrz")) {
            LogUtils.debug("进入办事大厅认证");
            SccaAuthSdkUtils.startBsdtAuthPage(this);
        } else if (authType.equals("orgFace")) {
            LogUtils.debug("企业账户活体认证");
            // An organisation face check skips the password dialog and goes straight to the enable
            // and permission checks.
            useOcr = false;
            checkPermission();
        }

    }

    /**
     * 验证人脸认证前验证用户密码
     **/
    private void _checkUserPassword() {
        // Clears any password left from a previous attempt and re-attaches the shared view before
        // showing the reused dialog.
        checkPassword.setText("");
        uiAlertView.setView(checkPasswordView);
        uiAlertView.show();
    }

    /***
     * 静态活体监测完成后的回调
     * @param success
     * @param imageBase64
     * @param msg
     */
    @Override
    public void senseTimeCallBack(boolean success, String imageBase64, String msg) {
        // Called when the live check started by startSenseTimeLiveCheck in _startBaseAuth
        // finishes.
        super.senseTimeCallBack(success, imageBase64, msg);
        // On success the captured image or level is sent to the server for the current account
        // type. On failure only the message is shown.
        if (success) {
            LogUtils.debug("出入境活体认证返回成功");
            String currentAccountType = CacheUtils.getAccountType(this);
            LogUtils.debug("currentAccountType:" + currentAccountType);
            if (currentAccountType.equals(AccountType.USER.name())) {
                // A personal account sends its cached phone, ID number, name and ID type along
                // with the live-check image, then reloads the rows on success.
                super.updateSenseTimeLevel(loginUserInfo.getPhoneNumber(), loginUserInfo.getIdNumber(), loginUserInfo.getRealName(),
                        imageBase64, loginUserInfo.getIdType(), new HttpCallBack() {
                            @Override
                            public void fail(String info) {
                                SccaAuthSdkUtils.toast(info, MyAuthCenterActivity.this);
                            }

                            @Override
                            public void success(JSONObject info) {
                                SccaAuthSdkUtils.toast(getString(R.string.op_success), MyAuthCenterActivity.this);
                                refreshData();
                            }

                        });
            } else {
                LogUtils.debug("法人活体认证回调");
                // An organisation account raises its level to "1" for its social credit code, then
                // reloads the rows on success.
                SccaAuthApi.companyChangeAuthenLevel(MyAuthCenterActivity.this, orgUserInfo.getSocialCreditCode(), "1",
                        new HttpCallBack() {
                            @Override
                            public void fail(String info) {
                                SccaAuthSdkUtils.toast(info, MyAuthCenterActivity.this);
                            }

                            @Override
                            public void success(JSONObject info) {
                                SccaAuthSdkUtils.toast(getString(R.string.op_success), MyAuthCenterActivity.this);
                                refreshData();
                            }
                        });
            }
        } else {
            // A failed live check only shows the returned message; nothing is sent to the server.
            SccaAuthSdkUtils.toast(msg, this);
        }
    }


    /**
     * 根据权限配置初始化视图
     **/
    private void initAuthView() {
        // Removes the old rows first so that a refresh does not leave duplicates.
        authView.removeAllViews();
        // Each row gets a freshly inflated item view. Only rows not yet done get a click handler,
        // which passes the row's authType to doAuth.
        for (int i = 0; i < list.size(); i++) {
            final AuthCenterData authCenterData = list.get(i);
            View convertView = LayoutInflater.from(this).inflate(R.layout.scca_auth_center_item, null);
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.subTitle);
            TextView btn = (TextView) convertView.findViewById(R.id.btn);
            // A row already done keeps the default button look and has no click listener, so it
            // cannot start its check again.
            if (authCenterData.isAuth()) {
                btn.setText("已认证");
            } else {
                btn.setText("未认证");
                btn.setTextColor(getResources().getColor(R.color.scca_3b85f2));
                btn.setBackgroundResource(R.drawable.scca_auth_center_reactangle_btn_notauth);
                // authCenterData is final, so each listener calls doAuth with its own row's
                // authType.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAuth(authCenterData.getAuthType());
                    }
                });
            }

            //单独针对bsdtrz更改为去认证显示
            if ("bsdtrz".equals(authCenterData.getAuthType())) {
                // Applied after the done or pending text, so the office-visit row always reads as
                // a call to action.
                btn.setText("去认证");
            }

            View view = convertView.findViewById(R.id.lines);
            // Hides the divider under the last row only. For example, a personal account has eight
            // rows, so the row at i == 7 loses its divider.
            if (i == list.size() - 1) {
                view.setVisibility(View.GONE);
            }
            img.setImageResource(authCenterData.getImgResId());
            title.setText(authCenterData.getTitle());
            subTitle.setText(authCenterData.getSubTitle());
            authView.addView(convertView);
        }

    }

    /**
     * Receives the ID-card OCR result started in _startBaseAuth for personal accounts whose ID
     * type counts as an identity card.
     */
    @Override
    public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
        // The cached account type decides which phone number and extras go to IdCardShowActivity.
        String currentAccountType = CacheUtils.getAccountType(this);
        LogUtils.debug("currentAccountType:" + currentAccountType);
        LogUtils.debug("activity.getPackageName():" + activity.getPackageName());
        // The OCR screen is closed before the ID-card screen opens. The OCR result is cached so
        // that screen can read it. It is started with AUTH_REAL_REQUEST_RESULT_CODE so this page
        // reloads when it returns success.
        activity.finish();
        LogUtils.debug("身份证OCR识别成功");
        LogUtils.debug("ocrScanResultEntity.getName();:" + ocrScanResultEntity.getName());
        //跳转显示基础信息
        Intent intent = new Intent(this, IdCardShowActivity.class);
        String opType;
        String phoneNumber;
        // A personal account sends its login phone and opType "personFaceAuth".
        if (currentAccountType.equals(AccountType.USER.name())) {
            phoneNumber = this.loginUserInfo.getPhoneNumber();
            opType = "personFaceAuth";
        } else {
            opType = "orgFaceAuth";
            phoneNumber = orgUserInfo.getUsername();
            // A manager account instead sends its username as the phone, opType "orgFaceAuth", its
            // social credit code and authLevel "1".
            intent.putExtra("socialCreditCode", orgUserInfo.getSocialCreditCode());
            intent.putExtra("authLevel", "1");
        }
        CacheUtils.saveRegisterOcrCache(this, ocrScanResultEntity);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("opType", opType);
        startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
    }

    /**
     * Cancelling OCR is only logged; the rows stay as they are.
     */
    @Override
    public void onOCRCancel() {
        LogUtils.debug("MyAuthCenterActivity OCR识别取消");
    }

    /**
     * OCR failures and failures to get the OCR or face-scan secret only show their message.
     */
    @Override
    public void onFail(Activity activity, String s) {
        SccaAuthSdkUtils.toast(s, this);
    }

    @Override
    public void onGetOCRtSecretFail(String s) {
        SccaAuthSdkUtils.toast(s, this);
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String s) {
        SccaAuthSdkUtils.toast(s, this);
    }

    /**
     * Cancelling the face comparison does nothing.
     */
    @Override
    public void onCompareCancel() {

    }

    /**
     * The face check that reports here is started, with this activity as listener, in the manager
     * branch of _startBaseAuth, where orgUserInfo is loaded.
     */
    @Override
    public void searchFail(String info, Activity activity) {
        LogUtils.warn("活体认证失败结果:" + info);
        SccaAuthSdkUtils.toast(info, this);
        // Passes the failure message and the legal person's code and name to uploadFailAuthData
        // under ORG_AUTH.
        SccaAuthSdkUtils.uploadFailAuthData(this, info, orgUserInfo.getDeptPersonCode(), orgUserInfo.getDeptPerson(),
                FaceAuthDisplayName.ORG_AUTH);
    }

    /**
     * Handles a face-search result for an organisation manager by comparing the captured face with
     * the cached legal-person details.
     */
    @Override
    public void searchSuccess(FaceCheckEntity entity, final Activity activity) {
        entity.getImg64();
        // The progress view stays up until the similarity check fails or the level-change call
        // returns. Each of those paths dismisses it.
        progressView.show();
        // Only when checkFaceSimilarity returns true is the organisation's level raised to "1".
        if (SccaAuthSdkUtils.checkFaceSimilarity(entity, orgUserInfo.getDeptPersonCode(), orgUserInfo.getDeptPerson(),
                this, FaceAuthDisplayName.ORG_AUTH)) {
            SccaAuthApi.companyChangeAuthenLevel(this, orgUserInfo.getSocialCreditCode(), "1", new HttpCallBack() {
                @Override
                public void fail(String info) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(info, MyAuthCenterActivity.this);
                }

                @Override
                public void success(JSONObject info) {
                    progressView.dismiss();
                    LogUtils.debug("法人认证完成，进行返回");
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.op_success), MyAuthCenterActivity.this);
                    refreshData();
                }
            });
        } else {
            // A failed similarity check only removes the progress view; no level change is sent.
            progressView.dismiss();
        }
    }

    /**
     * Asks the server for the current account again, then rebuilds the rows through initShowData.
     * It rebuilds on both success and failure, so the list is redrawn even when the query fails.
     */
    private void refreshData() {
        String currentAccountType = CacheUtils.getAccountType(this);
        if (currentAccountType.equals(AccountType.USER.name())) {
            // A personal account is looked up by its cached phone number.
            SccaAuthApi.personUserSearch(this, loginUserInfo.getPhoneNumber(), new HttpCallBack() {
                @Override
                public void fail(String info) {
                    LogUtils.debug("用户信息刷新失败:" + info);
                    initShowData();
                }

                @Override
                public void success(JSONObject info) {
                    LogUtils.debug("刷新用户成功");
                    initShowData();
                }
            });
        } else {
            LogUtils.debug("法人认证返回，刷新信息");
            // A manager account is looked up by social credit code and username.
            SccaAuthApi.searchCompanyManager(this, orgUserInfo.getSocialCreditCode(), orgUserInfo.getUsername(),
                    new HttpCallBack() {
                        @Override
                        public void fail(String info) {
                            LogUtils.debug("企业信息刷新失败" + info);
                            initShowData();
                        }

                        @Override
                        public void success(JSONObject info) {
                            LogUtils.debug("刷新用户成功");
                            initShowData();
                        }
                    });
        }
    }

    /**
     * Picks the face-check method from the account type and the ID type: an identity-card ID goes
     * to OCR or face comparison, and any other ID type goes to the live check.
     */
    private void _startBaseAuth() {
        String currentAccountType = CacheUtils.getAccountType(this);
        LogUtils.debug("currentAccountType:" + currentAccountType);
        //认证类型判断
        if (currentAccountType.equals(AccountType.USER.name())) {
            // A personal account with an identity-card ID type starts OCR scanning. The result
            // comes back through onSuccess and then IdCardShowActivity.
            if (SccaAuthSdkUtils.isIdTypeIdentity(loginUserInfo.getIdType())) {
                OcrManager.getInstance().startOcrScan(this, SccaAuthConfig.ocrType, this);
            } else {
                // Before the live check starts, the user's ID type and nation are stored in the
                // inherited fields idCardTypeText and nationText.
                idCardTypeText = loginUserInfo.getIdType();
                nationText = loginUserInfo.getNation();
                startSenseTimeLiveCheck(loginUserInfo.getRealName(), loginUserInfo.getIdNumber());
            }

        } else {
            // A manager account whose legal person has an identity-card ID type gets a face
            // comparison against that person's name and code. The result comes back through
            // searchSuccess or searchFail.
            if (SccaAuthSdkUtils.isIdTypeIdentity(orgUserInfo.getDeptPersonCodeType())) {
                FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, orgUserInfo.getDeptPerson(),
                        orgUserInfo.getDeptPersonCode(),
                        this, mFaceLoggerListener);
            } else {
                // Any other legal-person ID type uses the live check, with its result handled in
                // senseTimeCallBack.
                startSenseTimeLiveCheck(orgUserInfo.getDeptPerson(), orgUserInfo.getDeptPersonCode());
            }
        }
    }

}
