/*
 * Static helpers shared across the auth SDK: masking personal data for display, turning login
 * responses into cached user records, sending and checking SMS codes, judging face-check results
 * and reporting them, opening H5 pages, and running the network-identity flow. Login parsing
 * stores a LoginUserInfo or OrgUserInfo through CacheUtils, and the H5 launchers and cyberid later
 * read that cache to get a jwtToken, so a login must be parsed before those calls can succeed. SMS
 * sending and checking share two static fields: smsSendStatus, whose entry is removed when a code
 * login succeeds, and smsCountTimer, the countdown from the latest send. The cyberid flow chains,
 * in order, an optional identity supplement, the WAuthService call in cyberidSecondAuth, a face
 * capture in TransferActivity and a server call, reporting the outcome through OnResultListener.
 * Network calls go through HttpUtils or SccaAuthApi with HttpCallBack, so results arrive later in
 * callbacks rather than as return values.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.SupplementActivity;
import cn.com.torromex.sccaauthsdk.activity.TransferActivity;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.entity.CyberError;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SdkInitCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;
import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

import com.galsafen.facemanager.FaceCheckEntity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */

public class SccaAuthSdkUtils {

    /**
     * 保存验证码的发送状态
     */
    public static Map<String, Boolean> smsSendStatus = new HashMap<>();

    /**
     * Holds only the countdown started by the most recent successful sendSmsCode, with each new
     * send replacing the reference; the six-argument validateSmsCode calls onFinish on it after
     * either outcome, and stays quiet while it is still null because no code has been sent.
     */
    private static SmsCountTimer smsCountTimer = null;

    /**
     * sdk初始化
     *
     * @param context
     * @param initSuccess
     */
    public static void initSDK(Context context, SdkInitCallBack initSuccess) {
        // getVersion is used as a probe: if the WAuthService classes are not on the runtime
        // classpath the call raises NoClassDefFoundError and the caller gets fail instead of
        // success. Only that error is caught, so any other throwable from the probe or from
        // initSuccess propagates.
        try {
            WAuthService.getVersion();
            initSuccess.success();
        } catch (NoClassDefFoundError noClassDefFoundError) {
            initSuccess.fail("网络身份码包未引入");
        }
    }

    /**
     * 获取网络身份认证sdk版本
     *
     * @return
     */
    public static String getCyVersion() {
        // Unlike initSDK there is no catch here, so calling this without the network-identity
        // library present throws NoClassDefFoundError to the caller.
        return WAuthService.getVersion();
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo(Context context) {
        CacheUtils.cleanLoginInfo(context);
        CacheUtils.clearLoginData(context);
        ActivityManager.getInstance().logout();
        CacheUtils.clearRegisterOcr(context);
    }

    /**
     * 是否登陆
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // Only the personal record is checked, so a cached organisation login from addOrgUserInfo
        // does not count, and addLoginInfo caches a personal record only when publicSecurityLevel
        // is "1".
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
        return loginUserInfo != null;
    }


    /**
     * 判断是否含有权限
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean checkOcrPermission(Context context) {
        // True only when all three permissions are granted; these are the same three that
        // requestPermissions asks for, so a false result can be followed by that call.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 对姓名中间到末尾部分加*处理
     *
     * @param realName 姓名
     * @return
     */
    public static String realNameD(String realName) {

        // Null and empty input both return "", whereas idNumberD and phoneNumberD hand back the
        // input itself, so a null name never reaches the masking code.
        if (TextUtils.isEmpty(realName)) {
            return "";
        }

        // Keeps the first character and puts one asterisk for each remaining character, so "张三丰"
        // becomes "张**" and a one-character name is returned unchanged.
        StringBuffer handleName = new StringBuffer();
        handleName.append(realName.substring(0, 1));
        for (int i = 1; i < realName.length(); i++) {
            handleName.append("*");
        }
        return handleName.toString();

    }


    /**
     * 身份证号处理
     *
     * @param idNumber
     * @return
     */
    public static String idNumberD(String idNumber) {

        // Null or empty input is returned as is, so a null stays null for the caller.
        if (TextUtils.isEmpty(idNumber)) {
            return idNumber;
        }

        // Keeps 3 leading and 4 trailing characters, widened to 4 leading once the value has 12 or
        // more characters.
        int start = 3;
        int end = 4;

        if (idNumber.length() >= 12) {
            start = 4;
        }

        // For an 18-character number the pattern is (.{4})(.*)(.{4}), and the middle is replaced
        // by exactly ten asterisks whatever its length, so "110101199001011234" becomes
        // "1101**********1234" and an 11-character value becomes "123**********8901" in shape.
        String regular = "(.{" + start + "})(.*)(.{" + end + "})";

        String replace = "$1**********$3";

        // A value shorter than start plus end (for example 5 characters) cannot match the pattern
        // and comes back unmasked.
        return idNumber.replaceAll(regular, replace);
    }


    /**
     * 电话号码处理
     *
     * @param phoneNumber
     * @return
     */
    public static String phoneNumberD(String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }

        // The pattern is not anchored, so "13812345678" becomes "138****5678", while a value
        // without 11 consecutive digits (such as one with spaces or dashes) is returned unchanged.
        String regular = "(\\d{3})\\d{4}(\\d{4})";
        String replace = "$1****$2";

        return phoneNumber.replaceAll(regular, replace);

    }

    /**
     * 初始化map
     *
     * @param objects
     */
    public static Map<String, String> initMap(String... objects) {

        Map<String, String> params = new HashMap<>();

        // Arguments must come as key, value pairs; an odd count throws before anything is put into
        // the map.
        if (objects.length % 2 != 0) {
            throw new RuntimeException("参数错误!");
        }

        for (int i = 0; i < objects.length; i++) {

            String key = objects[i];
            i++;
            // The index is advanced inside the loop body so each pass consumes one pair; a null
            // value is stored as "" so later code always sends a string, e.g. initMap("a", "1",
            // "b", null) gives {a=1, b=""}.
            String value = objects[i] == null ? "" : objects[i];

            // A repeated key keeps only its last value because HashMap.put replaces the earlier
            // entry.
            params.put(key, value);

        }


        return params;
    }


    /**
     * 文件图片压缩处理
     *
     * @param file 待压缩的图片文件
     * @return 压缩成功后的文件
     */
    public static File qualityCompress(File file) {

        // JPEG quality comes from SccaAuthConfig.PIC_QUALITY, so changing that constant affects
        // every file compressed here.
        int quality = SccaAuthConfig.PIC_QUALITY;


        // The result sits next to the source as "compress_" plus the original name; an existing
        // file with that name is overwritten because FileOutputStream truncates it.
        File outputFile = new File(file.getParentFile(), "compress_" + file.getName());
        // Precondition: the file must be an image BitmapFactory can decode, since decodeFile
        // returns null otherwise and the compress call needs a bitmap.
        Bitmap cBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first and only then written to disk in one call.
        cBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            fileOutputStream.write(outputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            outputStream.close();
        } catch (Exception e) {
            LogUtils.warn("图片压缩失败", e);
            // Any write failure becomes a RuntimeException with a short message; the original
            // cause reaches only the log.
            throw new RuntimeException("压缩失败");
        }

        return outputFile;
    }


    /**
     * 检查输入框是否为空,如果为空则提示用户
     *
     * @param context
     * @param editTexts
     * @return
     */
    public static boolean checkEditTextEmpty(Context context, EditText... editTexts) {

        // Fields are checked in argument order and the first empty one stops the scan, so the user
        // sees a single toast for the earliest empty field.
        for (EditText editText : editTexts) {

            if (TextUtils.isEmpty(editText.getText().toString())) {
                // The field's hint text is used as the toast message, so each field passed here
                // needs a hint set.
                toast(editText.getHint().toString(), context);
                return false;
            }
        }

        return true;
    }


    /**
     * 向用户展示提示框
     *
     * @param message
     * @param title
     * @param confirm
     * @param context
     */
    public static void showAlertDialog(String message, String title, String confirm, Context context) {
        // A single-button dialog whose button only dismisses it; there is no callback, so callers
        // cannot react to the tap.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 展示人脸识别服务不可用提示框
     *
     * @param context
     */
    public static void showDisableFaceTips(Context context){

        // Message text comes from SccaAuthConfig.FACE_DISABLE_TIPS, with a fixed title and button
        // label.
        showAlertDialog(SccaAuthConfig.FACE_DISABLE_TIPS, "温馨提示", "确定", context);

    }


    /**
     * 弹出确认框
     *
     * @param message
     * @param dialogListener
     * @param context
     */
    public static void showConfirmDialog(String message, DialogListener dialogListener,
                                         Context context) {
        // Delegates to the six-argument showDialog with fixed title and button labels; cancel only
        // dismisses.
        showDialog(message, "温馨提示", "确定", "取消", dialogListener, context);
    }


    public static void showDialog(String message, String title, String confirm, String cancel,
                                  DialogListener confirmListener, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A null confirmListener is allowed; the confirm button then just closes
                        // the dialog with no action.
                        if (confirmListener != null) confirmListener.confirm();
                    }
                }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .create()
                .show();
    }


    /**
     * 弹出框
     *
     * @param message
     * @param title
     * @param confirm
     * @param cancel
     * @param dialogListener
     */
    public static void showDialog(String message, String title, String confirm, String cancel,
                                  DialogListener dialogListener, DialogListener cancleBtnListener, Context context) {
        // Both buttons report through DialogListener.confirm, so the caller tells them apart only
        // by which listener object was passed in each slot.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogListener != null) dialogListener.confirm();
                    }
                }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the cancel listener runs, so the listener may
                // open another dialog without the old one still showing.
                if (cancleBtnListener != null) cancleBtnListener.confirm();
            }
        })
                .create()
                .show();
    }


    /**
     * 显示toast
     *
     * @param message
     * @param context
     */
    public static void toast(String message, Context context) {

        // Always uses LENGTH_LONG; every user message in this class, including SMS errors, goes
        // through here.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * 将JSON数据转化为LoginUserInfo并且进行base过滤
     *
     * @param loginSuccessData
     * @return
     */
    public static LoginUserInfo addLoginInfo(Context context, JSONObject loginSuccessData) {

        LoginUserInfo loginUserInfo = new LoginUserInfo();

        try {

            // If "data" or "base" is missing, getJSONObject yields null and each getJsonString on
            // that null returns "" through its catch, so a short response gives empty fields and
            // base auth "0" rather than an exception.
            JSONObject data = getJSONObject("data", loginSuccessData);

            JSONObject base = getJSONObject("base", data);

            String displayName = getJsonString("displayName", base);

            String username = getJsonString("username", base);

            String employeeMail = getJsonString("employeeMail", base);

            String baseAuth = getJsonString("publicSecurityLevel", base);

            String faceLevel = getJsonString("faceLevel", base);

            String telecomLevel = getJsonString("telecomLevel", base);

            String bankLevel = getJsonString("bankLevel", base);

            String housingFundLevel = getJsonString("housingFundLevel", base);

            String socialLevel = getJsonString("socialLevel", base);

            String driverLevel = getJsonString("driverLevel", base);

            String passportLevel = getJsonString("passportLevel", base);

            String hkmLevel = getJsonString("hkmLevel", base);

            String taiwanLevel = getJsonString("taiwanLevel", base);

            String jwtToken = getJsonString("jwtToken", loginSuccessData);

            // Each level flag is normalised: only the exact string "1" is kept as "1" and anything
            // else, including a missing key, becomes "0", so later checks can compare against "1"
            // only.
            if (!TextUtils.isEmpty(baseAuth) && "1".equals(baseAuth)) {
                loginUserInfo.setBaseAuth("1");
            } else {
                loginUserInfo.setBaseAuth("0");
            }

            if (!TextUtils.isEmpty(telecomLevel) && "1".equals(telecomLevel)) {
                loginUserInfo.setTelecomLevel("1");
            } else {
                loginUserInfo.setTelecomLevel("0");
            }

            if (!TextUtils.isEmpty(bankLevel) && "1".equals(bankLevel)) {
                loginUserInfo.setBankLevel("1");
            } else {
                loginUserInfo.setBankLevel("0");
            }

            if (!TextUtils.isEmpty(housingFundLevel) && "1".equals(housingFundLevel)) {
                loginUserInfo.setHousingFundLevel("1");
            } else {
                loginUserInfo.setHousingFundLevel("0");
            }

            if (!TextUtils.isEmpty(socialLevel) && "1".equals(socialLevel)) {
                loginUserInfo.setSocialLevel("1");
            } else {
                loginUserInfo.setSocialLevel("0");
            }

            if (!TextUtils.isEmpty(driverLevel) && "1".equals(driverLevel)) {
                loginUserInfo.setDriverLevel("1");
            } else {
                loginUserInfo.setDriverLevel("0");
            }

            if (!TextUtils.isEmpty(passportLevel) && "1".equals(passportLevel)) {
                loginUserInfo.setPassportLevel("1");
            } else {
                loginUserInfo.setPassportLevel("0");
            }

            if (!TextUtils.isEmpty(hkmLevel) && "1".equals(hkmLevel)) {
                loginUserInfo.setHkmLevel("1");
            } else {
                loginUserInfo.setHkmLevel("0");
            }

            if (!TextUtils.isEmpty(taiwanLevel) && "1".equals(taiwanLevel)) {
                loginUserInfo.setTaiwanLevel("1");
            } else {
                loginUserInfo.setTaiwanLevel("0");
            }

            if (!TextUtils.isEmpty(faceLevel) && "1".equals(faceLevel)) {
                loginUserInfo.setFaceLevel("1");
            } else {
                loginUserInfo.setFaceLevel("0");
            }


            String idNumber = "";

            String realName = "";

            String midExist = "";

            String certNo;

            String realNameMaskShow;

            String certNoMaskShow;

            JSONObject real = getJSONObject("real", data);

            // Identity fields are filled only when a "real" object with a non-empty certNo exists;
            // otherwise idNumber, realName and midExist stay "" and the id type and masked values
            // are left unset.
            if (real != null && !TextUtils.isEmpty(getJsonString("certNo", real))) {

                certNo = getJsonString("certNo", real);
                idNumber = certNo;

                realName = getJsonString("realName", real);

                midExist = getJsonString("midExist", real);

                // Read with optString directly, which is safe here because the enclosing check
                // guarantees real is not null.
                String documentType = real.optString("documentType");
                loginUserInfo.setIdType(documentType);

                realNameMaskShow = getJsonString("realNameMaskShow", real);
                certNoMaskShow = getJsonString("certNoMaskShow", real);

                loginUserInfo.setDisplaySensitiveName(realNameMaskShow);
                loginUserInfo.setDisplaySensitiveIdCard(certNoMaskShow);
            }

            // The masked phone comes from base, not real, so it is set even for users without
            // identity data.
            String mobileMaskShow = getJsonString("usernameMaskShow", base);
            loginUserInfo.setDisplaySensitivePhone(mobileMaskShow);

            loginUserInfo.setDisplayName(displayName);
            loginUserInfo.setEmployeeMail(employeeMail);
            loginUserInfo.setPhoneNumber(username);
            loginUserInfo.setJwtToken(jwtToken);
            loginUserInfo.setIdNumber(idNumber);
            loginUserInfo.setRealName(realName);
            loginUserInfo.setMidExist(midExist);

            // 未通过基础认证的用户不缓存登录信息
            if (!loginUserInfo.getBaseAuth().equals("0")) {

                // Cache order: token and account type are written first, the old login info is
                // cleared, then the new record and the raw response JSON are saved, so the cache
                // ends up holding this login's data.
                CacheUtils.addJwtToken(context, jwtToken);
                CacheUtils.addAccountType(context, AccountType.USER);
                CacheUtils.cleanLoginInfo(context);
                CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                CacheUtils.saveLoginData(context, loginSuccessData.toString());
            }
        } catch (Exception e) {
            LogUtils.warn("解析数据异常", e);
            // Any parse or cache failure is rethrown as an unchecked exception; the SMS login
            // callback in validateSmsCode catches it and reports a generic login failure.
            throw new RuntimeException("数据解析异常");
        }


        return loginUserInfo;

    }


    /**
     * 将json数据转化为OrgUserInfo并且进行级别过滤
     *
     * @param loginSuccessData
     * @return
     */
    public static OrgUserInfo addOrgUserInfo(Context context, JSONObject loginSuccessData) {

        // Unlike addLoginInfo, the organisation record is cached with no level gate, so every
        // parsed org login is stored under AccountType.MANAGER.
        OrgUserInfo orgUserInfo = new OrgUserInfo();

        try {
            JSONObject data = getJSONObject("data", loginSuccessData);

            JSONObject base = getJSONObject("base", data);

            String deptName = getJsonString("deptName", base);

            String username = getJsonString("username", base);

            String deptType = getJsonString("deptType", base);

            String deptPerson = getJsonString("deptPerson", base);

            String deptPersonCode = getJsonString("deptPersonCode", base);

            String deptPersonCodeType = getJsonString("deptPersonCodeType", base);

            String socialCreditCode = getJsonString("socialCreditCode", base);

            String level = getJsonString("level", base);

            LogUtils.debug("level：" + level);

            // Same normalisation as the personal flags: exactly "1" stays "1", any other value or
            // a missing key becomes "0".
            if (!TextUtils.isEmpty(level) && level.equals("1")) {

                orgUserInfo.setLevel("1");

            } else {
                orgUserInfo.setLevel("0");
            }

            String jwtToken = getJsonString("jwtToken", loginSuccessData);

            orgUserInfo.setDeptName(deptName);
            orgUserInfo.setUsername(username);
            orgUserInfo.setDeptType(deptType);
            orgUserInfo.setDeptPerson(deptPerson);
            orgUserInfo.setDeptPersonCode(deptPersonCode);
            orgUserInfo.setDeptPersonCodeType(deptPersonCodeType);
            orgUserInfo.setSocialCreditCode(socialCreditCode);
            orgUserInfo.setJwtToken(jwtToken);

            //敏感信息
            String usernameMaskShow = getJsonString("usernameMaskShow", base);
            String deptPersonMaskShow = getJsonString("deptPersonMaskShow", base);
            String deptPersonCodeMaskShow = getJsonString("deptPersonCodeMaskShow", base);

            orgUserInfo.setDisplaySensitiveName(deptPersonMaskShow);
            orgUserInfo.setDisplaySensitivePhone(usernameMaskShow);
            orgUserInfo.setDisplaySensitiveIdCard(deptPersonCodeMaskShow);

            // The org authenLevel field is what drives faceLevel here, using the same exact-"1"
            // rule.
            String authenLevel = getJsonString("authenLevel", base);

            if (!TextUtils.isEmpty(authenLevel) && authenLevel.equals("1")) {

                orgUserInfo.setFaceLevel("1");
            } else {
                orgUserInfo.setFaceLevel("0");
            }

            // Account type is saved before the org record and raw JSON; startAuthPage and cyberid
            // branch on this stored type.
            CacheUtils.addAccountType(context, AccountType.MANAGER);
            CacheUtils.saveOrgLoginUserInfo(context, orgUserInfo);
            CacheUtils.saveOrgLoginData(context, loginSuccessData.toString());
        } catch (Exception e) {
            LogUtils.warn("解析数据异常", e);
            throw new RuntimeException("数据解析异常");
        }
        return orgUserInfo;
    }


    /**
     * 创建文件
     *
     * @param context
     * @return
     */
    public static File createImgFile(Context context) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The second-resolution timestamp only forms the prefix, e.g. "JPEG_20240101_120000_";
        // createTempFile then adds its own unique part, so two calls in the same second still get
        // different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Files go to the app-specific external Pictures directory, which the directory check
        // below creates when it is missing.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        //创建目录
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imgFile;
        try {
            // createTempFile creates the empty file on disk and guarantees a name not already
            // present in storageDir.
            imgFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            LogUtils.warn("文件创建失败!", e);
            throw new RuntimeException("文件创建失败!");
        }

        return imgFile;
    }


    /**
     * 生成设备标识
     *
     * @return Base64编码的设备信息
     */
    public static String createXHawkClient() {
        try {
            // The decoded payload has the form
            // {"serial":…,"os":{"version":release,"type":"MANUFACTURER(MODEL)"},"app":{"version":"1.0"}},
            // with the app version fixed at "1.0".
            JSONObject client = new JSONObject();
            client.put("serial", Build.SERIAL);

            JSONObject os = new JSONObject();
            os.put("version", Build.VERSION.RELEASE);
            os.put("type", Build.MANUFACTURER.concat("(" + Build.MODEL + ")"));
            client.put("os", os);

            JSONObject app = new JSONObject();
            app.put("version", "1.0");
            client.put("app", app);

            LogUtils.debug("设备信息:" + client.toString());
            // NO_WRAP keeps the Base64 output on a single line with no trailing newline, so it can
            // be used as one header value.
            return Base64.encodeToString(client.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.warn("设备标识生成失败", e);
            // Failures are swallowed and "" is returned, so callers receive no device identifier
            // but no exception either.
            return "";
        }
    }


    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The dimension is looked up by name in the "android" package; getIdentifier returns 0
        // when no such resource exists, and getDimensionPixelSize cannot resolve id 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * 发送短信验证码
     *
     * @param username -
     * @param context  -
     * @param ret      -
     * @param smsCallBack
     */
    public static void sendSmsCode(String username, TextView ret, Context context, String rtyKey, SmsCallBack smsCallBack) {

        // Overload that always uses the registration send URL (isRegister true); rtyKey is
        // accepted but not passed on.
        sendSmsCode(username,ret,true,context,rtyKey,smsCallBack);
    }

    public static void sendSmsCode(String username, TextView ret, boolean isRegister, Context context, String rtyKey, SmsCallBack smsCallBack) {

        // The captcha verification value cached earlier by the app is sent with the request as
        // captchaVerify.
        String captchaVerifyCode = CacheUtils.getCaptchaVerifyCode(context);

        HttpCallBack callBack = new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {
                // On success the caller's callback runs first, then the toast, then a fresh
                // countdown is started on the given TextView with SMS_CODE_VALIDATE_TIME and a
                // 1000 ms interval, replacing the shared smsCountTimer reference.
                smsCallBack.success(jsonObject);
                toast(context.getResources().getString(R.string.sms_code_has_send), context);
                smsCountTimer = new SmsCountTimer(context, ret, SccaAuthConfig.SMS_CODE_VALIDATE_TIME, 1000L);
                smsCountTimer.start();
            }

            @Override
            public void fail(String errMsg) {
                // No timer is started on failure, so the button text is left as it was and the
                // user can retry at once.
                toast(errMsg, context);
                smsCallBack.fail(errMsg);
            }
        };

        Map<String, String> params = initMap("username", username, "type", "send",
                "captchaVerify", captchaVerifyCode);

        RequestUrlConfig url;


        // isRegister picks the registration send URL; false picks the login send URL.
        if (isRegister) {
            url = RequestUrlConfig.PHONE_SMS_CODE_SEND;
        } else {
            url = RequestUrlConfig.PHONE_SMS_CODE_SEND_LOGIN_URL;
        }
        HttpUtils.doPost(params, url, callBack, context);

    }

    /**
     * 校验短信验证码并登录
     *
     * @param username
     * @param context
     * @param uuid
     */
    public static void validateSmsCode(String username, Context context, String key, String uuid, String code, boolean isregister, SmsCallBack smsCallBack) {


        HttpCallBack callBack = new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {
                // The status entry is removed before parsing, so it is cleared even when the
                // response then fails to parse.
                smsSendStatus.remove(key);
                try {
                    // addLoginInfo also writes the login cache when base auth is "1", so success
                    // here can leave the user logged in as a side effect.
                    LoginUserInfo loginUserInfo = addLoginInfo(context, jsonObject);
                    smsCallBack.success(jsonObject);
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    // A parse failure is reported to the caller as a fixed login-failure message
                    // instead of the exception text.
                    smsCallBack.fail("登录失败，请稍后再试");
                }

            }

            @Override
            public void fail(String errMsg) {
                smsCallBack.fail(errMsg);
            }
        };

        // The same "auth" parameter set is used by the six-argument overload; only the URL and
        // callback handling differ.
        Map<String, String> params = initMap("username", username, "type", "auth",
                "uuid", uuid, "verificationCode", code);

        RequestUrlConfig url;

        if (isregister) {
            url = RequestUrlConfig.PHONE_SMS_CODE_SEND_LOGIN_URL;
        } else {
            url = RequestUrlConfig.PHONE_SMS_CODE_SEND_LOGIN_URL;
        }

        HttpUtils.doPost(params, url, callBack, context);

    }


    /**
     * 校验短信验证码
     *
     * @param username
     * @param context
     * @param uuid
     */
    public static void validateSmsCode(String username, Context context, String authType, String uuid, String code, SmsCallBack smsCallBack) {

        HttpCallBack callBack = new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {

                // The countdown is ended on success and on failure alike, so the send button comes
                // back after every validation attempt.
                if (smsCountTimer != null) {
                    smsCountTimer.onFinish();
                }

                smsCallBack.success(jsonObject);

            }

            @Override
            public void fail(String errMsg) {
                if (smsCountTimer != null) {
                    smsCountTimer.onFinish();
                }
                smsCallBack.fail(errMsg);
            }
        };

        Map<String, String> params = initMap("username", username, "type", "auth",
                "uuid", uuid, "verificationCode", code);

        // This overload only checks the code against PHONE_SMS_CODE_VALIDATE_URL and does not
        // parse or cache login data; authType is not sent.
        RequestUrlConfig url = RequestUrlConfig.PHONE_SMS_CODE_VALIDATE_URL;

        HttpUtils.doPost(params, url, callBack, context);

    }


    /**
     * 上传sdk认证日志数据
     *
     * @param context -
     */
    public static void uploadSDKLogData(Context context, String type, String result, String nodeDN, String message, String displayNmae) {

        LogUtils.debug("上传SDK认证数据");

        try {

            // Fire-and-forget: outcomes are only logged, and the try block keeps synchronous
            // exceptions from reaching the caller.
            HttpCallBack callBack = new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    LogUtils.debug("日志上传成功");
                }

                @Override
                public void fail(String msg) {
                    LogUtils.warn("日志上传失败:" + msg);
                }
            };

            // The operator is always SccaAuthConfig.APP_ID; type and result are passed through
            // exactly as the caller gave them.
            Map<String, String> params = initMap("type", type, "result", result, "operator",
                    SccaAuthConfig.APP_ID, "nodeDN", nodeDN, "message", message, "displayName", displayNmae);

            SccaAuthApi.commonRequest(RequestUrlConfig.SAVE_NODE_AUDIT_URL, context, params, callBack);

        } catch (Exception e) {
            LogUtils.warn("上传SDK认证数据异常", e);
        }

    }


    /**
     * 上传认证数据
     *
     * @param context -
     */
    public static void uploadAuthData(Context context, String message, String idNumber, String realName, float stValue, float ytValue, float ycValue, String displayNmae, String result, String errorCode, String msg) {

        LogUtils.debug("上传活体认证数据");

        try {

            HttpCallBack callBack = new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    LogUtils.debug("审计日志上传成功");
                }

                @Override
                public void fail(String msg) {
                    LogUtils.warn("审计日志上传失败:" + msg);
                }
            };

            // nodeDN is JSON text built by concatenation, with floats printed by Java's float
            // formatting, e.g. stValue -50 appears as "STsimilarityRate":-50.0.
            String nodeDN = "{\"userName\":\"" + realName + "\",\"identNumber\":\"" + idNumber + "\",\"STsimilarityRate\":" + stValue + ",\"YTsimilarityRate\":" + ytValue + ",\"YCsimilarityRate\":" + ycValue + ",\"os\":\"android\",\"errorcode\":\"" + errorCode + "\",\"errormsg\":\"" + msg + "\"}";

            // The audit type is fixed to "FaceAuth-Rate" for every face-related upload, including
            // both uploadFailAuthData overloads.
            Map<String, String> params = initMap("type", "FaceAuth-Rate", "result", result, "operator",
                    SccaAuthConfig.APP_ID, "nodeDN", nodeDN, "message", message, "displayName", displayNmae);

            SccaAuthApi.commonRequest(RequestUrlConfig.SAVE_NODE_AUDIT_URL, context, params, callBack);

        } catch (Exception e) {
            // Upload errors are logged only, so a failed audit never changes the face-check result
            // returned by checkFaceSimilarity.
            LogUtils.warn("上传活体认证数据异常", e);
        }

    }

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        // No new-task flag is added to the intent, so the context passed in is expected to be an
        // Activity.
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 检查人脸识别结果
     *
     * @param faceInfo
     */
    public static boolean checkFaceSimilarity(FaceCheckEntity faceInfo, String idNumber, String realName, Context activity, FaceAuthDisplayName displayName) {

        // Unwraps the enum's displayName string and delegates to the String overload.
        return checkFaceSimilarity(faceInfo, idNumber, realName, activity, displayName.displayName);
    }

    /**
     * 检查人脸识别结果
     *
     * @param faceInfo
     */
    public static boolean checkFaceSimilarity(FaceCheckEntity faceInfo, String idNumber, String realName, Context activity, String displayName) {

        LogUtils.debug("活体认证完成");

        // Error code and message from the face result are passed through unchanged into every
        // audit upload below.
        String errorCode = faceInfo.getErrorcode();

        String msg = faceInfo.getErrormsg();


        //如果使用的公安厅接口
        if (faceInfo.getData().getGadata() != null) {

            LogUtils.debug("走了公安厅认证接口,开始检查结果");

            //公安厅接口通过后直接返回true 不用验证其他接口数据
            if (faceInfo.getData().getGadata().getRetCode() == 0) {

                LogUtils.debug("公安厅认证通过，直接返回，没有相似值的");

                // Fixed -50 values fill all three similarity slots on this path.
                uploadAuthData(activity, "公安厅认证通过", idNumber, realName, -50, -50, -50, displayName, "SUCCESS", errorCode, msg);

                return true;
            } else {

                uploadAuthData(activity, "公安厅认证失败", idNumber, realName, -50, -50, -50, displayName, "FAIL", errorCode, msg);

                LogUtils.warn("公安厅认证失败:" + faceInfo.getData().getGadata().getRetMessage());

                return false;
            }

        }

        FaceCheckEntity.DataBean.Bean yt = faceInfo.getData().getYT();

        FaceCheckEntity.DataBean.Bean st = faceInfo.getData().getST();

        FaceCheckEntity.DataBean.Bean yc = faceInfo.getData().getYC();

        float ytSimilar, stSimilar, ycSimilar, ycRecommend, ytRecommend, stRecommend;

        // A missing engine result counts as 0 for logging and upload, and is also excluded from
        // the pass test by its null check.
        ytSimilar = yt == null ? 0 : yt.getSimilarity();
        stSimilar = st == null ? 0 : st.getSimilarity();
        ycSimilar = yc == null ? 0 : yc.getSimilarity();
        stRecommend = st == null ? 0 : st.getRecommend();
        ytRecommend = yt == null ? 0 : yt.getRecommend();
        ycRecommend = yc == null ? 0 : yc.getRecommend();

        // Only the st and yc scores are multiplied by 100 before comparison; yt is compared as
        // returned. E.g. st similarity 0.85 becomes 85.0, which passes against a recommend value
        // of 80.0.
        stSimilar = stSimilar * 100;
        ycSimilar = ycSimilar * 100;


        LogUtils.debug("商汤认证结果:" + stSimilar + " 推荐值:" + stRecommend);
        LogUtils.debug("依图认证结果:" + ytSimilar + " 推荐值:" + ytRecommend);
        LogUtils.debug("云从认证结果:" + ycSimilar + " 推荐值:" + ycRecommend);

        // Passing needs just one present engine whose score is strictly above its own recommend
        // value; a score equal to the recommend value does not pass.
        if ((st != null && stSimilar > stRecommend) ||
                (yt != null && ytSimilar > ytRecommend) ||
                (yc != null && ycSimilar > ycRecommend)) {

            uploadAuthData(activity, "认证成功", idNumber, realName, stSimilar, ytSimilar, ycSimilar, displayName, "SUCCESS", errorCode, msg);

            LogUtils.debug("活体认证相似度超过默认值80.0，认证成功");

            return true;
        }

        // Reached when no engine passed, including the case where all three are missing; the
        // scaled scores are still uploaded.
        uploadAuthData(activity, "认证失败", idNumber, realName, stSimilar, ytSimilar, ycSimilar, displayName, "FAIL", errorCode, msg);

        return false;
    }

    /**
     * 转换获取到JSONObject
     *
     * @param name
     * @param jsonObject
     * @return
     */
    public static JSONObject getJSONObject(String name, JSONObject jsonObject) {
        JSONObject object;
        try {
            // optJSONObject returns null for a missing or non-object value, and the catch also
            // turns a null jsonObject into null, so chained lookups never throw.
            object = jsonObject.optJSONObject(name);
        } catch (Exception e) {
            LogUtils.warn("json数据获取异常", e);
            object = null;
        }
        return object;
    }


    /**
     * 从json中获取字符串
     *
     * @param name
     * @param jsonObject
     * @return
     */
    public static String getJsonString(String name, JSONObject jsonObject) {
        String res;
        try {
            // A missing key gives "" from optString, and a null jsonObject gives "" through the
            // catch, which is why callers only test with TextUtils.isEmpty.
            res = jsonObject.optString(name);
        } catch (Exception e) {
            LogUtils.warn("json数据获取异常", e);
            res = "";
        }
        return res;
    }


    /**
     * 获取到当前sdk版本
     *
     * @return
     */
    public static String getCurrentSdkVersion() {
        return SccaAuthConfig.SDK_VERSION;
    }


    /**
     * Builds a two-field object {"code":code,"msg":msg}; the checked JSONException from put is
     * left to the caller.
     */
    public static JSONObject makeJsonObject(String code, String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    /**
     * 设置返回
     *
     * @param resultCode
     * @param msg
     * @param activity
     */
    public static void setResult(int resultCode, String msg, Activity activity) {
        // Only sets the result with a "msg" extra; the activity is not finished here, so the
        // caller still has to call finish for the result to be delivered.
        Intent intent = new Intent();
        LogUtils.debug("设置返回数据");
        intent.putExtra("msg", msg);
        activity.setResult(resultCode, intent);
    }


    /**
     * 开放人脸识别服务、网络身份认证
     *
     * @param context
     */
    public static void startAuthPage(Context context) {
        String urlPath;
        // Precondition: an account type must be cached, since equals is called on it directly;
        // USER picks the personal auth-centre path and any other value picks the org path.
        String accountType = CacheUtils.getAccountType(context);

        if (accountType.equals(AccountType.USER.name())) {

            urlPath = RequestUrlConfig.H5_PERSON_AUTH_CENTER_URL.url;

        } else {
            urlPath = RequestUrlConfig.H5_ORG_AUTHCENTER_URL.url;
        }


        // The token is read from the cached personal login info; when that is absent a toast is
        // shown instead of opening the page.
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);

        if (loginUserInfo != null) {

            // The page URL is BASE_URL + path + "?jwtToken=" + token; concat needs a non-null
            // token.
            String url = SccaAuthConfig.BASE_URL.concat(urlPath).concat("?jwtToken=").concat(loginUserInfo.getJwtToken());

            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);

        } else {
            toast("请先登录后操作", context);
        }

    }

    /**
     * 开通线下认证
     *
     * @param context
     */
    public static void startBsdtAuthPage(Context context) {
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
        if (loginUserInfo != null) {
            // The offline-auth path comes from SccaAuthConfig rather than RequestUrlConfig, but
            // the URL is built the same way.
            String url = SccaAuthConfig.BASE_URL.concat(SccaAuthConfig.OFF_LINE_AUTH_PAGE_URL).concat("?jwtToken=").concat(loginUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 个人用户更换手机号
     *
     * @param context
     */
    public static void startPersonChangePhone(Context context) {
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
        if (loginUserInfo != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_PERSON_CHANGE_PHONE_URL.url).concat("?jwtToken=").concat(loginUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 个人用户注销
     *
     * @param context
     */
    public static void startPersonLogout(Context context) {
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
        if (loginUserInfo != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_LOGOUT_URL.url).concat("?jwtToken=").concat(loginUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 企业注销
     *
     * @param context
     */
    public static void startOrgLogout(Context context) {
        OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
        if (orgUserInfo != null) {
            // Organisation logout reuses the same H5_LOGOUT_URL as personal logout and differs
            // only in taking the token from the org record.
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_LOGOUT_URL.url).concat("?jwtToken=").concat(orgUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 机构修改密码
     *
     * @param context
     */
    public static void startOrgChangePassword(Context context) {
        OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
        if (orgUserInfo != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ORG_CHANGEPASSWORD_URL.url).concat("?jwtToken=").concat(orgUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 个人用户修改密码
     *
     * @param context
     */
    public static void startPersonChangePassword(Context context) {
        LoginUserInfo orgUserInfo = CacheUtils.getLoginUserInfo(context);
        if (orgUserInfo != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_PERSON_CHANGEPWD_URL.url).concat("?jwtToken=").concat(orgUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 机构用户更换手机号
     *
     * @param context
     */
    public static void startOrgChangePhone(Context context) {
        OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
        if (orgUserInfo != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ORG_CHANGE_PHONE_URL.url).concat("?jwtToken=").concat(orgUserInfo.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 电话号码是否为11位
     *
     * @param phoneNum
     * @return
     */
    public static boolean isPhone11Num(String phoneNum) {
        // Only length and the leading "1" are checked, so "13812345678" passes, "23812345678"
        // fails, and a non-digit string such as "1abcdefghij" still passes; null input throws.
        if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否有任意一个字符串为空
     *
     * @param values
     * @return
     */
    public static boolean isAnyBlank(String... values) {
        // A null or empty element returns true; calling with no arguments returns false.
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断证件类型是否需要基础认证
     *
     * @param idType
     * @return
     */
    public static boolean personNeedBashAuth(String idType) {
        LogUtils.debug("检测的证件类型:" + idType);
        // Linear search over SccaAuthConfig.NEED_BASE_AUTH_CARD_TYPE; a null idType matches
        // nothing and returns false.
        for (String type : SccaAuthConfig.NEED_BASE_AUTH_CARD_TYPE) {
            if (type.equals(idType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIdTypeIdentity(String idType) {

        LogUtils.debug("当前证件类型为:"+idType);

        // Comparing from the constant side means a null idType simply returns false.
        if (SccaAuthConfig.IDENTITY_CARD_ID.equals(idType)) {

            return true;

        }

        return false;

    }

    public static String fetchNationImg() {
        LogUtils.debug("当前为出入境认证返回数据，进行处理");
        // Reads the best frame kept by SilentLivenessImageHolder after a silent liveness run; with
        // no frame the method returns "".
        byte[] bytes = SilentLivenessImageHolder.getImageData();
        String base64;

        if (bytes != null && bytes.length > 0) {

            LogUtils.debug("出入境返回了最佳照片.");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            Rect cc = SilentLivenessImageHolder.getFaceRect();

            // The face rectangle is clamped to the bitmap bounds, e.g. rect (-10, 20, 500, 700) on
            // a 480×640 image becomes (0, 20, 480, 640), a 480×620 crop.
            int left = cc.left;
            int top = cc.top;

            if (left < 0) {
                left = 0;
            }

            if (top < 0) {
                top = 0;
            }

            int right = cc.right;
            int bottom = cc.bottom;

            if (right > bitmap.getWidth()) {
                right = bitmap.getWidth();
            }

            if (bottom > bitmap.getHeight()) {
                bottom = bitmap.getHeight();
            }

            // Precondition: after clamping the rectangle must still have positive width and
            // height, as createBitmap rejects an empty region.
            Bitmap nb = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);


            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            nb.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);


            // NO_WRAP yields a single-line Base64 string of the cropped face.
            base64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);

        }else {
            LogUtils.debug("出入境活体认证返回图片不存在，请检查");
            base64 = "";
        }
        return base64;
    }


    public static void uploadFailAuthData(Context context, String message, String idCard, String name, FaceAuthDisplayName displayName) {

        // Fixed -20 values, result "失败回调", error code "909" and an empty message mark this upload;
        // this overload unwraps the enum's displayName.
        uploadAuthData(context, message, idCard, name, -20, -20, -20, displayName.displayName, "失败回调", "909", "");

    }

    public static void uploadFailAuthData(Context context, String message, String idCard, String name, String displayName) {

        // Same fixed values as the enum overload, taking the display name as a plain string.
        uploadAuthData(context, message, idCard, name, -20, -20, -20, displayName, "失败回调", "909", "");

    }


    /**
     * 请求权限
     *
     * @param activity
     */
    public static void requestPermissions(Activity activity) {
        // The same three permissions that checkOcrPermission tests, so a grant here makes that
        // check pass.
        String[] PERMISSIONS = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
        };

        // Below Android M runtime requests do not exist and permissions are granted at install, so
        // nothing is requested; otherwise the outcome arrives in the activity's
        // onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.requestPermissions(PERMISSIONS, SccaAuthConfig.REQUEST_PERMISSIONS_CODE.intValue());
        }
    }


    /**
     * 网络身份认证，未补录身份信息的个人用户先进行补录
     *
     * @param activity
     * @param type
     * @param bizSeq   业务流水号，长度需为32位
     * @param bizNote  业务说明，不能为空
     * @param openInstallGuide 是否打开安装引导
     * @param callBack
     */
    public static void cyberid(Activity activity, String type, String bizSeq, String bizNote, boolean openInstallGuide, OnResultListener<String> callBack) {

        String cyberId = "";

        // Precondition: an account type must be cached. USER reads the personal record, and any
        // other type reads the organisation record.
        boolean isUser = CacheUtils.getAccountType(activity).equals(AccountType.USER.name());

        if (isUser) {

            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(activity);

            if (loginUserInfo != null) {

                String midExist = loginUserInfo.getMidExist();

                // A personal user whose midExist is not exactly "1" first goes through
                // SupplementActivity, and this call returns without going further.
                if (!"1".equals(midExist)) {

                    SupplementActivity.start(activity, loginUserInfo.getRealName(), loginUserInfo.getIdNumber(), new SupplementActivity.CallBack() {
                        @Override
                        public void onResult(boolean flag, String code) {

                            if (!flag) {
                                if (callBack != null) {
                                    callBack.onResult(flag, code, "", "");
                                }
                            } else {
                                // After a successful supplement the flag is set and saved before
                                // the recursive call, so the retry takes the jwtToken branch
                                // instead of looping back into the supplement.
                                loginUserInfo.setMidExist("1");
                                CacheUtils.saveLoginUserInfo(activity,loginUserInfo);

                                SccaAuthSdkUtils.cyberid(activity, type, bizSeq, bizNote, openInstallGuide, callBack);
                            }

                        }
                    });

                    return;

                } else {

                    cyberId = loginUserInfo.getJwtToken();

                }
            }

        } else {

            OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(activity);

            if (orgUserInfo != null) {
                cyberId = orgUserInfo.getJwtToken();
            }

        }

        // An empty token, whether from no cached record or an empty jwtToken, ends the flow with
        // USERLOGINERROR before any network-identity call.
        if (TextUtils.isEmpty(cyberId)) {

            CyberError error = CyberError.USERLOGINERROR;

            // callBack must not be null: only the supplement-failure branch checks it, and every
            // later path calls it directly.
            callBack.onResult(false, error.getMsg(), error.getCode(), null);

            return;
        }


        // Step two: cyberidSecondAuth validates bizSeq and bizNote and runs WAuthService; its
        // failure code and message are passed on unchanged.
        cyberidSecondAuth(activity, type, bizSeq, bizNote, openInstallGuide, (success, message, code, result) -> {

            if (!success) {
                callBack.onResult(false, message, code, null);
            } else {

                // Step three: TransferActivity supplies a Base64 face image; if that fails,
                // GETFACEIMGERROR is reported and the server call is skipped.
                TransferActivity.start(activity, (transfer, msg, base64) -> {

                    if (!transfer) {
                        CyberError error = CyberError.GETFACEIMGERROR;
                        callBack.onResult(false, error.getMsg(), error.getCode(), null);
                    } else {
                        // Step four sends idCardAuthData and certPwdData from the WAuthService
                        // result together with the face image, type, bizSeq and bizNote to the
                        // server.
                        SccaAuthApi.cyberAuth(activity, result.getResultData().getIdCardAuthData(), base64, type, bizSeq, bizNote, result.getResultData().getCertPwdData(), new HttpCallBack() {
                            @Override
                            public void fail(String msg) {

                                CyberError error = CyberError.SERVERERROR;
                                callBack.onResult(false, msg, error.getCode(), null);

                            }

                            @Override
                            public void success(JSONObject jsonObject) {

                                String statusCode = jsonObject.optString("status");

                                String msg = jsonObject.optString("message");

                                String data = jsonObject.optString("data");

                                // Only status "0x0000" counts as success, returning the response's
                                // "data" string; any other status reports SERVERERROR with the
                                // server's message.
                                if ("0x0000".equals(statusCode)) {

                                    callBack.onResult(true, msg, CyberError.SUCC.getCode(), data);

                                } else {

                                    callBack.onResult(false, msg, CyberError.SERVERERROR.getCode(), null);
                                }
                            }
                        });
                    }
                });
            }

        });

    }


    /**
     * @param activity
     * @param type
     * @param bizSeq           业务流水号，长度需为32位
     * @param bizNote          业务说明，不能为空
     * @param openInstallGuide 是否打开安装引导
     * @param resultListener
     */
    public static void cyberidSecondAuth(Activity activity, String type, String bizSeq, String bizNote, boolean openInstallGuide, OnResultListener<Result> resultListener) {


        String appId = SccaAuthConfig.CYBERAPPID;
        String orgID = SccaAuthConfig.CYBERORGID;

            // bizSeq must be non-empty and exactly 32 characters; otherwise BIZSEQERROR is
            // reported synchronously, before any thread switch.
            if (isAnyBlank(bizSeq) || bizSeq.length() != 32) {

                CyberError error = CyberError.BIZSEQERROR;

                resultListener.onResult(false, error.getMsg(), error.getCode(), null);

                return;
            }

            // An empty or null bizNote is reported synchronously as BIZNOTEERROR.
            if (TextUtils.isEmpty(bizNote)) {

                CyberError error = CyberError.BIZNOTEERROR;

                resultListener.onResult(false, error.getMsg(), error.getCode(), null);

                return;
            }

            // just emits on the io scheduler but observeOn moves delivery to the main thread, so
            // WAuthService is created and called on the UI thread, after this method has already
            // returned.
            Observable.just(bizSeq)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // type must parse as an int; a NumberFormatException thrown inside the
                        // onNext lambda is routed by RxJava to the error lambda and reported as
                        // UNKNOWERROR.
                        WParams params = new WParams(orgID, appId, s, Integer.parseInt(type));

                        WAuthService wAuthService = new WAuthService(activity, params);
                        // SdkAuthCallback receives the install-guide flag, the activity and the
                        // listener, and delivers the WAuthService outcome through that listener.
                        wAuthService.getAuthResult(new SdkAuthCallback(
                                openInstallGuide,
                                activity,
                                resultListener));

                    }, throwable -> {
                        // Any error on the stream, including a failing constructor or parse,
                        // reaches the listener as UNKNOWERROR with null data.
                        CyberError error = CyberError.UNKNOWERROR;

                        resultListener.onResult(false, error.getMsg(), error.getCode(), null);
                    });

    }

    /**
     * data may be set even when success is false: cyberidSecondAuth passes the auth Result with
     * any failing code, and cyberid passes "" when the supplement step fails. Other failures pass
     * null.
     */
    public interface OnResultListener<T> {
        void onResult(boolean success, String msg, String code, T data);
    }
}
