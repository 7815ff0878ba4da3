/*
 * Runs a face liveness check through one of two detection SDKs and, unless only liveness is
 * requested, posts the captured face image with a name and ID number to a comparison endpoint,
 * then reports the outcome through a SearchResultListener. One shared instance holds the per-run
 * state (activity, ID number, name, listeners). startFaceCheck fills that state, the detection
 * callback hands the image to startCompare, and the HTTP callbacks parse the response and call
 * scanSuccess or scanFail before clearCache resets the state. A build flag decides which
 * getInstance overload returns the instance, whether the global HTTP client gets an auth
 * interceptor, and which response format is parsed. EventBus subscribers relay cancel and
 * secret-key failures to the listener.
 */
package com.galsafen.facemanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;

import com.galsafen.kslib.KsManager;
import com.galsafen.securitylib.AuthInterceptor;
import com.galsafen.securitylib.SecurityAuthConfig;
import com.zhy.http.okhttp.callback.StringCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.ThreadMode;

/**
 * 人脸核验处理类，
 * 三种处理类型：
 * <p>
 * KS_SILENT、KS_ACTION：通过 KsManager 进行活体检测
 * <p>
 * YC_ACTION：启动前端活体检测页面
 */

public class FaceCompManager {

    private static final String TAG = "FaceCompManager";
    /**
     * Set only in startCompare and read by scanFail and scanSuccess to decide whether to close the
     * activity; on liveness-only runs it still holds the previous run's value or null.
     */
    ScanType type;
    private String cardId;
    private String name;
    private Activity activity;
    private SearchResultListener listener;
    private SearchLoggerListener loggerListener;
    /**
     * Created lazily inside get() under the class lock and never reset, so every caller shares one
     * instance and its per-run fields.
     */
    private static FaceCompManager manager;
    private String img64;

    private FaceCompManager() {
    }

    /**
     * Returns null when the security build flag is set, so that build must call the two-argument
     * overload. Otherwise it returns the shared instance without touching the HTTP client.
     */
    public static FaceCompManager getInstance() {
        if (com.galsafen.securitylib.BuildConfig.isSecurity) {
            return null;
        }
        return get(null, null);
    }

    /**
     * The mirror of the no-argument overload: it returns null unless the security flag is set.
     * Only this path can reach initOkHttpClient with a real context and config.
     */
    public static FaceCompManager getInstance(Context context, SecurityAuthConfig config) {
        if (com.galsafen.securitylib.BuildConfig.isSecurity) {
            return get(context, config);
        } else {
            return null;
        }

    }

    /**
     * Creates the instance once under the class lock. initOkHttpClient runs only on that first
     * creation, so a context and config passed on later calls are ignored.
     */
    private static FaceCompManager get(Context context, SecurityAuthConfig config) {
        synchronized (FaceCompManager.class) {
            if (manager == null) {
                manager = new FaceCompManager();
                if (com.galsafen.securitylib.BuildConfig.isSecurity) {
                    initOkHttpClient(context, config);
                }
            }
            return manager;
        }
    }

    /**
     * Saves the config's fresh token in the preferences file that AuthInterceptor uses, then
     * installs the global OkHttpUtils client that startCompare posts through. That client carries
     * the interceptor and 20-second connect, read and write timeouts. A null context or config
     * would throw here.
     */
    private static void initOkHttpClient(Context context, SecurityAuthConfig config) {
        SharedPreferences sp = context.getSharedPreferences(AuthInterceptor.SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(AuthInterceptor.SP_AUTH_TOKEN, config.getFreshToken()).apply();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(context, config.getUserId(), config.getImei(),
                config.getAppKey(), config.getBusKey()))
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .build();
        com.zhy.http.okhttp.OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Called after a comparison response or a network error. It drops the activity, ID number and
     * listener and unregisters from EventBus, so the next startFaceCheck can register again. Any
     * listener callback has already run by then.
     */
    private void clearCache() {
        activity = null;
        cardId = null;
        listener = null;
        img64 = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置BaseToken
     *
     * @param baseToken baseToken
     * @return FaceCompManager
     */
    public FaceCompManager setBaseToken(String baseToken) {
        // The token is appended directly to the base URL when startCompare builds the request URL.
        FaceCompNetConstant.getInstance().setFaceToken(baseToken);
        return this;
    }

    /**
     * 人脸核验
     *
     * @param activity     主activity
     * @param type         扫描类型（KS_SILENT、KS_ACTION、YC_ACTION）
     * @param compareName  比对名字
     * @param compareIdNo  比对身份证号
     * @param searchResult 返回监听
     */
    public void startFaceCheck(Activity activity, ScanType type, String compareName, String compareIdNo, SearchResultListener searchResult) {
        // The fields are stored before validation. If the ID number or name is rejected, a toast
        // is shown, the listener gets no callback and no EventBus subscription is made.
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        this.activity = activity;
        this.cardId = compareIdNo;
        this.name = compareName;
        this.listener = searchResult;
        if (!preCondition(compareIdNo)) return;
        if (TextUtils.isEmpty(compareName)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.hasNoName), Toast.LENGTH_SHORT).show();
            return;
        }
        // Registration happens only after both checks pass. A type outside the three handled
        // values starts no detection but is still registered.
        EventBus.getDefault().register(this);
        if (type == ScanType.YC_ACTION) {
            startLiveFront();
        } else if (type == ScanType.KS_ACTION || type == ScanType.KS_SILENT) {
            startKsLiveVerification(type);
        }
    }

    public void startFaceCheck(Activity activity, ScanType type, String compareName, String compareIdNo,
                               SearchResultListener searchResult, SearchLoggerListener loggerListener) {
        // loggerListener is not cleared by clearCache, so it keeps receiving entries on later runs
        // until it is replaced.
        this.loggerListener = loggerListener;
        startFaceCheck(activity, type, compareName, compareIdNo, searchResult);
    }

    /**
     * 仅做活体检测，不进行比对
     *
     * @param activity
     * @param type
     * @param listener
     * @param loggerListener
     */
    public void startFaceCheck(Activity activity, ScanType type, SearchResultListener listener, SearchLoggerListener loggerListener) {
        // Runs liveness only: no ID number or name is needed, and the result is built locally
        // instead of being posted for comparison.
        this.loggerListener = loggerListener;
        startFaceCheck(activity, type, listener);
    }

    public void startFaceCheck(Activity activity, ScanType type, SearchResultListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        this.activity = activity;
        // Empty strings instead of null, so the logger's InputInfo and any later comparison
        // parameters are never null on this path.
        this.cardId = "";
        this.name = "";
        this.listener = listener;
        // Registers without any input checks, because this overload has nothing to validate.
        EventBus.getDefault().register(this);
        if (type == ScanType.YC_ACTION) {
            startLiveFront(false);
        } else if (type == ScanType.KS_ACTION || type == ScanType.KS_SILENT) {
            startKsLiveVerification(type, false);
        }
    }

    /**
     * 校验身份证号
     *
     * @param compareIdNo id内容
     * @return 身份证合法结果
     */
    private boolean preCondition(String compareIdNo) {
        // Fails on a null or empty value or on a pattern mismatch. The toast uses the stored
        // activity, so this must run after this.activity is set.
        if (TextUtils.isEmpty(compareIdNo) || validator(compareIdNo) == 1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.idCardIllegal), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 校验身份证号格式（15位数字，或17位数字加数字/X）
     * <p>
     * 1:身份证号码不合法
     * 0:校验通过
     *
     * @param compareIdNo
     * @return
     */
    private int validator(String compareIdNo) {
        // Returns 1 for invalid and 0 for valid. Upper-casing first lets a trailing lowercase x
        // pass: 17 digits followed by x matches the second group. Sixteen digits match neither
        // group and give 1.
        int flag = 0;
        compareIdNo = compareIdNo.toUpperCase();
        Pattern pattern = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
        Matcher matcher = pattern.matcher(compareIdNo);
        if (!matcher.matches()) {
            flag = 1;
        }
        return flag;
    }

    private void startLiveFront() {
        startLiveFront(true);
    }

    /**
     * needCheck true sends a live face to startCompare. False reports liveness success directly
     * with a locally built result. The list holds the action codes passed to setLives.
     */
    private void startLiveFront(boolean needCheck) {
        // 活体检测动作列表
        ArrayList<Integer> modelList = new ArrayList<>();
        modelList.add(1005);
        modelList.add(1000);
        modelList.add(1001);
        modelList.add(1004);
        Bulider builder = new Bulider();
        FrontLiveCallback callback = new FrontLiveCallback() {
            @Override
            public void onFrontLivessFinished(byte[] bestface, String msg, byte[] nextface, String extraMsg, byte[] clipedBestface, boolean liveness) {
                LoggerEntity entity = new LoggerEntity();
                LoggerEntity.InputInfo info = new LoggerEntity.InputInfo(name, cardId);
                entity.setAlive(liveness);
                entity.setInfo(info);
                // Any one of the five values being null or empty counts as incomplete. The
                // available raw arrays are then written as text into the log entry's error
                // message.
                if (clipedBestface == null || bestface == null || TextUtils.isEmpty(msg) || nextface == null || TextUtils.isEmpty(extraMsg)) {
                    //检测数据不完整，记录错误信息
                    builder.setFaceResult(activity, 6, 0, "", "");
                    entity.setCheckSuccess(false);
                    JSONObject object = new JSONObject();
                    try {
                        if (bestface != null) {
                            object.put("bestface", Arrays.toString(bestface));
                        }
                        object.put("bestInfo", msg);
                        if (nextface != null) {
                            object.put("nextface", Arrays.toString(nextface));
                        }
                        object.put("nextInfo", extraMsg);
                        if (clipedBestface != null) {
                            object.put("clipedBestface", Arrays.toString(clipedBestface));
                        }
                        object.put("isAlive", liveness);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    entity.setErrMsg(object.toString());
                } else {
                    entity.setCheckSuccess(true);
                    if (liveness) {
                        builder.setFaceResult(activity, 5, 0, "", "");
                        // NO_WRAP keeps the Base64 text on one line, so it can be posted as a
                        // single form parameter and stored in the log entry.
                        String img64 = Base64.encodeToString(clipedBestface, Base64.NO_WRAP);
                        entity.setBestImg(img64);
                        //不比对，直接返回活体检测结果
                        if (!needCheck) {
                            // No server response exists here, so a fixed success entity is built:
                            // error code 10200, three score beans each with similarity 80 and
                            // recommend 0, plus the image.
                            FaceCheckEntity entityA = new FaceCheckEntity();
                            entityA.setErrorcode("10200");
                            entityA.setErrormsg("活体检测成功");
                            entityA.setImg64(img64);
                            FaceCheckEntity.DataBean result = new FaceCheckEntity.DataBean();
                            FaceCheckEntity.DataBean.Bean st = new FaceCheckEntity.DataBean.Bean();
                            st.setRecommend(0.0f);
                            st.setSimilarity(80.0f);
                            FaceCheckEntity.DataBean.Bean yc = new FaceCheckEntity.DataBean.Bean();
                            yc.setRecommend(0.0f);
                            yc.setSimilarity(80.0f);
                            FaceCheckEntity.DataBean.Bean yt = new FaceCheckEntity.DataBean.Bean();
                            yt.setRecommend(0.0f);
                            yt.setSimilarity(80.0f);
                            result.setST(st);
                            result.setYC(yc);
                            result.setYT(yt);
                            entityA.setData(result);
                            scanSuccess(entityA, activity);
                        } else {
                            startCompare(ScanType.YC_ACTION, img64, activity);
                        }
                    } else {
                        // A complete but non-live result only sets the screen result. The listener
                        // gets no callback, and the log entry still records checkSuccess true with
                        // alive false.
                        builder.setFaceResult(activity, 6, 0, "", "");
                    }
                }
                // Runs on every finish, after either branch, so each detection attempt produces
                // exactly one log entry when a logger is set.
                if (loggerListener != null) {
                    loggerListener.loggerResult(entity);
                }
            }
        };


        // Launches LiveActivity with the action list and a 30 passed to setLiveTime. The callback
        // above runs when that screen reports completion.
        builder.setFrontLiveFace(callback)
                .isFrontHack(true)
                .isServerLive(false)
                .isResultPage(true)
                .setPublicFilePath(null)
                .setLives(modelList, 3, true, false, Bulider.liveLevel)
                .setLiveTime(30)
                .startActivity(activity, LiveActivity.class);
    }

    private void startKsLiveVerification(ScanType scanType) {
        startKsLiveVerification(scanType, true);
    }

    private void startKsLiveVerification(ScanType scanType, boolean needCheck) {
        // Silent mode passes 1 and action mode passes 2 to startDetect; these are the only two
        // values this method sends.
        int power = 1;
        if (scanType == ScanType.KS_ACTION) {
            power = 2;
        }
        KsManager.getInstance().startDetect(activity, power, new com.megvii.meglive_sdk.listener.DetectCallback() {
            @Override
            public void onDetectFinish(String s, int code, String s1, String image) {
                // The callback codes are mapped as the inline comments describe. Each failure goes
                // to the listener, and nothing happens when the listener is null.
                if (code == -100) {
                    //获取授权码的过程中出现的问题
                    if (listener != null) {
                        listener.onGetFaceScanSecretKeyFail("获取授权码出现错误，请联系管理员");
                    }
                } else if (code == 4200) {
                    //设备不在支持列表里
                    if (listener != null) {
                        listener.searchFail("手机在不支持列表里", activity);
                    }
                } else if (code == 6000) {
                    //SDK错误原因
                    if (TextUtils.equals("INVALID_BUNDLE_ID", s1)) {
                        if (listener != null) {
                            listener.searchFail("信息验证失败，请重启程序或设备后重试", activity);
                        }
                    } else if (TextUtils.equals("NETWORK_ERROR", s1)) {
                        if (listener != null) {
                            listener.searchFail("连不上互联网，请连接上互联网后重试", activity);
                        }
                    } else if (TextUtils.equals("USER_CANCEL", s1)) {
                        if (listener != null) {
                            listener.onCompareCancel();
                        }
                    } else if (TextUtils.equals("NO_CAMERA_PERMISSION", s1)) {
                        if (listener != null) {
                            listener.searchFail("没有打开相机的权限，请开启权限后重试", activity);
                        }
                    } else if (TextUtils.equals("DEVICE_NOT_SUPPORT", s1)) {
                        if (listener != null) {
                            listener.searchFail("无法启动相机，请确认摄像头功能完好", activity);
                        }
                    } else if (TextUtils.equals("FACE_INIT_FAIL", s1)) {
                        if (listener != null) {
                            listener.searchFail("无法启动人脸识别，请稍后重试", activity);
                        }
                    } else if (TextUtils.equals("NO_WRITE_EXTERNAL_STORAGE_PERMISSION", s1)) {
                        if (listener != null) {
                            listener.searchFail("无法读取写SD卡的权限，请开启权限后重试", activity);
                        }
                    } else if (TextUtils.equals("LIVENESS_FAILURE", s1)) {
                        if (listener != null) {
                            listener.searchFail("活体失败", activity);
                        }
                    } else if (TextUtils.equals("GO_TO_BACKGROUND", s1)) {
                        if (listener != null) {
                            listener.searchFail("应用退到后台，活体检测失败", activity);
                        }
                    } else {
                        if (listener != null) {
                            listener.searchFail("6000未知错误", activity);
                        }
                    }
                } else if (code == 9000) {
                    if (listener != null) {
                        listener.searchFail("操作超时，由于用户长时间未操作，请重新操作", activity);
                    }
                } else if (code == 1000) {
                    // Code 1000 is the success case. The returned image string is posted unchanged
                    // as the img parameter when comparison is needed.
                    if (needCheck) {
                        startKsCompare(scanType, image);
                    } else {
                        // Unlike the front-flow path, this result has no score data bean, so
                        // listeners must cope with getData() returning whatever the entity
                        // defaults to.
                        FaceCheckEntity entity = new FaceCheckEntity();
                        entity.setErrorcode("10200");
                        entity.setErrormsg("活体检测成功");
                        entity.setImg64(image);
                        scanSuccess(entity, activity);
                    }

                } else {
                    // Any code not listed above gets one generic failure message.
                    if (listener != null) {
                        listener.searchFail("旷视SDK错误，请联系管理员", activity);
                    }
                }
            }
        });
    }

    /**
     * 开始比对
     *
     * @param scanType 扫描类型
     * @param img64    人脸照片
     * @param activity 主activity
     */
    private void startCompare(ScanType scanType, String img64, Activity activity) {
        // The progress dialog cannot be cancelled by the user. It is dismissed only by onError or
        // at the start of onResponse.
        com.aries.ui.widget.progress.UIProgressView progressView = new com.aries.ui.widget.progress.UIProgressView(activity, 2).setMessage("对比中...");
        progressView.setCancelable(false);
        progressView.show();
        FaceCompNetConstant netConstant = FaceCompNetConstant.getInstance();
        // The base URL and token are joined with no separator, so the base URL must already end
        // where the token belongs.
        String url = netConstant.getBaseUrl() + netConstant.getFaceToken();
        // Recorded before the request so that scanFail and scanSuccess, when called without a
        // listener, know whether to close the activity.
        type = scanType;
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(url)
                .addParams("idc", cardId)
                .addParams("img", img64)
                .addParams("name", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        FaceCompManager.this.onError(progressView, activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any exception from parsing is turned into a parse-failure report, for
                        // example a Gson syntax error or a null score. The finally block then
                        // clears state, so the listener is always called before it is set to null.
                        try {
                            progressView.dismiss();
                            if (com.galsafen.securitylib.BuildConfig.isSecurity) {
                                handleSecurityResult(response, activity, img64);
                            } else {
                                handleInternetResult(response, activity, img64);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            scanFail("数据解析异常", activity);
                        } finally {
                            clearCache();
                        }

                    }
                });
    }

    /**
     * Uses the activity stored by startFaceCheck, because the detection callback does not supply
     * one.
     */
    private void startKsCompare(ScanType scanType, String img64) {
        startCompare(scanType, img64, activity);
    }

    /**
     * Used for transport failures. Without a listener it falls back to a toast, and it always
     * clears the run state afterwards.
     */
    private void onError(com.aries.ui.widget.progress.UIProgressView progressView, Activity activity) {
        progressView.dismiss();
        if (listener != null) {
            listener.searchFail("网络出错请稍候再试", activity);
        } else {
            Toast.makeText(activity, "网络出错请稍候再试", Toast.LENGTH_SHORT).show();
        }
        clearCache();
    }

    private void handleSecurityResult(String response, Activity activity, String image) {
        // A null parse result, code -21001 (auth failure) and any code other than 0 are all
        // failures. Code 0 with no data is reported as a server error.
        FaceCheckSecurityEntity securityEntity = new Gson().fromJson(response, FaceCheckSecurityEntity.class);
        if (securityEntity == null) {
            scanFail("图片比对失败", activity);
        } else if (securityEntity.getCode() == -21001) {
            scanFail(activity.getResources().getString(R.string.authFail), activity);
        } else if (securityEntity.getCode() == 0) {
            if (securityEntity.getData() == null) {
                scanFail("服务器异常，请联系管理员", activity);
            } else {
                // The low-quality failure applies only when all four score beans exist and every
                // similarity is 0. If one is missing, for example no TX bean, the result is
                // treated as a success.
                if (securityEntity.getData().getST() != null && securityEntity.getData().getST().getSimilarity() == 0 &&
                        securityEntity.getData().getYC() != null && securityEntity.getData().getYC().getSimilarity() == 0 &&
                        securityEntity.getData().getYT() != null && securityEntity.getData().getYT().getSimilarity() == 0 &&
                        securityEntity.getData().getTX() != null && securityEntity.getData().getTX().getSimilarity() == 0) {
                    scanFail(activity.getResources().getString(R.string.imgLow), activity);
                } else {
                    // Converts the response into the common FaceCheckEntity. Only ST, YC and YT
                    // are copied, TX is dropped, and a missing bean stays null in the result.
                    FaceCheckEntity entity = new FaceCheckEntity();
                    entity.setImg64(image);
                    FaceCheckSecurityEntity.DataBean data = securityEntity.getData();
                    FaceCheckEntity.DataBean result = new FaceCheckEntity.DataBean();
                    FaceCheckEntity.DataBean.Bean st = null;
                    if (data.getST() != null) {
                        st = new FaceCheckEntity.DataBean.Bean();
                        st.setRecommend(data.getST().getRecommend());
                        st.setSimilarity(data.getST().getSimilarity());
                    }
                    FaceCheckEntity.DataBean.Bean yc = null;
                    if (data.getYC() != null) {
                        yc = new FaceCheckEntity.DataBean.Bean();
                        yc.setRecommend(data.getYC().getRecommend());
                        yc.setSimilarity(data.getYC().getSimilarity());
                    }
                    FaceCheckEntity.DataBean.Bean yt = null;
                    if (data.getYT() != null) {
                        yt = new FaceCheckEntity.DataBean.Bean();
                        yt.setRecommend(data.getYT().getRecommend());
                        yt.setSimilarity(data.getYT().getSimilarity());
                    }
                    result.setST(st);
                    result.setYC(yc);
                    result.setYT(yt);
                    entity.setData(result);
                    scanSuccess(entity, activity);
                }
            }
        } else {
            scanFail("图片比对失败", activity);
        }
    }

    private void handleInternetResult(String response, Activity activity, String image) throws Exception {
        // Same decision tree as the security handler, but the error code is compared as a string.
        // A null error code matches neither "-21001" nor "0" and falls to the final failure.
        FaceCheckEntity checkEntity = new Gson().fromJson(response, FaceCheckEntity.class);
        if (checkEntity == null) {
            scanFail("图片比对失败", activity);
        } else if (TextUtils.equals(checkEntity.getErrorcode(), "-21001")) {
            scanFail(activity.getResources().getString(R.string.authFail), activity);
        } else if (TextUtils.equals(checkEntity.getErrorcode(), "0")) {
            if (checkEntity.getData() == null) {
                scanFail("服务器异常，请联系管理员", activity);
            } else {
                // Here the low-quality failure needs three zero similarities and no Gadata. If
                // Gadata is present, all-zero scores still count as success.
                if (checkEntity.getData().getST() != null && checkEntity.getData().getST().getSimilarity() == 0 &&
                        checkEntity.getData().getYC() != null && checkEntity.getData().getYC().getSimilarity() == 0 &&
                        checkEntity.getData().getYT() != null && checkEntity.getData().getYT().getSimilarity() == 0 &&
                        checkEntity.getData().getGadata() == null) {
                    scanFail(activity.getResources().getString(R.string.imgLow), activity);
                } else {
                    // The parsed entity is passed on as it is, with only the captured image added.
                    checkEntity.setImg64(image);
                    scanSuccess(checkEntity, activity);
                }
            }
        } else {
            scanFail("图片比对失败", activity);
        }
    }

    /**
     * Fires only for events posted with this tag on the main thread, and it acts only if the
     * payload text equals the tag.
     */
    @Subscriber(tag = "onScanCancel", mode = ThreadMode.MAIN)
    public void onCancel(String msg) {
        if (TextUtils.equals("onScanCancel", msg)) {
            if (listener != null)
                listener.onCompareCancel();
        }
    }

    /**
     * Forwards whatever message the poster sends, and does nothing when no listener is set.
     */
    @Subscriber(tag = "onGetSecretFail", mode = ThreadMode.MAIN)
    public void onGetSecretFail(String msg) {
        if (listener != null)
            listener.onGetFaceScanSecretKeyFail(msg);
    }

    /**
     * A listener takes precedence. Without one, a toast is shown and the activity is closed,
     * except for the front flow, which leaves the activity open.
     */
    private void scanFail(String msg, Activity activity) {
        if (listener != null) {
            listener.searchFail(msg, activity);
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            if (type != ScanType.YC_ACTION) {
                closeActivityDelay(activity);
            }
        }
    }

    /**
     * Same listener-or-toast rule as scanFail, with a fixed success message used when no listener
     * is set.
     */
    private void scanSuccess(FaceCheckEntity response, Activity activity) {
        if (listener != null) {
            listener.searchSuccess(response, activity);
        } else {
            Toast.makeText(activity, "比对成功", Toast.LENGTH_SHORT).show();
            if (type != ScanType.YC_ACTION) {
                closeActivityDelay(activity);
            }
        }
    }

    /**
     * 函数功能:Toast提示之后，延时关闭当前页面
     */
    private void closeActivityDelay(Activity activity) {
        // The task runs on the Timer's own background thread 300 ms later. It finishes the
        // activity and then cancels the timer so that thread ends.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                activity.finish();
                timer.cancel();
            }
        };
        timer.schedule(task, 300);
    }

    /**
     * 设置域名
     *
     * @param baseUrl 域名地址
     * @return 当前对象
     */
    public FaceCompManager setBaseUrl(String baseUrl) {
        // Stored in the shared net constants and read by every later startCompare call, together
        // with the face token.
        FaceCompNetConstant.getInstance().setBaseUrl(baseUrl);
        return this;
    }
}
