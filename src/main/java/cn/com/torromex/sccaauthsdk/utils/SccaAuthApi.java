/*
 * Builds POST requests for personal and organisation login, registration, identity checks and
 * face-log uploads, each from a String map of form parameters, a RequestUrlConfig endpoint and an
 * HttpCallBack. Most methods wrap the caller's callback in an anonymous one that passes fail
 * through unchanged. On success, that wrapper may first update cached session state through
 * SccaAuthSdkUtils or CacheUtils, then forwards the response. Login-style calls cache a
 * LoginUserInfo or OrgUserInfo, and several verification calls set one level flag on the cached
 * LoginUserInfo. refreshJwtToken and the methods that build their own headers choose between the
 * two cached kinds by comparing CacheUtils.getAccountType with AccountType.USER.name(). The static
 * smsCountTimer ties sendOrgLoginSmsCode to orgSmsLogin, so the send must come first for the login
 * to end a running countdown.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;

import com.galsafen.facemanager.LoggerEntity;

import lib.json.util.JsonUtil;

import essclib.pingan.ai.request.biap.Biap;
import essclib.pingan.ai.request.biap.client.HttpClientProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * SDK的api接口类
 * <p>
 * All methods are static. Requests go through HttpUtils, except the one in getEsscAuthInfo2,
 * which calls OkHttp directly.
 */
public class SccaAuthApi {

    /**
     * Static and shared by every caller in the process. It is set only by a successful
     * sendOrgLoginSmsCode and finished by orgSmsLogin.
     */
    private static SmsCountTimer smsCountTimer;

    /**
     * Passes ticket through the doPost overload that takes an extra string argument, unlike the
     * plain overload most other methods use; phoneNumber is sent under the key username.
     */
    public static void authenFaceLogonSdk(final Context context, String phoneNumber, String uuid, String ticket, final HttpCallBack httpCallBack) {
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", phoneNumber, "uuid", uuid);
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_FACE_LOGIN_URL, ticket, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // addLoginInfo runs before the caller's success, so whatever it records is already
                // in place when the caller is notified and can be read from inside the caller's
                // handler.
                SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void bankAuth(final Context context, String username, String idNumber, String bankCardCode, String phoneNumber, String idType, final HttpCallBack httpCallBack) {
        // initMap takes alternating key and value arguments: username goes out as realName,
        // idNumber as idNo, bankCardCode as bankCard, phoneNumber as employeeMobile and idType as
        // certType.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("realName", username, "idNo", idNumber, "bankCard", bankCardCode, "employeeMobile", phoneNumber, "certType", idType);
        HttpUtils.doPost(requestParams, RequestUrlConfig.BANK_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // The cached LoginUserInfo is used without a null check, so a personal user must
                // already be cached before this request succeeds. The object is written back with
                // bank level "1" so later reads see the new flag.
                LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
                loginUserInfo.setBankLevel("1");
                CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void businessCheck(Context context, final String ownerName, final String ownerCode, final String unicode,
                                     final String companyName, final String status, final String codeType, String dataSource, final HttpCallBack httpCallBack) {
        // Only the parameter names change on the way out: ownerName becomes deptPerson, status
        // becomes deptType and codeType becomes deptPersonCodeType. The response is forwarded
        // untouched in both directions.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("deptPerson", ownerName, "deptPersonCode", ownerCode, "socialCreditCode",
                unicode, "deptName", companyName, "deptType", status, "deptPersonCodeType", codeType, "dataSource", dataSource);
        HttpUtils.doPost(requestParams, RequestUrlConfig.BUSINESS_CHECK_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);

    }

    public static void businessLogin(final Context context, String qrCode, final HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // The QR code value travels under the key qrid.
        params.put("qrid", qrCode);
        HttpUtils.doPost(params, RequestUrlConfig.BUSINESS_LOGIN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Only a status equal to "0x0000" makes addOrgUserInfo cache the organisation. Any
                // other status, including a missing one (optString yields an empty string), still
                // reaches success, so the caller must read status itself.
                if (jsonObject.optString("status").equals("0x0000")) {
                    SccaAuthSdkUtils.addOrgUserInfo(context, jsonObject);
                }
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    /**
     * 修改企业密码
     *
     * @param managerName      负责人代码
     * @param newPassword      新密码
     * @param socialCreditCode 统一社会代码
     * @param passback         异步回调
     */
    public static void changeOrgPassword(Context context, String managerName, String newPassword, String socialCreditCode, HttpCallBack passback) {
        // The callback is passed to doPost directly, with no wrapping.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("managerName", managerName, "newPassword", newPassword, "socialCreditCode", socialCreditCode);
        HttpUtils.doPost(requestParams, RequestUrlConfig.ORG_CHANGE_PASSWORD_URL, passback, context);

    }

    /**
     * 修改个人账户密码
     *
     * @param context
     * @param username     手机号
     * @param newPassword  新密码
     * @param httpCallBack
     */
    public static void changePersonPassword(Context context, String username, String newPassword, HttpCallBack httpCallBack) {
        // No old password is included.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", username, "newPassword", newPassword);
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_CHANGE_PASSWORD, httpCallBack, context);
    }

    /**
     * 注销账户
     *
     * @param context
     * @param type            注销账户的类型
     * @param deleteUserParam 注销参数
     * @param httpCallBack
     */
    public static void deleteAccount(Context context, String type, Map<String, String> deleteUserParam, HttpCallBack httpCallBack) {
        // type must be non-null because equals is called on it. AccountType.USER.name() selects
        // the personal endpoint, and every other value, known or not, goes to the organisation
        // endpoint. deleteUserParam is sent exactly as given.
        if (type.equals(AccountType.USER.name())) {
            HttpUtils.doPost(deleteUserParam, RequestUrlConfig.REMOVE_PERSON_ACCOUNT_URL, httpCallBack, context);
        } else {
            HttpUtils.doPost(deleteUserParam, RequestUrlConfig.REMOVE_ORG_ACCOUNT_URL, httpCallBack, context);
        }
    }


    /**
     * 电子签名登陆
     *
     * @param context
     * @param accessToken
     * @param httpNetCallBack
     */
    public static void doEsscAuthen(final Context context, final String accessToken, final HttpCallBack httpNetCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // A null accessToken becomes an empty string, so the security key is always present in the
        // map.
        params.put("security", accessToken != null ? accessToken : "");
        HttpUtils.doPost(params, RequestUrlConfig.ESSC_AUTHEN, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpNetCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                String level = jsonObject.optString("status");
                try {
                    // Status "0xC001" short-circuits: nothing is cached, and the caller receives
                    // the object makeJsonObject builds from "need_phone" and "1". The caller must
                    // recognise this reply by that content rather than by fail.
                    if ("0xC001".equals(level)) {
                        httpNetCallBack.success(SccaAuthSdkUtils.makeJsonObject("need_phone", "1"));
                    } else {
                        // For any other status the response is cached by addLoginInfo and reduced
                        // by faceLevel: "1" gives makeJsonObject("0", ""), any other value gives
                        // "0909". For example, faceLevel "2" yields makeJsonObject("0909", ""). A
                        // null faceLevel throws inside the try and ends in fail.
                        LoginUserInfo loginUserInfo = SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                        String faceLevel = loginUserInfo.getFaceLevel();
                        httpNetCallBack.success(SccaAuthSdkUtils.makeJsonObject(faceLevel.equals("1") ? "0" : "0909", ""));
                    }
                } catch (Exception exception) {
                    // The exception goes only to the log; the caller gets a fixed user-facing
                    // message instead of the cause.
                    LogUtils.warn("解析用户信息异常", exception);
                    httpNetCallBack.fail("登录失败，请稍后再试");
                }
            }
        }, context);
    }

    /**
     * 绑定电子签名用户
     *
     * @param context
     * @param accessToken
     * @param phoneNumber
     * @param code
     * @param uuid
     * @param httpNetCallBack
     */
    public static void doEsscBindAuthen(final Context context, String accessToken, String phoneNumber,
                                        String code, String uuid, final HttpCallBack httpNetCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Unlike doEsscAuthen, accessToken is put as given, with no empty-string substitution for
        // null.
        params.put("security", accessToken);
        params.put("phoneNumber", phoneNumber);
        params.put("code", code);
        params.put("uuid", uuid);
        HttpUtils.doPost(params, RequestUrlConfig.ESSC_BIND_AUTH, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // There is no status check here: every response the HTTP layer reports as
                    // success is parsed as a user, cached and mapped with the same faceLevel rule
                    // as doEsscAuthen.
                    LoginUserInfo loginUserInfo = SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                    String faceLevel = loginUserInfo.getFaceLevel();
                    httpNetCallBack.success(SccaAuthSdkUtils.makeJsonObject(faceLevel.equals("1") ? "0" : "0909", ""));
                } catch (Exception exception) {
                    LogUtils.warn("解析用户信息异常", exception);
                    httpNetCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String message) {
                httpNetCallBack.fail(message);
            }
        }, context);
    }

    /**
     * 身份证有效期
     *
     * @param context
     * @param certBeginDate
     * @param certEndDate
     * @param httpCallBack
     */
    public static void doIdcardVolid(Context context, String certBeginDate, String certEndDate, HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Both dates are sent as given; no format or ordering check happens on the client side.
        params.put("certBeginDate", certBeginDate);
        params.put("certEndDate", certEndDate);
        HttpUtils.doPost(params, RequestUrlConfig.IDCARD_VALID, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 扫码认证结束
     *
     * @param context
     * @param taskid
     * @param isSuccess
     * @param msg
     * @param httpCallBack
     */
    public static void doOrgRegFaceScanOver(Context context, String taskid, boolean isSuccess,
                                            String msg, HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qrId", taskid);
        // isSuccess drives two parameters together. true sends status "0x0000" with result
        // "SUCCESS", and false sends "0x0009" with "FAIL". msg is sent as message in both cases,
        // and taskid travels under qrId.
        params.put("status", isSuccess ? "0x0000" : "0x0009");
        params.put("result", isSuccess ? "SUCCESS" : "FAIL");
        params.put("message", msg);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_FACE_SCANQR_OVER, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }


    /**
     * 企业务认证
     *
     * @param context
     * @param taskid
     * @param httpCallBack
     */
    public static void doOrgRegFaceScanQR(Context context, String taskid, HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // taskid goes out under qrId, the same key doOrgRegFaceScanOver uses for it.
        params.put("qrId", taskid);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_FACE_SCANQR, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * token 校验
     *
     * @param context
     * @param token
     * @param method
     * @param httpCallBack
     */
    public static void doTokenVolid(Context context, final String token, String method, HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        // token is sent as sdkToken next to the method string, and the reply is forwarded
        // unchanged.
        params.put("sdkToken", token);
        params.put("method", method);
        HttpUtils.doPost(params, RequestUrlConfig.OPEN_PLANT_TOKEN_VALID, new HttpCallBack() {

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 驾驶证认证
     *
     * @param context
     * @param realName
     * @param idNumber
     * @param driverNo
     * @param phoneNumber
     * @param carType
     * @param httpCallBack
     */
    public static void driverAuth(final Context context, String realName, String idNumber,
                                  String driverNo, String phoneNumber, String carType,
                                  final HttpCallBack httpCallBack) {
        // The name goes under username here, while bankAuth sends it under realName. phoneNumber
        // is sent as employeeMobile, and driverNo and carType keep their names.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", realName, "idNo", idNumber, "driverNo",
                driverNo, "employeeMobile", phoneNumber, "carType", carType);
        HttpUtils.doPost(requestParams, RequestUrlConfig.DRIVER_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Same cached-user update as bankAuth, setting the driver level to "1". A cached
                // LoginUserInfo must exist, since it is used without a null check.
                LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
                loginUserInfo.setDriverLevel("1");
                CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void faceCheck(Context mContext, Map<String, String> param, HttpCallBack httpCallBack) {
        // param is sent as the caller built it; nothing is added and the callback is not wrapped,
        // so no cache is touched.
        HttpUtils.doPost(param, RequestUrlConfig.PERSON_FACE_CHECK_URL, httpCallBack, mContext);
    }

    public static void fetchBusinessCode(Context context, HttpCallBack httpCallBack){
        // Sends an empty parameter map; only the endpoint differs from fetchCountryList and
        // fetchGjjArea.
        HttpUtils.doPost(new HashMap<>(), RequestUrlConfig.FETCH_BUSINESS_CODE_URL, httpCallBack, context);
    }

    /**
     * 获取国家列表
     *
     * @param context
     * @param httpCallBack
     */
    public static void fetchCountryList(Context context, HttpCallBack httpCallBack) {
        // A new empty map is passed so doPost always receives a non-null parameter map.
        Map<String, String> requestParams = new HashMap<String, String>();
        HttpUtils.doPost(requestParams, RequestUrlConfig.FETCH_COUNTRY_LIST_URL, httpCallBack, context);
    }

    /**
     * 公积金地区接口
     */
    public static void fetchGjjArea(Context context, HttpCallBack httpCallBack){
        HttpUtils.doPost(new HashMap<>(), RequestUrlConfig.GJJ_AREA_CODE_URL, httpCallBack, context);
    }

    /**
     * 获取token
     *
     * @param context
     * @param httpCallBack
     */
    public static void fetchToken(Context context, HttpCallBack httpCallBack) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // Same empty-map pattern; the callback is passed straight through, so any token in the
        // reply is left to the caller to store.
        HttpUtils.doPost(requestParams, RequestUrlConfig.FETCH_TOKEN_URL, httpCallBack, context);
    }

    public static void genCompanyActivationInfo(Context mContext, String phone, HttpCallBack httpCallBack) {
        Map<String, String> param = new HashMap<>();
        // The phone number is sent under the key username.
        param.put("username", phone);
        HttpUtils.doPost(param, RequestUrlConfig.GET_ORG_COMPANY_INFO, httpCallBack, mContext);
    }

    /**
     * 获取电子签名的唯一id
     *
     * @param context
     * @param httpCallBack
     */
    public static void getEsscAuthInfo(Context context, Map map, final HttpCallBack httpCallBack) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // The whole caller map is serialised by JsonUtil into a single JSON string and sent as the
        // one form field param, so nested data fits in a flat form body.
        requestParams.put("param", JsonUtil.toJSONString(map));
        HttpUtils.doPost(requestParams, RequestUrlConfig.ESSC_AUTH_INFO, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 获取电子签名的唯一id
     *
     * @param context
     * @param httpCallBack
     */
    public static void getEsscAuthInfo2(Context context, Map map, final HttpCallBack httpCallBack) {
        // Two fixed entries are written into the caller's own map before serialisation, so the map
        // is changed for the caller and any existing accessKey or channelNo values are
        // overwritten.
        map.put("accessKey", "YOUR_ACCESS_KEY");
        map.put("channelNo", "2000000000");
        // The body is JSON rather than form fields, and the URL comes from
        // Biap.getInstance().getSign() instead of RequestUrlConfig. Because the request bypasses
        // HttpUtils, nothing HttpUtils would add is attached here.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtil.toJSONString(map));
        Request request = new Request.Builder().url(Biap.getInstance().getSign()).post(body).build();
        // enqueue returns at once; OkHttp delivers onFailure and onResponse on a background
        // thread, so a httpCallBack that touches views must move to the main thread itself.
        HttpClientProvider.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Throwable.getMessage can be null, so fail may receive null here.
                httpCallBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers codes 200 to 299. ResponseBody.string reads the whole body
                // and closes it, which is why this branch has no explicit close.
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    // Only the parsed map's result entry is kept, placed under data in a new
                    // JSONObject. Other top-level fields of the reply do not reach the caller.
                    Map map = JsonUtil.parseObject(data, Map.class);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("data", map.get("result"));
                        httpCallBack.success(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The unread body is closed before reporting; code remains readable
                    // afterwards. For example, a 404 reply gives fail("请求失败: 404").
                    response.close();
                    httpCallBack.fail("请求失败: " + response.code());
                }
            }
        });
    }


    /**
     * 免密登陆	get uuid
     *
     * @param phoneNumber
     * @param ticket
     * @param httpCallBack
     */
    public static void getFaceLogonUUID(Context context, String phoneNumber, String ticket, final HttpCallBack httpCallBack) {
        // Only username is sent; ticket goes through the doPost overload that accepts it, as in
        // authenFaceLogonSdk.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", phoneNumber);
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_FACE_LOGIN_GET_UUID_URL, ticket, new HttpCallBack() {
            @Override
            public void fail(String error) {
                httpCallBack.fail(error);
            }

            @Override
            public void success(JSONObject result) {
                httpCallBack.success(result);
            }
        }, context);

    }

    /**
     * 获取启动配置
     *
     * @param context
     * @param httpCallBack
     */
    public static void getSdkStartupConfig(Context context, HttpCallBack httpCallBack) {
        HashMap<String, String> requestParams = new HashMap<>();
        // Routed through commonRequest with an empty map, which ends in the same doPost call as a
        // direct request.
        commonRequest(RequestUrlConfig.SDK_STARTUP_CONFIG_URL, context, requestParams, httpCallBack);
    }

    public static void gjjAuth(final Context context, String username, String idNumber, String areaCode, String
            phoneNumber, String gjjNo, final HttpCallBack httpCallBack) {
        // areaCode and gjjNo keep their names; phoneNumber is sent as employeeMobile and idNumber
        // as idNo.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", username, "idNo", idNumber, "areaCode", areaCode,
                "employeeMobile", phoneNumber, "gjjNo", gjjNo);
        HttpUtils.doPost(requestParams, RequestUrlConfig.GJJ_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Sets the housing fund level to "1" on the cached user and saves it back. As in
                // bankAuth, a cached LoginUserInfo is required.
                LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
                loginUserInfo.setHousingFundLevel("1");
                CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void offlineRegister(Context context, Map<String, String> params, Map<String, File> files,
                                       HttpCallBack httpCallBack) {
        // params and files are handed to doPostFile as given. The files are not compressed here,
        // unlike in registCompanyByPeople.
        RequestUrlConfig url = RequestUrlConfig.OFFLINE_REGISTER_URL;
        HttpUtils.doPostFile(params, url, httpCallBack, context, files);
    }

    public static void orgAccountLogin(final Context context, String userName, String password, String unicode, String
            codeType, String validStr, final HttpCallBack httpCallBack) {
        // unicode is sent as uniscid, codeType as logintype and validStr as captchaVerify.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", userName, "password", password, "uniscid", unicode, "logintype",
                codeType, "captchaVerify", validStr);
        HttpUtils.doPost(requestParams, RequestUrlConfig.ORG_ACCOUNT_LOGIN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {

                    String errcode = jsonObject.optString("status");
                    // Caching is skipped for status "0x0010" and "0xB016". Every other status,
                    // including an empty one, is cached through addOrgUserInfo. Unless caching
                    // throws, the raw response goes to success, so the caller must inspect status.
                    if(!errcode.equals("0x0010") && !"0xB016".equals(errcode)) {
                        SccaAuthSdkUtils.addOrgUserInfo(context, jsonObject);

                    }
                    httpCallBack.success(jsonObject);
                } catch (Exception exception) {
                    LogUtils.warn("解析用户信息异常", exception);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String error) {
                // The error is logged at debug level before it is forwarded.
                LogUtils.debug(error);
                httpCallBack.fail(error);
            }
        }, context);
    }

    /**
     * 检查账户是否存在
     */
    @Deprecated
    public static void orgCompanySearch(final Context context, String searchValue, final HttpCallBack httpCallBack) {
        // searchValue is sent as socialCreditCode. Every success response is cached with
        // addOrgUserInfo without any status check.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("socialCreditCode", searchValue);
        HttpUtils.doPost(requestParams, RequestUrlConfig.ORG_SEARCH_COMPANY_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                SccaAuthSdkUtils.addOrgUserInfo(context, jsonObject);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    /**
     * 重置企业账户
     *
     * @param managerName      管理员账户名称
     * @param smsToken         短信验证码token
     * @param smsCode          短信验证码
     * @param password         管理员密码
     * @param socialCreditCode 企业统一社会代码
     * @param encryptionMethod 注册混淆方法
     * @param httpCallBack     网络请求回调
     */
    public static void orgResetPasswordNet(final Context context, String managerName,
                                           String smsToken, String smsCode, String password,
                                           String socialCreditCode, String encryptionMethod,
                                           final HttpCallBack httpCallBack) {
        // smsToken is sent as uuid and smsCode as code, and dataSource is fixed to "app".
        // encryptionMethod goes under the key isUserameEnced exactly as spelled here, and the
        // server expects that spelling.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("managerName",
                managerName, "uuid", smsToken,
                "code", smsCode,
                "password", password,
                "socialCreditCode", socialCreditCode,
                "dataSource", "app",
                "isUserameEnced", encryptionMethod);
        HttpUtils.doPost(requestParams, RequestUrlConfig.ORG_RESET_PASSWORD_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 企业短信登录
     *
     * @param ownerCode        管理员账户名称
     * @param socialCreditCode 企业统一社会代码
     * @param phone            管理员手机号
     * @param smsCode          短信验证码
     * @param httpCallBack     网络请求回调
     */
    public static void orgSmsLogin(String ownerCode, String socialCreditCode,
                                   final String phone, String smsCode,
                                   final Context context,
                                   final HttpCallBack httpCallBack) {
        // phone is sent under uuid and smsCode under verificationCode, with type fixed to "auth";
        // sendOrgLoginSmsCode uses type "send" for the sending step.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", ownerCode,
                "type", "auth",
                "socialCreditCode", socialCreditCode,
                "uuid", phone,
                "verificationCode", smsCode);
        HttpUtils.doPost(requestParams, RequestUrlConfig.ORG_SMS_LOGIN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // The shared timer is finished on success and on fail alike, so the countdown
                // started by sendOrgLoginSmsCode ends whatever the outcome. If no code was sent in
                // this process, the field is null and the check skips it.
                if (null != smsCountTimer) {
                    smsCountTimer.onFinish();
                }
                // Status "0x0010" goes straight to success without caching. Any other status is
                // cached with addOrgUserInfo first, and an exception while caching turns into fail
                // with the generic message.
                if (!jsonObject.optString("status").equals("0x0010")) {
                    try {
                        SccaAuthSdkUtils.addOrgUserInfo(context, jsonObject);
                        httpCallBack.success(jsonObject);
                    } catch (Exception exception) {
                        LogUtils.warn("解析用户信息异常", exception);
                        httpCallBack.fail("登录失败，请稍后再试");
                    }
                } else {
                    httpCallBack.success(jsonObject);
                }
            }

            @Override
            public void fail(String message) {
                if (null != smsCountTimer) {
                    smsCountTimer.onFinish();
                }
                LogUtils.debug(message);
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void passportAuth(Context context, Map<String, String> params, Map<String, File> files,
                                    HttpCallBack httpCallBack) {
        RequestUrlConfig url = RequestUrlConfig.PASSPORT_AUTH_URL;
        // Same shape as offlineRegister, aimed at PASSPORT_AUTH_URL; files are passed
        // uncompressed.
        HttpUtils.doPostFile(params, url, httpCallBack, context, files);
    }

    public static void persionRegister(final Context context, Map<String, String> param,
                                       final HttpCallBack httpCallBack) {
        HttpUtils.doPost(param, RequestUrlConfig.PERSON_REGISTER_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // The raw response text is saved first, so it is stored even when the parsing
                    // below throws.
                    CacheUtils.saveLoginData(context, jsonObject.toString());
                    // The reply is expected to hold data.base with displayName, username,
                    // employeeMail and faceLevel, plus jwtToken at the top level. A missing key
                    // makes getString throw, and a non-object data fails the cast; both end in the
                    // catch and become fail.
                    JSONObject baseObj = ((JSONObject) jsonObject.get("data")).getJSONObject("base");
                    String uname = baseObj.getString("displayName");
                    String mobileNum = baseObj.getString("username");
                    String email = baseObj.getString("employeeMail");
                    String faceLevel = baseObj.getString("faceLevel");
                    String jwtToken = jsonObject.getString("jwtToken");
                    // A fresh LoginUserInfo replaces the cached one, with realName and idNumber
                    // set to empty strings; values from an earlier cached user are not merged in.
                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                    loginUserInfo.setDisplayName(uname);
                    loginUserInfo.setEmployeeMail(email);
                    loginUserInfo.setFaceLevel(faceLevel);
                    loginUserInfo.setPhoneNumber(mobileNum);
                    loginUserInfo.setJwtToken(jwtToken);
                    loginUserInfo.setIdNumber("");
                    loginUserInfo.setRealName("");
                    CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                    httpCallBack.success(jsonObject);
                } catch (Exception exception) {
                    LogUtils.warn("解析用户信息异常", exception);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);

    }

    public static void personAlipayLogon(final Context context, String authCode, final HttpCallBack httpCallBack) {

        // The wrapper caches through addLoginInfo before notifying and turns any exception raised
        // while doing so into the generic failure message.
        HttpCallBack backListener = new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                    httpCallBack.success(jsonObject);
                } catch (Exception exception) {
                    LogUtils.warn("解析用户信息异常", exception);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String error) {
                httpCallBack.fail(error);
            }
        };
        // authCode is the only parameter sent.
        Map<String, String> requestPram = SccaAuthSdkUtils.initMap("authCode", authCode);
        HttpUtils.doPost(requestPram, RequestUrlConfig.ALIPAY_LOGIN_URL, backListener, context);
    }

    /**
     * 个人信息验证
     */
    public static void personBaseAuth(final Context context, String certType, String realName, String
            icardNumber, String phoneNumber, String verifyStatus, final HttpCallBack httpCallBack) {
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("nation", verifyStatus, "idType",
                certType, "username", realName, "idNo", icardNumber,
                "employeeMobile", phoneNumber, "location",
                "127.0.0.1", "businessType",
                SccaAuthConfig.APP_ID + "手机身份认证");
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_BASE_AUTH_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 人脸验证
     */
    public static void personFaceAuth(final Context context, String phoneNumber, String faceImgStr, final HttpCallBack httpCallBack) {
        // faceImgStr is sent as a plain form string under personPhoto; any encoding of the image
        // is the caller's job.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("phone", phoneNumber, "personPhoto", faceImgStr);
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_FACE_AUTH_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    public static void personLogin(final Context context, PersonLoginType loginType, Map<String, String> params,
                                   final HttpCallBack httpCallBack) {
        HttpCallBack backListener = new HttpCallBack() {

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // Status "0xB016" skips caching, and every other status is cached with
                    // addLoginInfo. The raw response then goes to success unless caching throws.
                    String errcode = jsonObject.optString("status");
                    if(!"0xB016".equals(errcode)) {
                        SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                    }
                    httpCallBack.success(jsonObject);
                } catch (Exception exception) {
                    LogUtils.warn("解析用户信息异常", exception);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }
        };
        // Only ACCOUNT_LOGIN sends a request. For any other loginType nothing is sent and
        // httpCallBack is never called, and a null loginType throws here.
        if (loginType.equals(PersonLoginType.ACCOUNT_LOGIN)) {
            HttpUtils.doPost(params, RequestUrlConfig.PERSON_ACCOUNT_LOGIN_URL, backListener, context);
        }
    }

    /**
     * 重置个人账户信息
     *
     * @param username     手机号
     * @param password     密码
     * @param smsToken     短信验证码Token
     * @param code         短信验证码
     * @param httpCallBack 网络请求回调
     */
    public static void personResetPasswordNet(final Context context, String username, String smsToken, String code,
                                              String password,String encryptionMethod, final HttpCallBack httpCallBack) {

        // Same key layout as orgResetPasswordNet without socialCreditCode: smsToken goes as uuid,
        // dataSource is fixed to "app", and encryptionMethod goes under isUserameEnced.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", username,
                "uuid", smsToken,
                "code", code,
                "password", password,
                "dataSource", "app",
                "isUserameEnced", encryptionMethod);
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_RESET_PASSWORD_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);

    }

    /**
     * 模糊查询接口	usercenter
     *
     * @param identify
     * @param httpCallBack
     */
    public static void personUserSearch(final Context context, final String phoneNumber, String identify, final HttpCallBack httpCallBack) {
        // identify is sent as username.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", identify);

        // phoneNumber is passed in the extra string position of doPost, the position
        // authenFaceLogonSdk uses for ticket.
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_USER_SEARCH_URL, phoneNumber, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Every success is cached through addLoginInfo with no status check.
                SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                httpCallBack.success(jsonObject);

            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void qrcodeUploadImg(Context context, Map<String, String> requestParams, final HttpCallBack httpCallBack) {
        // requestParams is sent as built, and the callback is passed straight through.
        HttpUtils.doPost(requestParams, RequestUrlConfig.AUTHENFACE_IMG_UPLOAD, httpCallBack, context);
    }

    public static void queryOrgInfoByIphoneAndOrgIDNet(final Context context, String phoneNumber, final HttpCallBack httpCallBack) {
        // The phone number is sent under username; the reply is not cached.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", phoneNumber);
        HttpUtils.doPost(requestParams, RequestUrlConfig.QUERY_ORG_INFO_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
                LogUtils.debug(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);

            }
        }, context);

    }

    public static void refreshJwtToken(final Context context, final HttpCallBack httpCallBack) {
        // Refuses early when nothing is cached for the current account type. A personal type needs
        // a LoginUserInfo, and any other type needs an OrgUserInfo. The fail call happens
        // synchronously, before this method returns.
        if(CacheUtils.getAccountType(context).equals(AccountType.USER.name())){
            if(CacheUtils.getLoginUserInfo(context) == null) {
                LogUtils.debug("当前用户没有登录");
                httpCallBack.fail("当前用户还未登录，请登录后再进行刷新");
                return;
            }
        } else {
            if(CacheUtils.getOrgLoginUserInfo(context) == null) {
                LogUtils.debug("当前企业用户没有登录");
                httpCallBack.fail("当前企业用户还未登录，请登录后再进行刷新");
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // The parameter map is empty; the request relies on what HttpUtils.doPost itself sends.
        HttpUtils.doPost(params, RequestUrlConfig.REFRESH_JWT_TOKEN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {

                // getJsonString pulls jwtToken out of the response.
                String newJwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", jsonObject);
                // The account type is read again when the reply arrives rather than captured
                // earlier, so the token goes to whichever account kind is current at that moment.
                // Only the token changes before the object is saved back.
                if(CacheUtils.getAccountType(context).equals(AccountType.USER.name())){
                    LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
                    loginUserInfo.setJwtToken(newJwtToken);
                    CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                } else {
                    OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
                    orgUserInfo.setJwtToken(newJwtToken);
                    CacheUtils.saveOrgLoginUserInfo(context, orgUserInfo);
                }

                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);

    }

    /**
     * 企业的注册 en
     *
     * @param context
     * @param loginAccount
     * @param companyName
     * @param unicode
     * @param managerName
     * @param managerCode
     * @param newsPassword
     * @param deptType
     * @param proxyName
     * @param proxyCode
     * @param xsIdcardHead
     * @param gsIdcardHead
     * @param gsIdcardSide
     * @param login_zzjg
     * @param httpCallBack
     */
    public static void registCompanyByPeople(final Context context, String loginAccount, final String companyName,
                                             String unicode, String managerName, String managerCode, String
                                                     newsPassword, String deptType,
                                             String proxyName, String proxyCode, File xsIdcardHead, File gsIdcardHead,
                                             File gsIdcardSide, File login_zzjg,
                                             final HttpCallBack httpCallBack) {
        // newsPassword is sent as password, proxyName as agentName and proxyCode as agentCertNum;
        // managerName and managerCode become deptPerson and deptPersonCode.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", loginAccount, "deptName", companyName,
								"socialCreditCode", unicode,
								"deptPerson", managerName,
								"deptPersonCode", managerCode, "password", newsPassword, "deptType",
								deptType, "agentName", proxyName,
								"agentCertNum", proxyCode);
        Map<String, File> picMap = new HashMap<String, File>();
        // Each file passes through qualityCompress on the calling thread before the request is
        // queued. The mapping is login_zzjg to orgPhotoSide, gsIdcardSide to idCardPhotoSide,
        // gsIdcardHead to idCardPhotoBack and xsIdcardHead to idCardPhotoSideByHand.
        picMap.put("orgPhotoSide", SccaAuthSdkUtils.qualityCompress(login_zzjg));
        picMap.put("idCardPhotoSide", SccaAuthSdkUtils.qualityCompress(gsIdcardSide));
        picMap.put("idCardPhotoBack", SccaAuthSdkUtils.qualityCompress(gsIdcardHead));
        picMap.put("idCardPhotoSideByHand", SccaAuthSdkUtils.qualityCompress(xsIdcardHead));

        HttpUtils.doPostFile(params, RequestUrlConfig.REGIST_COMPANY_BY_PEOPLE, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);

            }
        }, context, picMap);
    }

    /**
     * 企业注册
     *
     * @param context      上下文
     * @param companyName  企业名称
     * @param bizType      企业类型
     * @param unicode      统一社会代码
     * @param managerName  管理员账户名
     * @param managerType  管理员类型
     * @param managerCode  管理员编号
     * @param mobileNum    手机号
     * @param password     密码
     * @param dataSource   数据来源
     * @param httpCallBack http请求回调
     */
    public static void saveCompanyRegisterSmsSdk(Context context, String companyName, String bizType,
                                                 String unicode, String managerName, String managerType,
                                                 String managerCode, String mobileNum, String password, String uuid, String code,
                                                 String dataSource,String qrid, String nation,
                                                 final HttpCallBack httpCallBack) {
        // mobileNum is sent as phone, qrid as qrId, managerType as deptPersonCodeType and bizType
        // as deptType; thirteen key-value pairs in all.
        Map<String, String> param = SccaAuthSdkUtils.initMap("deptName",companyName,
                "deptType",bizType,"socialCreditCode",unicode,"deptPerson",managerName,
                "deptPersonCodeType",managerType,"deptPersonCode",managerCode,
                "phone",mobileNum,"password",password,"dataSource",dataSource,
                "uuid",uuid,"code",code,"qrId",qrid, "nation", nation);
        HttpUtils.doPost(param, RequestUrlConfig.ORG_REGISTER_COMPANY_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Every success is cached with addOrgUserInfo without a status check. context is
                // not declared final but can be captured because it is never reassigned.
                SccaAuthSdkUtils.addOrgUserInfo(context, jsonObject);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void saveFaceSdk3rdLog(Context context, LoggerEntity loggerEntity, HttpCallBack httpCallBack) {
        // bestImg is replaced in place by its length as a string, so the image itself is not
        // logged. For example, a 15000-character image becomes "15000" and a null one becomes "0".
        // The caller's LoggerEntity keeps this value afterwards.
        loggerEntity.setBestImg(String.valueOf(loggerEntity.getBestImg() == null ? 0 : loggerEntity.getBestImg().length()));
        Map<String, String> params = new HashMap<String, String>();
        // result is fixed to "SUCCESS" and displayName to "sdk3rd"; saveFaceSdkLog takes both
        // values from its caller instead.
        params.put("type", "faceSdkLog");
        params.put("result", "SUCCESS");
        params.put("operator", SccaAuthConfig.APP_ID);
        // createXHawkClient feeds both the nodeDN parameter and the X-Hawk-Client header.
        params.put("nodeDN", SccaAuthSdkUtils.createXHawkClient());
        params.put("message", JsonUtil.toJSONString(loggerEntity));
        params.put("displayName", "sdk3rd");
    
        // Headers go through the doPost overload that takes a header map, with Content-Type set to
        // form encoding to match the params.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        headers.put("AppID", SccaAuthConfig.APP_ID);
        headers.put("X-Hawk-Client", SccaAuthSdkUtils.createXHawkClient());
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        String jwtToken = "";
        // jwtToken stays empty when no user of the current account type is cached.
        // TextUtils.isEmpty covers both null and empty, so the header is added only when a real
        // token exists.
        if(CacheUtils.getAccountType(context).equals(AccountType.USER.name())){
            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
            if(loginUserInfo != null) {
                jwtToken = loginUserInfo.getJwtToken();
            }
        } else {
            OrgUserInfo orgLoginUserInfo = CacheUtils.getOrgLoginUserInfo(context);
            if(orgLoginUserInfo != null){
                jwtToken = orgLoginUserInfo.getJwtToken();
            }
        }
    
        if(!TextUtils.isEmpty(jwtToken)){
            headers.put("jwtToken", jwtToken);
        }
        // Only header names are logged, so the token value stays out of the log.
        LogUtils.debug("请求头信息:"+headers.keySet());
        HttpUtils.doPost(params, headers, RequestUrlConfig.SAVE_FACE_SDK_LOG, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    
    }
    
    public static void saveFaceSdkLog(Context context, String result, LoggerEntity loggerEntity, String displayName, HttpCallBack httpCallBack) {
        // Same in-place length substitution as saveFaceSdk3rdLog, with the same lasting effect on
        // the caller's entity.
        loggerEntity.setBestImg(String.valueOf(loggerEntity.getBestImg() == null ? 0 : loggerEntity.getBestImg().length()));
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "faceSdkLog");
        // result and displayName come from the caller. The other parameters and the headers are
        // built exactly as in saveFaceSdk3rdLog.
        params.put("result", result);
        params.put("operator", SccaAuthConfig.APP_ID);
        params.put("nodeDN", SccaAuthSdkUtils.createXHawkClient());
        params.put("message", JsonUtil.toJSONString(loggerEntity));
        params.put("displayName", displayName);
        
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        headers.put("AppID", SccaAuthConfig.APP_ID);
        headers.put("X-Hawk-Client", SccaAuthSdkUtils.createXHawkClient());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        String jwtToken = "";
        // Same token choice by account type, with nothing added when no user is cached.
        if(CacheUtils.getAccountType(context).equals(AccountType.USER.name())){
            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
            if(loginUserInfo != null) {
                jwtToken = loginUserInfo.getJwtToken();
            }
        } else {
            OrgUserInfo orgLoginUserInfo = CacheUtils.getOrgLoginUserInfo(context);
            if(orgLoginUserInfo != null){
                jwtToken = orgLoginUserInfo.getJwtToken();
            }
        }
        
        if(!TextUtils.isEmpty(jwtToken)){
            headers.put("jwtToken", jwtToken);
        }
        LogUtils.debug("请求头信息:"+headers.keySet());
        HttpUtils.doPost(params, headers, RequestUrlConfig.SAVE_FACE_SDK_LOG, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
            
            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 社保认证
     *
     * @param realName
     * @param idNumber
     * @param sbbzNo
     * @param phoneNumber
     * @param sbCardNo
     * @param httpCallBack
     */
    public static void sbAuth(final Context context, String realName, String idNumber, String sbbzNo,
                              String phoneNumber, String sbCardNo,
                              final HttpCallBack httpCallBack) {
        // The name is sent under userName with a capital N, unlike the username key used by
        // driverAuth and gjjAuth.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("userName", realName, "idNo", idNumber,
                "sbbzNo", sbbzNo, "employeeMobile",
                phoneNumber, "sbCardNo", sbCardNo);
        HttpUtils.doPost(requestParams, RequestUrlConfig.SB_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Sets the social level to "1" on the cached user; a cached LoginUserInfo must
                // exist.
                LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
                loginUserInfo.setSocialLevel("1");
                CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void searchCompanyManager(final Context context, String socialCreditCode, String username,
                                            final HttpCallBack httpCallBack) {

        // Org info is cached for every successful response.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("socialCreditCode", socialCreditCode, "username", username);
        HttpUtils.doPost(requestParams, RequestUrlConfig.ORG_SEARCH_COMPANY_MANAGER, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                SccaAuthSdkUtils.addOrgUserInfo(context, jsonObject);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void sendOrgLoginSmsCode(String ownerCode, String socialCreditCode,
                                           final TextView circleView, final Context context,
                                           final SmsCallBack callBack) {
        // type is fixed to "send" and ownerCode goes as username; orgSmsLogin later sends the code
        // with type "auth".
        Map<String, String> param = SccaAuthSdkUtils.initMap("username", ownerCode, "type", "send", "socialCreditCode", socialCreditCode);
        HttpUtils.doPost(param, RequestUrlConfig.ORG_LOGIN_SENDSMS_URL, new HttpCallBack() {
            @Override
            public void fail(String message) {
                callBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                // The caller's success runs first. Only then is a new SmsCountTimer created over
                // circleView, with SMS_CODE_VALIDATE_TIME and 1000L, started, and stored in the
                // static field for orgSmsLogin to finish. A failed send starts no timer.
                callBack.success(jsonObject);
                smsCountTimer = new SmsCountTimer(context, circleView, SccaAuthConfig.SMS_CODE_VALIDATE_TIME, 1000L);
                smsCountTimer.start();
            }
        }, context);
    }

    public static void telcomAuth(final Context context, String uuid, String authCode,
                                  String phoneNumber, final HttpCallBack httpCallBack) {

        // authCode goes out as code and phoneNumber as employeeMobile. On success the cached
        // user's telecom level is set to "1", which again requires a cached LoginUserInfo.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("uuid", uuid, "code", authCode, "employeeMobile", phoneNumber);
        HttpUtils.doPost(requestParams, RequestUrlConfig.TELCOM_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
                loginUserInfo.setTelecomLevel("1");
                CacheUtils.saveLoginUserInfo(context, loginUserInfo);
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    /**
     * 验证用户密码是否正确
     *
     * @param context
     * @param password
     * @param back
     */
    public static void verifyUserPassword(Context context, String password, HttpCallBack back) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("password", password);
        // The password is sent through commonRequest, so the reply reaches back unwrapped.
        commonRequest(RequestUrlConfig.VERYFY_USER_PASSWORD_URL, context, requestParams, back);
    }


    /**
     * 个人信息验证
     */
    public static void personBaseAuth(final Context context, String ticket, String certType, String realName,
                                      String icardNumber, String phoneNumber, String verifyStatus,
                                      final HttpCallBack httpCallBack) {
        // Same parameters as the other personBaseAuth, including the fixed location and
        // businessType, but ticket is passed through the doPost overload that accepts it.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("nation", verifyStatus, "idType",
                certType, "username", realName, "idNo", icardNumber,
                "employeeMobile", phoneNumber, "location",
                "127.0.0.1", "businessType",
                SccaAuthConfig.APP_ID + "手机身份认证");
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_BASE_AUTH_URL, ticket, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, context);
    }

    /**
     * 模糊查询接口	usercenter
     *
     * @param identify
     * @param httpCallBack
     */
    public static void personUserSearch(final Context context, String identify, final HttpCallBack httpCallBack) {
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("username", identify);

        // Same as the overload that takes phoneNumber, but uses the plain doPost with no extra
        // string; every success is still cached with addLoginInfo.
        HttpUtils.doPost(requestParams, RequestUrlConfig.PERSON_USER_SEARCH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                SccaAuthSdkUtils.addLoginInfo(context, jsonObject);
                httpCallBack.success(jsonObject);

            }

            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }
        }, context);
    }

    public static void cyberAuth(final Activity activity, String wcode, String pictureFile, String bizType, String bizNo, String bizNote, String certPwdData,
                                 final HttpCallBack httpCallBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("wcode", wcode);
        params.put("pictureFile", pictureFile);
        params.put("bizType", bizType); // 为1时需要传certPwdData
        params.put("bizNo", bizNo); // 业务单号
        params.put("bizNote", bizNote); // 业务描述
        // certPwdData is added only when bizType is "1"; otherwise the key is absent from the map,
        // not present and empty.
        if ("1".equals(bizType)) {
            params.put("certPwdData", certPwdData);
        }
        // The signature is computed after the map is complete, so signRequestSm3 sees exactly the
        // fields that are sent, including certPwdData when present. A parameter added after this
        // step would be sent but not signed.
        String signature_v2 = SM3Digest.signRequestSm3(params, SccaAuthConfig.CYBER_SECONDAUTH_SECRET);
        Map<String, String> headers = new HashMap<String, String>();
        String xhawkClient = SccaAuthSdkUtils.createXHawkClient();
        headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        // Unlike the log upload methods, this header set adds sdkVersion and signature_v2 and sets
        // no Content-Type.
        headers.put("sdkVersion", SccaAuthConfig.SDK_VERSION);
        headers.put("AppID", SccaAuthConfig.APP_ID);
        headers.put("X-Hawk-Client", xhawkClient);
        headers.put("signature_v2", signature_v2);

        String jwtToken = "";
        // Same token choice as the log methods, reading the cache through the activity as its
        // Context.
        if(CacheUtils.getAccountType(activity).equals(AccountType.USER.name())){
            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(activity);
            if(loginUserInfo != null) {
                jwtToken = loginUserInfo.getJwtToken();
            }
        } else {
            OrgUserInfo orgLoginUserInfo = CacheUtils.getOrgLoginUserInfo(activity);
            if(orgLoginUserInfo != null){
                jwtToken = orgLoginUserInfo.getJwtToken();
            }
        }
        if(!TextUtils.isEmpty(jwtToken)){
            headers.put("jwtToken", jwtToken);
        }

        LogUtils.debug("请求头信息:"+headers.keySet());

        HttpUtils.doPost(params, headers, RequestUrlConfig.CYBER_AUTH, new HttpCallBack() {
            @Override
            public void fail(String message) {
                httpCallBack.fail(message);
            }

            @Override
            public void success(JSONObject jsonObject) {
                httpCallBack.success(jsonObject);
            }
        }, activity);

    }

    /**
     * Thin pass-through that reorders its arguments into doPost's order. getSdkStartupConfig,
     * verifyUserPassword, companyChangeAuthenLevel and nationalFaceAuth all reach doPost this way.
     */
    public static void commonRequest(RequestUrlConfig url, Context context, Map<String, String> params,
                                     HttpCallBack httpCallBack) {
        HttpUtils.doPost(params, url, httpCallBack, context);
    }

    /**
     * 修改企业认证等级
     * @param context
     * @param socialCreditCode 统一社会代码
     * @param authenLevel      认证等级
     * @param httpCallBack
     */
    public static void companyChangeAuthenLevel(Context context, String socialCreditCode,final String authenLevel, HttpCallBack httpCallBack) {
        // authenLevel is sent under the key authLevel, and the reply is not cached.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("socialCreditCode",socialCreditCode,
                "authLevel", authenLevel);
        commonRequest(RequestUrlConfig.COMPANY_CHANGE_AUTHEN_LEVEL_URL, context, requestParams, httpCallBack);
    }

    public static void nationalFaceAuth(Context context, String realname, String img, String nationality,
                                        String icard, String cardtype, HttpCallBack httpCallBack) {
        // realname is sent as name, nationality as nation, icard as idNumber, cardtype as idType,
        // and the image string as personPhoto.
        Map<String, String> requestParams = SccaAuthSdkUtils.initMap("name", realname, "personPhoto", img, "nation", nationality,
                "idNumber", icard, "idType", cardtype);
        commonRequest(RequestUrlConfig.NATIONAL_FACE_AUTH_URL, context, requestParams, httpCallBack);
    }



}
