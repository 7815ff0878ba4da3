/*
 * Processes a scanned QR code. The code is used as the task id to fetch a person's details, and
 * the host runs face detection on them through QrCodeScanCallBack. A face image is uploaded with
 * the code; face failure or upload failure instead goes to finish, which reports the outcome to
 * the server and toasts. If the first query fails, the user only sees a toast and finish is never
 * called.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;

import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;

import org.json.JSONObject;

/**
 * 扫码核身：二维码即任务号，查询待核验人员，由宿主做人脸检测后上传人像并结束任务
 */
public class QRCodeScanAuthUtils {

    public static void processQrcode(Activity activity, String qrcode, QrCodeScanCallBack callBack) {
        SccaAuthApi.doOrgRegFaceScanQR(activity, qrcode, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Server field names map to the callback as follows: certNo becomes idCardNumber
                // and certType becomes idCardType.
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                callBack.startFaceAuth(SccaAuthSdkUtils.getJsonString("realName", data),
                        SccaAuthSdkUtils.getJsonString("certNo", data),
                        SccaAuthSdkUtils.getJsonString("certType", data),
                        SccaAuthSdkUtils.getJsonString("nation", data), new SenseTimeCheckCallBackListener() {
                            @Override
                            public void success(String img64) {
                                // The upload sends the scanned code as qrId and the host's image
                                // string as personPhoto.
                                SccaAuthApi.qrcodeUploadImg(activity, SccaAuthSdkUtils.initMap("qrId", qrcode, "personPhoto", img64), new HttpCallBack() {
                                    @Override
                                    public void success(JSONObject result) {
                                        finish(activity, qrcode, true, "认证成功");
                                    }

                                    @Override
                                    public void fail(String message) {
                                        finish(activity, qrcode, false, message);
                                    }
                                });
                            }

                            @Override
                            public void fail(String message) {
                                // A face-check failure still closes the task, marked failed with
                                // the host's message.
                                finish(activity, qrcode, false, message);
                            }
                        });
            }

            @Override
            public void fail(String message) {
                // Here the task is never closed, because finish is not called when the lookup
                // fails.
                SccaAuthSdkUtils.toast(message, activity);
            }
        });
    }

    private static void finish(Activity activity, String qrcode, boolean success, String message) {
        SccaAuthApi.doOrgRegFaceScanOver(activity, qrcode, success, message, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // On success the toast shows the outcome message passed in ("认证成功" or a failure
                // reason). On failure it shows the server's message for the close request.
                SccaAuthSdkUtils.toast(message, activity);
            }

            @Override
            public void fail(String msg) {
                SccaAuthSdkUtils.toast(msg, activity);
            }
        });
    }
}
