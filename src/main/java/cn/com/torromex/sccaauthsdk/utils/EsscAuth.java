/*
 * Runs electronic social security card flows through EsscSDK: sign-number issuance, QR-code login
 * and face validation. init loads a native library and initializes EsscSDK, whose shared instance
 * every other method uses. scanFace, qrCodeLogin and scanLogin send a parameter map to
 * SccaAuthApi.getEsscAuthInfo. Each then appends the response's "data" string as a query to a Biap
 * address and opens it with EsscSDK.startSdk. The sign number is shared state held by CacheUtils:
 * fetchSignNo stores it, and scanFace and qrCodeLogin read it. Each server call shows a
 * UIProgressView that is dismissed on both success and failure.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OperatorCallBack;

import com.alibaba.fastjson.JSON;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EsscAuth {
    /**
     * Loads the native library first and then initializes EsscSDK with the application and a fixed
     * service base address.
     */
    public static  void init(Application application){
        System.loadLibrary("nllvm1624117532");
        EsscSDK.init(application, "https://ssc.mohrss.gov.cn");
    }

    /**
     * Opens the SDK at Biap's main URL joined to params with "?". For example, params "a=1&b=2"
     * gives mainUrl?a=1&b=2. The operator callback fires only once a sign number has been cached.
     */
    private static  void fetchSignNo( Context context , String params ,OperatorCallBack operatorCallBack){
        EsscSDK.getInstance().
                startSdk(context,Biap.getInstance().getMainUrl() + "?" + params,new ESSCCallBack(){
                    @Override
                    public void onESSCResult(String jsonStr) {
                        LogUtils.debug( "电子社保卡登录返回信息已接收");
                        // fastjson maps the result's JSON keys onto MoudleBean through its
                        // setters.
                        MoudleBean  moudleBean = JSON.parseObject(jsonStr,MoudleBean.class);
                        // Only action type "006" carries a sign number. When that number is empty,
                        // nothing happens: no callback is called and the SDK is not closed.
                        if("006".equals(moudleBean.getActionType())){
                            //拿到签发号
                            if(!TextUtils.isEmpty(moudleBean.getSignNo())){
                                // The number is cached before the callback runs, so a later
                                // scanFace or qrCodeLogin call finds it.
                                CacheUtils.addEsscSignNo(moudleBean.getSignNo() , context);
                                operatorCallBack.success(moudleBean.getSignNo());
                            }
                        }else{
                            // Any other action type closes the SDK, and the operator callback is
                            // not invoked.
                            EsscSDK.getInstance().closeSDK();
                        }
                    }
                });
    }
    /**
     * Callback pair that delivers either a result string or an error message.
     */
    public interface  CallBackNet{
        public void onSuccess(String result);
        public void onFail(String erorMsg );
    }

    /**
     * Holds the SDK result JSON as parsed by fastjson's JSON.parseObject. Only actionType and
     * signNo are read in this class.
     */
    public  static class  MoudleBean{

        /**
         * Each field is filled from the JSON key of the same name. A key absent from the result
         * leaves its field null.
         */
        private String aac002;

        private String aac003;
        private String token;
        private String signNo;
        private String signDate;
        private String validDate;
        private String aab301;
        private String result;
        private String qrcodePay;
        private String signLevel;
        private String actionType;
        private String busiSeq;

        public String getAac002() {
            return aac002;
        }

        public void setAac002(String aac002) {
            this.aac002 = aac002;
        }

        public String getAac003() {
            return aac003;
        }

        public void setAac003(String aac003) {
            this.aac003 = aac003;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getAab301() {
            return aab301;
        }

        public void setAab301(String aab301) {
            this.aab301 = aab301;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getQrcodePay() {
            return qrcodePay;
        }

        public void setQrcodePay(String qrcodePay) {
            this.qrcodePay = qrcodePay;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getBusiSeq() {
            return busiSeq;
        }

        public void setBusiSeq(String busiSeq) {
            this.busiSeq = busiSeq;
        }

        public String getSignLevel() {
            return signLevel;
        }

        public void setSignLevel(String signLevel) {
            this.signLevel = signLevel;
        }
    }
    /**
     * 人脸启动的方法
     */
    private static  void  _scanFace(Context context , String params){

        // Opens the face-validation page with params as its query string. The result is only
        // logged, and nothing is reported back to the caller.
        EsscSDK.getInstance().startSdk(context,Biap.getInstance().getFaceValidate() + "?" + params,new ESSCCallBack(){
            @Override
            public void onESSCResult(String returnData) {
                //处理结果
                LogUtils.debug( "人脸返回数据:" +returnData);
            }
        });
    }

    /*
        人脸认证
     */
    public  static void  scanFace(Context context ){
        //拿到签发号
        String signNo = CacheUtils.getEsscSignNo(context);
        // Face validation needs a sign number cached earlier by fetchSignNo. Without one, the user
        // gets a toast and the method returns.
        if(TextUtils.isEmpty(signNo)){
            SccaAuthSdkUtils.toast("请先领取电子社保卡" , context);
            return;
        }
        //认证的是登录用户本人
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
        // The person validated is the logged-in user, so a missing login also stops the flow with
        // a toast.
        if (loginUserInfo == null) {
            SccaAuthSdkUtils.toast("请先登录后操作", context);
            return;
        }
        // The request carries the user's id number, real name, cached sign number and isIndep set
        // to "1".
        Map<String ,String > map  = new HashMap<>();
        map.put("aac002",loginUserInfo.getIdNumber());
        map.put("aac003",loginUserInfo.getRealName());
        map.put("signNo",signNo);
        map.put("isIndep","1");
        //初始化人员社保卡信息
        final com.aries.ui.widget.progress.UIProgressView uiProgressView = new com.aries.ui.widget.progress.UIProgressView(context);
        uiProgressView.show();
        // On success, the server's "data" string becomes the query for the face page. On failure,
        // its message is shown as a toast.
        SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                uiProgressView.dismiss();
                // optString returns "" when "data" is missing, so the face URL would then end with
                // a bare "?".
                String params = obj.optString("data");
                _scanFace(context ,params);
            }
            @Override
            public void fail(String message) {
                uiProgressView.dismiss();
                SccaAuthSdkUtils.toast(message,context);
            }
        });
    }
    //电子社保卡扫描
    public static  void qrCodeLogin(Context context, String aac002 , String aac003 , String aac067 , String qrCode){
        // This try covers only code that runs while this method is on the stack, not code inside
        // callbacks invoked after it returns.
        try {
        LogUtils.debug("卡号:" + aac002  + "   name:" + aac003 +  "   mobile:" + aac067);
        //判断此人是否已经领取了电子社保卡
        String signNo =  CacheUtils.getEsscSignNo(context);
        // Without a cached sign number, the flow runs server call, then fetchSignNo, then
        // scanLogin. With one cached, it goes straight to scanLogin.
        if(TextUtils.isEmpty(signNo)){
            LogUtils.debug("当前没有签发号，需要进行申请");
            // The request is built from the card number, name and mobile number passed in.
            Map<String ,String > map  = SccaAuthSdkUtils.initMap("aac002",
                    aac002,"aac003",aac003,"aac067",aac067);
            //初始化人员社保卡信息
            final com.aries.ui.widget.progress.UIProgressView uiProgressView = new com.aries.ui.widget.progress.UIProgressView(context);
            uiProgressView.show();
            SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
                @Override
                public void success(JSONObject obj) {
                    uiProgressView.dismiss();
                    String params = obj.optString("data");
                    //请求签发号
                    fetchSignNo(context , params ,new OperatorCallBack(){
                        @Override
                        public void success(String signNo) {
                            LogUtils.debug("获取社保卡签发号成功!");
                            // Closes the SDK page that fetchSignNo opened before scanLogin opens
                            // the scan-login page.
                            EsscSDK.getInstance().closeSDK();
                            //初始化人员社保卡信息
                            scanLogin(context ,qrCode ,signNo);
                        }
                        @Override
                        public void fail(String message) {

                        }
                    });
                }
                @Override
                public void fail(String message) {
                    uiProgressView.dismiss();
                    SccaAuthSdkUtils.toast(message,context);
                }
            });
        }else{
            LogUtils.debug("有签发号");
            SccaAuthSdkUtils.toast("请先领取电子社保卡后完成登录" , context);
            // The cached number is reused, so no new issuance round trip is made.
            scanLogin(context, qrCode, signNo);
        }
        }catch ( Exception e ){
            LogUtils.warn("电子社保卡扫码登录异常",e);
        }
    }
    /**
     * 扫码
     */
    private static  void  scanLogin(Context context , String qrCode , String signNo){
        // The request pairs the scanned QR code with the sign number, along with the isWeb and
        // isIndep flags.
        Map<String ,String > map  = new HashMap<>();
        map.put("isWeb " , "1");
        map.put("signNo",signNo);
        map.put("qrCode",qrCode);
        map.put("isIndep","1");
        //初始化人员社保卡信息
        final com.aries.ui.widget.progress.UIProgressView uiProgressView = new com.aries.ui.widget.progress.UIProgressView(context);
        uiProgressView.show();
        SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                uiProgressView.dismiss();
                String params = obj.optString("data");
                // The scan-login address is built the same way as the others. For example, a
                // "data" value of "x=1" gives scanCodeLogin?x=1.
                String url = Biap.getInstance().getScanCodeLogin() +"?" + params;
                EsscSDK.getInstance().startSdk(context, url, new ESSCCallBack() {
                    @Override
                    public void onESSCResult(String jsonStr) {
                        // The SDK is closed on any result. The contents of jsonStr are not read.
                        EsscSDK.getInstance().closeSDK();
                    }
                });
            }
            @Override
            public void fail(String message) {
                uiProgressView.dismiss();
                SccaAuthSdkUtils.toast(message,context);
            }
        });
    }

}
