package cn.com.torromex.sccaauthsdk.listener;

/** 扫码核身：宿主按给出的身份信息做人脸检测，结果交给 listener */
public interface QrCodeScanCallBack {
    /**
     * QRCodeScanAuthUtils supplies realName, certNo, certType and nation, and the listener's
     * result decides how the task ends.
     */
    void startFaceAuth(String realName, String idCardNumber, String idCardType, String nation, SenseTimeCheckCallBackListener listener);
}
