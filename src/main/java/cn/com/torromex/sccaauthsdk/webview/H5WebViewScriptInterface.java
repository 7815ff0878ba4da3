/*
 * Connects JavaScript in a WebView to native Android features: camera and gallery capture, ID-card
 * OCR, face liveness checks, several third-party authorisation flows, login and logout, and simple
 * UI actions. Each @JavascriptInterface entry point takes the name of a JavaScript function and
 * starts a native flow. The flow's listener later formats a call such as name('json') and runs it
 * with evaluateJavascript on the UI thread through webView.post. Callback targets live in shared
 * state: the static jsCallBackMethodName for the camera, album, OCR, social-security and
 * business-licence flows, and faceBean.fun for the face flows, so a new request replaces the
 * target of one still running. The class is itself the OCR and face-comparison listener, so those
 * callbacks read that state instead of receiving a function name.
 */
package cn.com.torromex.sccaauthsdk.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.activity.CustomPhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.TransferActivity;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.AuthenType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.entity.Alipay;
import cn.com.torromex.sccaauthsdk.entity.BaseResult;
import cn.com.torromex.sccaauthsdk.entity.Business;
import cn.com.torromex.sccaauthsdk.entity.Image;
import cn.com.torromex.sccaauthsdk.entity.SDKVersion;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtil;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.CameraUtil;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;
import cn.com.torromex.sccaauthsdk.utils.HttpUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.PermissionResultDispatcher;
import cn.com.torromex.sccaauthsdk.utils.PermissionUtil;
import cn.com.torromex.sccaauthsdk.utils.SM3Digest;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.UriUtil;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.OpenAuthTask;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.LoggerEntity;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import essclib.pingan.ai.request.biap.Biap;

import io.reactivex.Observable;

import hc.mhis.paic.com.essclibrary.EsscSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: h5 与 web 交互
 */
public class H5WebViewScriptInterface implements SearchResultListener, OcrResultListener {


    //拍照图片的路径
    String mCamarePath;
    /**
     * Parameters of the current face request. checkFaceSimilarity, checkFaceSimilarityWithPhoto,
     * getSlientFaceImage and getSlientFaceImage3rd each replace it with a new instance. fun is the
     * JavaScript function that faceCallBack and searchSuccess call. needPhoto chooses between
     * returning the captured image and running the similarity check.
     */
    public static class FaceBean {
        public String displayName;
        public String realName;
        public String idCardNumber;
        public String fun;
        public String idType;
        public boolean needPhoto;
        public String nation;
    }

    /**
     * Receiver for the business-licence login broadcast and the manager it was registered with.
     * registerBroadcast unregisters any earlier pair before making a new one, and the receiver
     * removes itself after its first delivery.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;

    private static final String TAG = "H5WebView";

    /**
     * Stays null until a face entry point runs. searchSuccess checks for null before reading it.
     */
    public FaceBean faceBean;

    private Activity context;
    private WebView webView;

    public H5WebViewScriptInterface(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Static, so every instance of this bridge shares it. Each non-face entry point stores its
     * JavaScript callback name here, and the asynchronous listeners read it when they fire.
     * cameraCallBack and albumCallBack set it to null once they have replied.
     */
    public static String jsCallBackMethodName = "NativeCallBack";

    /**
     * Records the callback name, then launches the camera if CAMERA and WRITE_EXTERNAL_STORAGE are
     * both held, requesting them first if not. CameraUtil.openCamera returns a path, which is kept
     * in mCamarePath so cameraCallBack can find the photo later. If the user grants only some of
     * the permissions, the page gets a failure callback at once.
     */
    @JavascriptInterface
    public void openCamera(String methodName) {
        LogUtils.info("openCamera:" );
        jsCallBackMethodName = methodName;
        if (PermissionUtil.checkPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mCamarePath = CameraUtil.openCamera(context);
        } else {
            PermissionUtil.requestPermission(context, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    if (all) {
                        mCamarePath = CameraUtil.openCamera(context);
                    } else {
                        jsCallBack(jsCallBackMethodName, "", false, "请先申请权限");
                    }
                }

                @Override
                public void onDenied(@NonNull List permissions, boolean never) {
                    // A denial goes to PermissionResultDispatcher; this branch sends no JavaScript
                    // callback.
                    PermissionResultDispatcher.dispatchPermissionResult(this, permissions, never);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 相机返回，须要返回拍照后的base64
     *
     */
    @SuppressLint("CheckResult")
    public void cameraCallBack(boolean flag) {
        // Public but not a JavaScript interface, so native code calls it when the capture returns,
        // and it only produces an image after openCamera has set mCamarePath. Compression and
        // Base64 encoding run on the io scheduler, and the reply is made on the main thread. If
        // there is no path, flag is false or the file cannot be read, the map returns null.
        // RxJava's map rejects null as an error, which reaches the same "获取失败" callback as any
        // thrown exception.
        Observable.just(0)
                .map(o -> {
                    String base64 = null;
                    if (!TextUtils.isEmpty(mCamarePath) && flag) {
                        String target = CacheUtil.getImageRandomPath(context);
                        compressPicture(mCamarePath, target);
                        base64 = file2Base64(target);

                    }
                    return base64;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs only after the subscriber has handled the terminal event, so
                    // the callback below still reads jsCallBackMethodName before it is cleared.
                    // Clearing mCamarePath stops a later call from re-sending the old photo.
                    mCamarePath = null;
                    jsCallBackMethodName = null;
                })
                .subscribe(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        jsCallBack(jsCallBackMethodName, s, true, "获取成功");
                    } else {
                        jsCallBack(jsCallBackMethodName, "", false, "获取失败");
                    }
                }, throwable -> jsCallBack(jsCallBackMethodName, "", false, "获取失败"));
    }

    /**
     * H5调用原生打开相册，须要返回获取相册的base64
     *
     */
    @JavascriptInterface
    public void openAlbum(String methodName) {
        // Uses the same permission gate as openCamera, including CAMERA. The picked image comes
        // back through albumCallBack, which replies to the jsCallBackMethodName set here.
        LogUtils.info("openAlbum:");
        jsCallBackMethodName = methodName;
        if (PermissionUtil.checkPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CameraUtil.openAlbum(context);
        } else {
            PermissionUtil.requestPermission(context, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    if (all) {
                        CameraUtil.openAlbum(context);
                    } else {
                        jsCallBack(jsCallBackMethodName, "", false, "请先申请权限");
                    }
                }

                @Override
                public void onDenied(@NonNull List permissions, boolean never) {
                    PermissionResultDispatcher.dispatchPermissionResult(this, permissions, never);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 相册返回
     * @param flag
     * @param uri
     */
    @SuppressLint("CheckResult")
    public void albumCallBack(boolean flag, Uri uri) {
        // Resolves the Uri to a file path, compresses it into a new cache file and encodes it as
        // Base64, all off the main thread. Unlike cameraCallBack it clears only the callback name
        // afterwards. flag false, a null result or an exception during path resolution,
        // compression or reading all end in the "获取失败" callback.
        Observable.just(0)
                .map(o -> {
                    String base64 = null;
                    if (flag) {
                        String realPathFromUri = UriUtil.getRealPathFromUri(context, uri);
                        String target = CacheUtil.getImageRandomPath(context);
                        compressPicture(realPathFromUri, target);
                        base64 = file2Base64(target);
                    }
                    return base64;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> jsCallBackMethodName = null)
                .subscribe(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        jsCallBack(jsCallBackMethodName, s, true, "获取成功");
                    } else {
                        jsCallBack(jsCallBackMethodName, "", false, "获取失败");
                    }
                }, throwable -> jsCallBack(jsCallBackMethodName, "", false, "获取失败"));
    }

    /**
     * 对图片压缩
     *
     * @param path
     * @param target
     */
    public static void compressPicture(String path, String target) {

        // The first decode sets only inJustDecodeBounds, so it reads the dimensions without
        // allocating pixels. The second decode applies inSampleSize, and the bitmap is then scaled
        // so its longer side is at most 1024 pixels and written to target as a quality-100 JPEG.
        // Example: for 4000x3000 the ratio is 3.90625 and inSampleSize is 3, which the decoder
        // rounds down to 2 (a 2000x1500 decode). createScaledBitmap then produces 1024x768.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //设置不加载图片到
        options.inJustDecodeBounds = false;
        float sz_model = 1024;

        float width = options.outWidth;
        float height = options.outHeight;
        float ratio = 1;
        //缩放比,用高或者宽其中较大的一个数据进行计算
        if (width >= height && width > sz_model) {
            ratio = width / sz_model;
        } else if (width < height && height > sz_model) {
            ratio = height / sz_model;
        }

        if (ratio <= 0) {
            //如果算出来比例小于等于0 设为1，防止此时并未进入上面的条件，设置压缩比为0
            ratio = 1;
        }

        float nW = width / ratio;
        float nH = height / ratio;
        // The cast truncates, so 3.9 becomes 3. The final size comes from nW and nH in
        // createScaledBitmap, not from the sample size.
        options.inSampleSize = (int) ratio;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        Bitmap bitmapOk = Bitmap.createScaledBitmap(bitmap, (int) nW, (int) nH, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);

            // If target cannot be opened, the FileNotFoundException is only printed and no file is
            // written. file2Base64 then fails to open the file and returns null.
            if (bitmapOk != null) {
                bitmapOk.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Works on the image returned by SccaAuthSdkUtils.fetchNationImg for the current faceBean.
     * With needPhoto, the image goes straight back to faceBean.fun as an Image. Otherwise the
     * image is sent to SccaAuthApi.nationalFaceAuth with the name, nation, document number and
     * document type, and only pass or fail is reported. An empty image gives the "活体认证返回图片不存在"
     * failure.
     */
    public void slientFaceImage() {
        LogUtils.debug("当前为出入境类型人脸登录");
        String nationImg = SccaAuthSdkUtils.fetchNationImg();
        if (!TextUtils.isEmpty(nationImg)) {
            if (faceBean.needPhoto) {
                faceCallBack(Image.builder().imageBase64(nationImg).build(), true, "获取成功");
                return;
            }
            SccaAuthApi.nationalFaceAuth(
                context,
                faceBean.realName,
                nationImg,
                faceBean.nation,
                faceBean.idCardNumber,
                faceBean.idType,
                new HttpCallBack() {
                    @Override
                    public void fail(String message) {
                        faceCallBack(false, message);
                    }

                    @Override
                    public void success(JSONObject data) {
                        faceCallBack(true, null);
                    }
                }
            );

        } else {
            faceCallBack(false, "活体认证返回图片不存在");
        }
    }

    /**
     * Serialises a map of result and msg with fastjson and calls faceBean.fun with it. By
     * fastjson's default settings a null msg is left out of the JSON. The function name is read
     * inside the posted runnable, so it is whatever faceBean holds when the UI thread runs it.
     * Backslashes are doubled before quotes are escaped so the JSON fits in a single-quoted
     * JavaScript literal: it's becomes it\'s, and an existing \ becomes \\ without merging with an
     * added escape.
     */
    public void faceCallBack(boolean result, String msg) {
        String json = JSON.toJSONString(new HashMap<String, Object>() {{
            put("result", result);
            put("msg", msg);
        }});
        webView.post(() -> {
            webView.evaluateJavascript(String.format("%s('%s')", faceBean.fun, json.replace("\\", "\\\\").replace("'", "\\'")), value -> {

            });
        });
    }

    /**
     * Wraps data, msg and result in BaseResult and escapes them as the overload above does. Unlike
     * that overload, it builds the call string before posting, so the target function is fixed
     * when this method is called. The image replies use it, passing an Image that holds the Base64
     * picture.
     */
    public void faceCallBack(Object data, boolean result, String msg) {

        String json = BaseResult.builder()
                .data(data)
                .msg(msg)
                .result(result).build()
                .toJson();

        String jsCall = String.format("%s('%s')", faceBean.fun, json.replace("\\", "\\\\").replace("'", "\\'"));
        webView.post(() -> {
            webView.evaluateJavascript(jsCall, value -> {

            });
        });
    }

    /**
     * 定义 OP_TYPE 类型
     */
    public enum OpType {
        /**
         * The only value; jsCallBack(Object, OpType, Integer, String) writes its name into the
         * "type" field.
         */
        OCR,
    }

    /**
     * 设置全屏
     * @param isFullscreen
     */
    @JavascriptInterface
    public void fullScreen(boolean isFullscreen) {
        // Acts only when the hosting activity is an H5WebView; any other host ignores the request.
        if (context instanceof H5WebView) {
            ((H5WebView) context).setFullScreen(isFullscreen);
        }
    }

    /**
     * 设置全屏
     */
    @JavascriptInterface
    public void fullScreen() {
        //全屏
        fullScreen(true);
    }

    /**
     * 调用回调参数处理
     * @param data
     * @param resultCode
     * @param resultMessage
     */
    public void jsCallBack(Object data, OpType resultCode, Integer opType, String resultMessage) {
        // A null data is sent as an empty string. The "code" field takes the Integer argument and
        // the "type" field takes the enum's name. The target is the static jsCallBackMethodName,
        // read when the posted runnable runs on the UI thread.
        String jsonString = JSON.toJSONString(new HashMap<String, Object>() {{
            put("data", data == null ? "" : data);
            put("code", opType);
            put("type", resultCode.name());
            put("msg", resultMessage);
        }});

        //在回主线程中进行回调
        webView.post(() -> {
            //执行原生逻辑回调至H5
            String res = String.format("%s('%s')", jsCallBackMethodName, jsonString);
            webView.evaluateJavascript(res, value -> {

            });
        });
    }

    /**
     * 调用回调参数处理
     * @param data
     * @param resultCode
     * @param resultMessage
     */
    public void jsCallBack(String methodName, Object data, boolean resultCode, String resultMessage) {
        // The common reply path: builds BaseResult JSON, logs it, escapes it as faceCallBack does,
        // and sends it as methodName('json'). The string is built right away, so callers that pass
        // jsCallBackMethodName fix the target before the field can be cleared or replaced; a null
        // name is formatted literally as null('...'). evaluateJavascript must run on the UI
        // thread, hence webView.post. The empty value callback discards whatever the page returns.
        String jsonString = BaseResult.builder()
                .data(data)
                .msg(resultMessage)
                .result(resultCode)
                .build()
                .toJson();

        LogUtils.debug(jsonString);
        //执行原生逻辑回调至H5
        String res = String.format("%s('%s')", methodName, jsonString.replace("\\", "\\\\").replace("'", "\\'"));

        //在回主线程中进行回调
        webView.post(() -> {
            //必须要主线程去执行
            webView.evaluateJavascript(res, value -> {

            });
        });
    }

    @JavascriptInterface
    public void toast(String message) {
        LogUtils.debug("消息:" + message);
        // JavascriptInterface methods are called on a WebView background thread, so the toast is
        // shown through runOnUiThread.
        context.runOnUiThread(() -> SccaAuthSdkUtils.toast(message, context));
    }

    /**
     * Starts the OCR scan with this object as listener. The result comes through onSuccess,
     * onFail, onGetOCRtSecretFail or onOCRCancel, and each replies to jsCallBackMethodName. An
     * exception while starting gives an immediate "开启身份证验证失败" failure.
     */
    @JavascriptInterface
    public void idCardOcr(String stage, String methodName) {
        try {
            jsCallBackMethodName = methodName;
            OcrManager ocrManager = OcrManager.getInstance();
            ocrManager.startOcrScan(context, SccaAuthConfig.ocrType, this);
        } catch (Exception e) {
            jsCallBack(jsCallBackMethodName, "", false, "开启身份证验证失败");
        }
    }

    /**
     * 身份证拍照识别扫描
     *
     * @param methodName
     */
    @JavascriptInterface
    public void idCardOcr(String methodName) {
        // Same start sequence and failure reply as the two-argument overload.
        try {
            jsCallBackMethodName = methodName;
            OcrManager ocrManager = OcrManager.getInstance();
            ocrManager.startOcrScan(context, SccaAuthConfig.ocrType, this);
        } catch (Exception e) {
            jsCallBack(jsCallBackMethodName, "", false, "开启身份证验证失败");
        }
    }

    /**
     * 开启OCR识别
     *
     * @param methodName
     */
    @JavascriptInterface
    public void startOcr(String methodName) {
        // Same start sequence, but an exception while starting only shows a toast; the page gets
        // no callback from this method.
        try {
            jsCallBackMethodName = methodName;
            OcrManager ocrManager = OcrManager.getInstance();
            ocrManager.startOcrScan(context, SccaAuthConfig.ocrType, this);
        } catch (Exception e) {
            SccaAuthSdkUtils.toast("开启活体认证界面异常", context);
        }
    }

    /**
     * Each OCR listener callback replies to the function jsCallBackMethodName names at the moment
     * it fires, passing the library's message unchanged as msg.
     */
    @Override
    public void onGetOCRtSecretFail(String msg) {
        String msg1 = "OCR识别失败1,返回结果:" + msg.toString();
        jsCallBack(jsCallBackMethodName, "", false, msg);
    }

    @Override
    public void onFail(Activity activity, String msg) {
        String msg1 = "OCR识别失败,返回结果:" + msg.toString();
        jsCallBack(jsCallBackMethodName, "", false, msg);
        // The OCR library passes its scan activity here; finishing it returns the user to the
        // page.
        activity.finish();
    }

    @Override
    public void onSuccess(Activity activity, OcrScanResultEntity id2Entity) {
        // The whole OcrScanResultEntity is sent as data and serialised by BaseResult.
        String msg = "OCR识别成功,返回结果:" + id2Entity.toString();
        //识别成功后，返回到H5的结果
        jsCallBack(jsCallBackMethodName, id2Entity, true, "识别成功");
        activity.finish();
    }

    @Override
    public void onOCRCancel() {
        jsCallBack(jsCallBackMethodName, "", false, "用户取消");
    }

    /**
     * Face listener callbacks reply to faceBean.fun through faceCallBack. This one also shows the
     * message as a toast.
     */
    @Override
    public void onGetFaceScanSecretKeyFail(String msg) {
        SccaAuthSdkUtils.toast(msg, context);
        faceCallBack(false, msg);
    }

    @Override
    public void searchFail(String msg, Activity activity) {
        // After replying, uploads the failure with faceBean's document number, real name and
        // display name.
        faceCallBack(false, msg);
        SccaAuthSdkUtils.uploadFailAuthData(context, msg, faceBean.idCardNumber, faceBean.realName, faceBean.displayName);
    }

    @Override
    public void searchSuccess(FaceCheckEntity entity, Activity activity) {
        // With needPhoto, the FaceCheckEntity itself goes to faceBean.fun. Otherwise
        // SccaAuthSdkUtils.checkFaceSimilarity decides pass or fail. An exception during that
        // check replies failure with a null msg and shows a retry toast.
        if (faceBean == null) {
            faceCallBack(false, "活体认证失败，请重试! NULL");
            return;
        }

        if (faceBean.needPhoto) {
            jsCallBack(faceBean.fun, entity, true, "识别成功");
        } else {
            try {
                boolean check = SccaAuthSdkUtils.checkFaceSimilarity(entity, faceBean.idCardNumber, faceBean.realName, activity, faceBean.displayName);
                if (check) {
                    faceCallBack(true, null);
                    LogUtils.debug("活体认证通过，去获取登录信息，然后进行跳转");
                } else {
                    faceCallBack(false, "活体认证不通过");
                }
            } catch (Exception e) {
                LogUtils.warn("活体认证解析数据失败", e);
                faceCallBack(false, null);
                SccaAuthSdkUtils.toast("活体认证失败，请重试!", activity);
            }
        }
    }

    @Override
    public void onCompareCancel() {
        faceCallBack(false, "人脸对比取消");
    }

    /**
     * Fills a new FaceBean with needPhoto false, so a successful scan goes through the similarity
     * check in searchSuccess instead of returning the image. If OCR permissions are missing it
     * only requests them; nothing in this method starts the scan after that request.
     */
    @JavascriptInterface
    public void checkFaceSimilarity(String realName,
                                    String certNum,
                                    String certType,
                                    String nation,
                                    String fun,
                                    String displayName) {
        this.faceBean = new FaceBean();
        this.faceBean.realName = realName;
        this.faceBean.idCardNumber = certNum;
        this.faceBean.nation = nation;
        this.faceBean.fun = fun;
        this.faceBean.idType = certType;
        this.faceBean.displayName = displayName;
        this.faceBean.needPhoto = false;

        if (!SccaAuthSdkUtils.checkOcrPermission(context)) {
            SccaAuthSdkUtils.requestPermissions(context);
        } else {
            startFaceScan();
        }
    }

    /**
     * Sets needPhoto true, so searchSuccess returns the captured entity to fun instead of judging
     * it. Nation and displayName stay null here.
     */
    @JavascriptInterface
    public void checkFaceSimilarityWithPhoto(String certType, String realName, String certNum, String fun) {
        this.faceBean = new FaceBean();
        this.faceBean.realName = realName;
        this.faceBean.idCardNumber = certNum;
        this.faceBean.fun = fun;
        this.faceBean.idType = certType;
        this.faceBean.needPhoto = true;

        if (!SccaAuthSdkUtils.checkOcrPermission(context)) {
            SccaAuthSdkUtils.requestPermissions(context);
        } else {
            startFaceScan();
        }
    }

    @JavascriptInterface
    public void getSlientFaceImage(String fun) {

        // Fixes idType to "414" and needPhoto to true. Instead of startFaceScan, it uses
        // TransferActivity's three-argument callback, which supplies the picture directly. The
        // timer is stopped before replying with either an Image of the Base64 picture or the
        // failure message.
        this.faceBean = new FaceBean();
        this.faceBean.fun = fun;
        this.faceBean.idType = "414";
        this.faceBean.needPhoto = true;

        if (!SccaAuthSdkUtils.checkOcrPermission(context)) {
            SccaAuthSdkUtils.requestPermissions(context);
        } else {
            TransferActivity.start(context, (flag, message, nationPic) -> {
                stopTimer();
                if (flag) {
                    faceCallBack(Image.builder().imageBase64(nationPic).build(), true, "获取成功");
                } else {
                    faceCallBack(false, message);
                }
            });
        }
    }

    @JavascriptInterface
    public void h5close() {
        // h5close and finish both finish the hosting activity.
        context.finish();
    }

    @JavascriptInterface
    public void finish() {
        context.finish();
    }

    @JavascriptInterface
    public void h5Back() {
        // Only BaseActivity hosts respond; backAction is run on the UI thread.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) this.context;
            context.runOnUiThread(baseActivity::backAction);
        }
    }

    @JavascriptInterface
    public void toastWithDuration(String message, int duration) {
        LogUtils.debug("toastWithDuration:" + message);
        // Only a duration of exactly 2000 maps to LENGTH_SHORT; any other value, including 0,
        // gives LENGTH_LONG.
        context.runOnUiThread(() -> Toast.makeText(
                context,
                message,
                duration == 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG
        ).show());
    }

    @JavascriptInterface
    public void sdkClientInfo(String methodName) {
        try {
            // Collects the SDK and client versions, the cyberid version, an xHawkClient string,
            // the app id, the default login type and the person and org login and register types
            // parsed by AuthenType.parse, plus both agreement URLs. Any exception while building
            // replies failure with e.toString() as data.
            String sdkVersion = SccaAuthSdkUtils.getCurrentSdkVersion();
            String clientVersion = SccaAuthConfig.SDK_CLIENT_VERSION;
            String xHawkClient = SccaAuthSdkUtils.createXHawkClient();
            SDKVersion version = SDKVersion.builder()
                    .sdkClientVersion(clientVersion)
                    .sdkVersion(sdkVersion)
                    .cyberidVersion(SccaAuthSdkUtils.getCyVersion())
                    .xHawkClient(xHawkClient)
                    .appId(SccaAuthConfig.APP_ID)
                    .defaultAccountType(AuthenType.parseDefaultLoginType())
                    .personLoginTypes(AuthenType.parse(SccaAuthConfig.personLoginTypes))
                    .personRegisterTypes(AuthenType.parse(SccaAuthConfig.personRegisterTypes))
                    .orgLoginTypes(AuthenType.parse(SccaAuthConfig.orgLoginTypes))
                    .orgRegisterTypes(AuthenType.parse(SccaAuthConfig.orgRegisterTypes))
                    .userAgreeUrl(SccaAuthConfig.USER_AGREE_URL)
                    .policyAgreeUrl(SccaAuthConfig.POLICY_AGREE_URL)
                    .build();

            jsCallBack(methodName, version, true, "获取成功");
        } catch (Exception e) {
            jsCallBack(methodName, e.toString(), false, "获取失败");
        }
    }

    @JavascriptInterface
    public void openHttpUrlByDefaultBrowser(String url) {
        // Uses an ACTION_VIEW intent so the system chooses the handler. If no app handles the
        // parsed Uri, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void logout() {
        // Bridge calls arrive off the main thread, so the method re-posts itself to the UI thread
        // and returns. The second run passes this check, clears the login info, and then notifies
        // logoutCallBack or opens LoginActivity.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            context.runOnUiThread(this::logout);
            return;
        }
        SccaAuthSdkUtils.clearLoginInfo(context);
        if (SccaAuthConfig.logoutCallBack != null) {
            //调用实现的接口
            SccaAuthConfig.logoutCallBack.success();
        } else {
            //没有实现接口回调 跳转到SDK自带的登录页面
            SccaAuthSdkUtils.startActivity(context, LoginActivity.class);
        }
    }

    @JavascriptInterface
    public void removeAccount() {
        // Uses the same thread hop as logout, then deletes the stored JWT token before clearing
        // the login info.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            context.runOnUiThread(this::removeAccount);
            return;
        }
        CacheUtils.delJwtToken(context);
        SccaAuthSdkUtils.clearLoginInfo(context);
        if (SccaAuthConfig.removeAccountListener != null) {
            LogUtils.debug("有回调，执行注销回调操作");
            SccaAuthConfig.removeAccountListener.success();
        } else {
            SccaAuthSdkUtils.startActivity(context, LoginActivity.class);
        }
    }

    @JavascriptInterface
    public void saveFaceSdkLog(String entity) {
        // Parses the page's JSON into a LoggerEntity and uploads it with status "SUCCESS". The
        // upload result is only logged and never reported to the page.
        SccaAuthApi.saveFaceSdkLog(context, "SUCCESS", JSON.parseObject(entity, LoggerEntity.class), "sdk", new HttpCallBack() {
            @Override
            public void fail(String message) {
                LogUtils.info(message);
            }

            @Override
            public void success(JSONObject data) {
                LogUtils.info(data.toString());
            }
        });
    }

    @JavascriptInterface
    public void registerCallBack() {
        //暂无用
    }


    @JavascriptInterface
    public void getSlientFaceImage3rd(String token, String fun) {

        // faceBean is created before token validation so that failure replies already have a
        // target function.
        this.faceBean = new FaceBean();
        this.faceBean.fun = fun;

        // The open-platform token is validated first, and only status "0x0000" continues. Every
        // outcome is replied to fun and also uploaded through uploadSDKLogData, with a JSON string
        // that embeds the token. If OCR permissions are missing, they are requested and no reply
        // is sent.
        SccaAuthApi.doTokenVolid(context, token, "getSlientFaceImage", new HttpCallBack() {
            @Override
            public void fail(String message) {
                //记录日志
                SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", "FAIL", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + token + "\"}", message, "getSlientFaceImage");
                faceCallBack(false, message);
            }

            @Override
            public void success(JSONObject data) {
                if ("0x0000".equals(data.optString("status"))) {
                    faceBean.idType = "414";
                    faceBean.needPhoto = true;

                    if (!SccaAuthSdkUtils.checkOcrPermission(context)) {
                        SccaAuthSdkUtils.requestPermissions(context);
                    } else {
                        TransferActivity.start(context, (flag, message, nationPic) -> {
                            stopTimer();
                            if (flag) {
                                faceCallBack(Image.builder().imageBase64(nationPic).build(), true, "获取成功");
                                //记录日志
                                SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", "SUCCESS", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + token + "\"}", message, "getSlientFaceImage");

                            } else {
                                faceCallBack(false, message);
                                //记录日志
                                SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", "FAIL", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + token + "\"}", message, "getSlientFaceImage");

                            }
                        });
                    }
                } else {
                    String message = data.optString("message");
                    //记录日志
                    SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", "FAIL", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + token + "\"}", message, "getSlientFaceImage");
                    faceCallBack(false, message);
                }
            }
        });

    }

    /**
     * 停止计时器
     */
    @JavascriptInterface
    public void stopTimer() {
        // Sets the flag on an H5WebView host; native flows call this just before replying to the
        // page.
        if (context instanceof H5WebView) {
            H5WebView h5WebView = (H5WebView) this.context;
            h5WebView.isStopTimer = true;
        }
    }

    public void startFaceScan() {
        // TransferActivity runs first, and its onResult flag decides the path; false is treated as
        // a cancelled comparison. For identity document types, FaceCompManager runs the check with
        // this object as listener, so the outcome arrives in searchSuccess, searchFail or
        // onCompareCancel, and the extra lambda uploads each log entity. Other types start
        // SilentLivenessActivity with SENSE_TIME_REQUEST_CODE, whose result returns through the
        // host activity's result mechanism, not through this class's listeners.
        TransferActivity.start(
                context,
                new TransferActivity.RsCallBack() {
                    @Override
                    public void onResult(boolean flag) {
                        if (flag) {
                            Activity activity = context;
                            boolean identity = SccaAuthSdkUtils.isIdTypeIdentity(faceBean.idType);
                            // 如果是身份证件，则进行离线活检，否则调用原生活体检测
                            if (identity) {
                                FaceCompManager.getInstance()
                                .startFaceCheck(context, SccaAuthConfig.scanType, faceBean.realName, faceBean.idCardNumber, H5WebViewScriptInterface.this, u -> {
                                    SccaAuthApi.saveFaceSdkLog(H5WebViewScriptInterface.this.context, "SUCCESS", u, "sdk", new HttpCallBack() {
                                        @Override
                                        public void fail(String message) {
                                            LogUtils.info(message);
                                        }

                                        @Override
                                        public void success(JSONObject data) {
                                            LogUtils.info(data.toString());
                                        }
                                    });
                                });
                            } else {
                                // 需要调用原生 活体检测API 去活检
                                activity.startActivityForResult(
                                        new Intent(activity, SilentLivenessActivity.class),
                                        SccaAuthConfig.SENSE_TIME_REQUEST_CODE
                                );
                            }
                        } else {
                            onCompareCancel();
                        }
                    }
                }
        );
    }

    /**
     * 调用cyberid二次验证认证
     *
     * @param authType
     * @param bizSeq
     * @param bizNote
     */
    @JavascriptInterface
    public void cyberidLogon(String authType, String bizSeq, String bizNote, String guide, String methodName) {
        // guide counts as true only for the exact string "true"; "TRUE" or "1" count as false. The
        // timer stops before the page receives the raw result object.
        SccaAuthSdkUtils.cyberidSecondAuth(context, authType, bizSeq, bizNote, "true".equals(guide), (success, msg, code, result) -> {

            //关闭计时器
            stopTimer();
            //认证完成后，告诉H5认证结果
            jsCallBack(methodName, result, success, msg);
        });
    }

    @JavascriptInterface
    public void getCyberidVersion(String methodName) {
        // Always replies success with whatever version string getCyVersion returns.
        jsCallBack(methodName, SccaAuthSdkUtils.getCyVersion(), true, "获取成功");
    }

    /**
     * 调用cyberid二次验证认证
     *
     * @param authType
     * @param bizSeq
     * @param bizNote
     */
    @JavascriptInterface
    public void cyberidLogon3rd(String authType,
                                String bizSeq,
                                String bizNote,
                                String openInstallGuide,
                                String openPlantFormToken,
                                String jsCallBackMethodName) {

        // The jsCallBackMethodName parameter hides the static field, so these replies go to the
        // name passed here and other flows cannot redirect them. Only token status "0x0000" runs
        // cyberidSecondAuth. On completion the upload log carries the result code (empty if there
        // is no result) instead of the message.
        SccaAuthApi.doTokenVolid(context, openPlantFormToken, "cyberidLogon", new HttpCallBack() {
            @Override
            public void fail(String message) {
                //记录日志
                SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", "FAIL", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + openPlantFormToken + "\"}", message, "cyberidLogon");
                jsCallBack(jsCallBackMethodName, "", false, message);
            }

            @Override
            public void success(JSONObject data) {
                if ("0x0000".equals(data.optString("status"))) {
                    SccaAuthSdkUtils.cyberidSecondAuth(context, authType, bizSeq, bizNote, "true".equals(openInstallGuide), (success, msg, code, result) -> {
                        //关闭计时器
                        stopTimer();

                        String message = msg;
                        String resultCode = "";
                        if (result != null && !TextUtils.isEmpty(result.getResultCode())) {
                            resultCode = result.getResultCode();
                        }

                        //记录日志
                        SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", success ? "SUCCESS" : "FAIL", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + openPlantFormToken + "\"}", resultCode, "cyberidLogon");


                        //认证完成后，告诉H5认证结果
                        jsCallBack(jsCallBackMethodName, result, success, message);
                    });
                } else {
                    String message = data.optString("message");
                    //记录日志
                    SccaAuthSdkUtils.uploadSDKLogData(context, "sdklog", "FAIL", "{\"os\":\"android\" ,\"open_plantform_token\":\"" + openPlantFormToken + "\"}", message, "cyberidLogon");
                    jsCallBack(jsCallBackMethodName, "", false, message);
                }
            }
        });

    }


    /**
     * 调用cyberid 验签
     *
     * @param text
     * @param methodName
     */
    @JavascriptInterface
    public void cyberidsm3Sign(String text, String methodName) {
        // Prepends the configured secret to text and takes the SM3 digest of the joined string.
        // For text "abc" the digest covers secret+"abc". The reply always reports success.
        String cipher = SccaAuthConfig.CYBER_SECONDAUTH_SECRET + text;
        String result = SM3Digest.sm3Encry(cipher);
        //SM3摘要
        jsCallBack(methodName, result, true, "获取成功");
    }

    /**
     * 支付宝授权登录
     *
     * @param methodName
     */
    @JavascriptInterface
    public void alipayLogon(String methodName) {
        Map<String, String> map = new HashMap<>();
        map.put("url", SccaAuthConfig.ALIPAY_AUTH_URL);
        // The package name and suffix are joined with no separator: "com.example.app" becomes
        // "com.example.appalipay_login".
        String scheme = context.getPackageName().concat("alipay_login");
        new OpenAuthTask(context).execute(scheme, OpenAuthTask.BizType.AccountAuth, map, (code, memo, bundle) -> {
            stopTimer();
            // Only OpenAuthTask.OK proceeds. The reply counts as success only when isEmpty finds
            // all five bundle values present; the library's memo becomes msg.
            if (code == OpenAuthTask.OK) {
                String authCode = bundle.getString("auth_code");
                String resultCode = bundle.getString("result_code");
                String state = bundle.getString("state");
                String appId = bundle.getString("app_id");
                String scope = bundle.getString("scope");
                Alipay alipay = Alipay.builder()
                        .result_code(resultCode)
                        .app_id(appId)
                        .scope(scope)
                        .auth_code(authCode)
                        .state(state)
                        .build();
                if (isEmpty(alipay)) {
                    jsCallBack(methodName, "", false, "获取失败");
                } else {
                    jsCallBack(methodName, alipay, true, memo);
                }
            } else {
                jsCallBack(methodName, "", false, memo);
            }
        }, true);
    }

    /**
     * 社保卡授权登录
     *
     * @param methodName
     */
    @JavascriptInterface
    public void esscLogon(String methodName) {
        jsCallBackMethodName = methodName;
        Map<String, Object> map = new HashMap<>();
        // Requests signed authorisation parameters from the backend with isIndep "1" and passes
        // the response's "data" string to esscImpowerLogin. A response without "data" makes
        // getString throw, which gives the "数据解析错误" reply.
        map.put("isIndep", "1");
        //请求后台数据

        SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
            @Override
            public void fail(String message) {
                LogUtils.debug(message);
                SccaAuthSdkUtils.toast(message, context);
                jsCallBack(jsCallBackMethodName, "", false, message);
            }

            @Override
            public void success(JSONObject data) {
                try {
                    String signValue = data.getString("data");
                    LogUtils.debug("SBKSignUtilEssDemon：" + String.format("data:%s", signValue));
                    esscImpowerLogin(context, signValue);
                } catch (Exception e) {
                    jsCallBack(jsCallBackMethodName, "", false, "数据解析错误");
                }
            }
        });

    }

    private void esscImpowerLogin(Activity activity, String impowerLoginJson) {
        // The signed string is appended after "?" as the query of the login URL.
        String url = Biap.getInstance().getImpowerLogin() + "?" + impowerLoginJson;
        EsscSDK.getInstance().startSdk(activity, url, result -> {
            //result为sdk退出时返回的json字符串
            LogUtils.warn("关闭");
            EsscAuth.MoudleBean moudleBean = JSON.parseObject(result, EsscAuth.MoudleBean.class);

            //用户取消关闭
            if ("111".equals(moudleBean.getActionType())) {
                jsCallBack(jsCallBackMethodName, "", false, "用户取消");
            } else {
                //其他暂时认为是成功
                jsCallBack(jsCallBackMethodName, moudleBean, true, "登录成功");
            }
            EsscSDK.getInstance().closeSDK();
        });
    }


    /**
     * Reads the file in 1024-byte chunks until read returns -1. NO_WRAP keeps the Base64 on one
     * line, because a line break would end the single-quoted JavaScript literal it is placed in.
     * Any exception, including a missing file, returns null.
     */
    private String file2Base64(String fileName) {
        try {
            FileInputStream fin = new FileInputStream(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fin.read(buffer)) >= 0) {
                bos.write(buffer, 0, len);
            }
            fin.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isEmpty(Alipay alipay) {
        // True when any of the five fields is null or empty, so a single missing value fails the
        // whole authorisation.
        return TextUtils.isEmpty(alipay.getAuth_code())
                || TextUtils.isEmpty(alipay.getState())
                || TextUtils.isEmpty(alipay.getResult_code())
                || TextUtils.isEmpty(alipay.getScope())
                || TextUtils.isEmpty(alipay.getApp_id());
    }

    /**
     * 应用调用认证的sdk登录
     *
     * @param jwtToken
     * @param accountType
     * @param plantformToken
     * @param isRegister
     */
    @JavascriptInterface
    public void h5ToAppLogon(String jwtToken, @NonNull String accountType, String plantformToken, boolean isRegister) {

        // Posts the jwtToken to APP_LOGIN. On failure the page only gets a toast and stays open.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("jwtToken", jwtToken);

        HttpUtils.doPost(postMap, RequestUrlConfig.APP_LOGIN, new HttpCallBack() {
            @Override
            public void fail(String message) {
                LogUtils.warn(message);
                SccaAuthSdkUtils.toast("登录失败", context);
            }

            @Override
            public void success(JSONObject data) {
                //1.首先清空缓存
                CacheUtils.cleanLoginInfo(context);
                // All cached login, register and OCR data is cleared before the new account is
                // stored, so nothing from the previous user remains.
                CacheUtils.clearLoginData(context);
                CacheUtils.clearRegisterOcr(context);

                //2.区分是登录还是注册，
                //如果不是注册，就存储，并且执行回调； 需要区分是个人还是机构
                if (!isRegister && SccaAuthConfig.loginCallBack != null) {

                    // accountType is upper-cased before comparison, so "user" matches USER and
                    // "manager" matches MANAGER. Any other value stores nothing and calls no login
                    // callback, but the page still closes.
                    if (AccountType.USER.name().equals(accountType.toUpperCase())) {
                        //个人账号
                        SccaAuthSdkUtils.addLoginInfo(context, data);
                        SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(H5WebViewScriptInterface.this.context));
                    } else if (AccountType.MANAGER.name().equals(accountType.toUpperCase())) {
                        //机构账号
                        SccaAuthSdkUtils.addOrgUserInfo(context, data);
                        SccaAuthConfig.loginCallBack.success(CacheUtils.getOrgLoginData(H5WebViewScriptInterface.this.context));
                    }

                } else {
                    // Registration with registerCallBack set only notifies that callback and
                    // stores nothing. Every other case stores the account and opens the person or
                    // org profile page. In all success cases h5close then finishes the host.
                    if (isRegister && SccaAuthConfig.registerCallBack != null) {
                        //注册了，执行注册成功的回调
                        SccaAuthConfig.registerCallBack.success();
                    } else {
                        //跳转到个人或机构信息页面
                        if (AccountType.USER.name().equals(accountType.toUpperCase())) {
                            //个人账号
                            SccaAuthSdkUtils.addLoginInfo(context, data);
                            SccaAuthSdkUtils.startActivity(context, PersonProfileActivity.class);
                        } else if (AccountType.MANAGER.name().equals(accountType.toUpperCase())) {
                            //机构账号
                            SccaAuthSdkUtils.addOrgUserInfo(context, data);
                            SccaAuthSdkUtils.startActivity(context, OrgProfileActivity.class);
                        }
                    }
                }

                //3. 调用H5关闭方法
                h5close();
            }
        }, context);
    }

    /**
     * 营业执照登录
     *
     * @param methodName
     */
    @JavascriptInterface
    public void businessLicenseLogon(String methodName) {
        jsCallBackMethodName = methodName;
        // The receiver is registered before the login starts, so a quick result broadcast is not
        // missed. Failures come through the listener, and success comes through the broadcast.
        registerBroadcast();
        BusinessLoginUtils.businessLogin(context, SccaAuthConfig.BUSINESS_LOGIN_TYPE, new BusinessLoginUtils.OnLoginFailedListener() {
            @Override
            public void onLoginFailed(String msg) {
                //计时器关闭
                stopTimer();
                jsCallBack(jsCallBackMethodName, "", false, msg);
            }
        });
    }

    private void registerBroadcast() {
        LogUtils.debug("注册营业执照登录接收广播");
        // Removes the earlier receiver so repeated logins do not leave several receivers replying
        // to the same callback name.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //计时器关闭
                stopTimer();

                // Here context is the receiver's parameter, not the bridge's field. An empty
                // cached QR id replies "获取失败".
                String qrId = CacheUtils.getBusinessQrID(context);
                if (TextUtils.isEmpty(qrId)) {
                    jsCallBack(jsCallBackMethodName, "", false, "获取失败");
                } else {
                    jsCallBack(jsCallBackMethodName, Business.builder().qrid(qrId).build(), true, "获取成功");
                }

                // Unregistering itself means each registration replies at most once.
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(context, broadcastReceiver);
    }

    private void startCustomPhoneValidate(Activity activity) {
        Intent intent = new Intent(activity, CustomPhoneValidateActivity.class);
        intent.putExtra("need_validate", false);
        activity.startActivityForResult(intent, SccaAuthConfig.REQUEST_CODE);
    }

}
