/*
 * Runs a face-liveness screen. The caller's JSON request arrives in the "info" extra and sets the
 * camera, guide, sound, title, detector thresholds and required motions. Camera frames flow
 * through onPreviewFrame into the detector, whose callbacks drive on-screen tips, sounds and a
 * 20-second countdown; a timeout or interruption opens a retry-or-exit dialog. A captured image
 * goes to MsgThread, which verifies it off the main thread and hands the parsed result to
 * MsgHandler on the main thread. The outcome reaches a static listener set by toNextActivity, and
 * the screen then finishes.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.pingan.ai.face.control.LiveFaceConfig;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;

import essclib.pingan.ai.request.biap.Biap;
import essclib.pingan.ai.request.biap.log.Logger;
import essclib.pingan.ai.request.biap.model.FaceResult;

import face.camera.preview.core.callback.CameraPreviewCallback;
import face.camera.preview.core.view.CameraPreviewView;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.common.Tips;
import hc.mhis.paic.com.essclibrary.dialog.FaceExitDialog;
import hc.mhis.paic.com.essclibrary.dialog.TimeOutDialog;
import hc.mhis.paic.com.essclibrary.dialog.TipDialog;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.utils.SoundPlayUtils;
import hc.mhis.paic.com.essclibrary.utils.SpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESSCFaceDetectActivity extends ESSCBaseActivity implements View.OnClickListener, CameraPreviewCallback {
    /**
     * Serves two roles: it is the error code passed to showErrorDialog when the countdown runs
     * out, and it is the only message what that MsgHandler acts on.
     */
    private static final int FACE_DETECT_TIME_OUT = 0;
    /**
     * Each screen's own request. getFaceParam fills it, and onDestroy clears it and sets it to
     * null.
     */
    private HashMap mFaceReqMap;
    /**
     * Counts every camera frame received while the detector is initialised, and doubles as the
     * frame index handed to the detector.
     */
    private int previewCount = 0;
    private PaFaceDetectorManager detector;
    private CameraPreviewView cameraSurfaceView;
    /**
     * Stays false if initDetector fails. That turns onPreviewFrame into a no-op and keeps
     * doFaceonPause from stopping the detector.
     */
    private boolean isInitSuccess;

    private ImageView ivFaceBg, mIvBack, mIvSound;
    private TextView tvTime, sdkVersion, mTvTitle, tvBlinkTime;
    private ProgressBar progressBar;
    /**
     * 绘制发现人脸的framel
     */
    private PaFaceDetectFrame detectAllDoneFaceInfo;

    private RelativeLayout rlTitle;
    private TimeOutDialog mTimeOutDialog;

    /**
     * True only when the request's faceType is the string "5". It picks the camera argument in
     * initPreviewView and forces the guide dialog in doFaceonResume.
     */
    private boolean modleFlag = false;

    private TipDialog tipDialog;

    /**
     * Static so the callback survives the activity being recreated. toNextActivity sets it, and a
     * pause while finishing clears it, after which no result is reported.
     */
    private static PingAnFaceLitener pingAnFaceLitenerS;

    private FaceExitDialog mFaceExitDialog;
    /**
     * Set from voiceSwitch. It gates every prompt played through SoundPlay and decides whether
     * onDestroy releases the sound pool.
     */
    private boolean readNumFlag = false;
    /**
     * Toggled by the sound icon; false means the next tap mutes.
     */
    private boolean bsound = false;

    static {
        // Loads the native libraries at class initialisation, before any instance exists, so the
        // native listener methods declared below can be bound.
        Logger.i("111111111111load library start.");
        System.loadLibrary("face_detect");
        System.loadLibrary("nllvm1624013121");
        Logger.i("11111111111load library end.");
    }

    /**
     * Plays a prompt only when voice was switched on, so callers can pass sound ids
     * unconditionally.
     */
    private void SoundPlay(int soundId) {
        if (readNumFlag) {
            SoundPlayUtils.play(soundId);
        }
    }

    /**
     * Set when a pause stopped detection, so the next resume restarts it once.
     */
    private boolean isPause = false;

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        Logger.i("--------------create--------");
        // Must run first, because every later step reads mFaceReqMap.
        getFaceParam();
        if (mFaceReqMap.get("faceType") != null) {
            // Only a String value equal to "5" matches. Any other value or type, or a missing key,
            // leaves the flag false.
            if (mFaceReqMap.get("faceType").equals("5")) {
                modleFlag = true;
            } else {
                modleFlag = false;
            }
        } else {
            modleFlag = false;
        }
        //设置声音开启
        if (mFaceReqMap.get("voiceSwitch") != null) {
            // Sound is initialised only for the string "1", and onDestroy releases it under the
            // same flag.
            if (mFaceReqMap.get("voiceSwitch").equals("1")) {
                readNumFlag = true;
                SoundPlayUtils.init(this);
            } else {
                readNumFlag = false;
            }
        } else {
            readNumFlag = false;
        }
        // Through initDetector, this already starts detection and the countdown before onResume
        // runs.
        initView();
        //addDestoryActivity  手动注册finish
        EsscSDK.addDestoryActivity(this, "face");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_face_detect;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("--------------newIntent--------");
    }

    /**
     * Stops detection, preview, countdown and any open dialogs on every pause. Only when the
     * activity is finishing does it also clear the handler's queue, release the detector and
     * camera view, and drop the static listener.
     */
    private void doFaceonPause() {
        // isPause is set only here, so a screen whose detector never initialised won't restart
        // detection on resume.
        if (isInitSuccess && detector != null) {
            detector.stopFaceDetect();
            isPause = true;
        }
        if (cameraSurfaceView != null) {
            cameraSurfaceView.stopPreview();
        }
        if (timer != null) {
            timer.cancel();
        }
        // The guide is dismissed but the field stays set. The next doFaceonResume therefore skips
        // the guide and takes the isPause restart branch.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (mTimeOutDialog != null) {
            mTimeOutDialog.dismiss();
        }
        if (mFaceExitDialog != null) {
            mFaceExitDialog.dismiss();
        }
        // A pause that isn't a finish keeps the detector and camera view alive for doFaceonResume.
        if (isFinishing()) {
            Logger.d("facedestory", "人脸退出");
            if (mMsgHandler != null) {
                // Drops any pending verification result so MsgHandler doesn't act after the screen
                // is gone.
                mMsgHandler.removeCallbacksAndMessages(null);
            }
            if (detector != null) {
                detector.release();
            }
            if (cameraSurfaceView != null) {
                cameraSurfaceView.release();
            }
            if (pingAnFaceLitenerS != null) {
                pingAnFaceLitenerS = null;
            }
            modleFlag = false;
        } else {
            Logger.d("facedestory", "人脸onpause");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        doFaceonPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doFaceonResume();
    }

    /**
     * Reopens the camera and preview, then either shows the guide or restarts detection that a
     * pause stopped.
     */
    private void doFaceonResume() {
        Logger.i("--------------resume--------");
        // 恢复启动
        try {
            // A failure to open the camera is only logged; startPreview is still called.
            cameraSurfaceView.openCamera();
        } catch (Exception e) {
            Logger.d("cameraerror", "-------------" + e.toString() + "--------------");
        }
        cameraSurfaceView.startPreview();
        // The guide shows while the stored "isGuide" flag is still true (default true), or always
        // when modleFlag is set. The countdown is cancelled while it is up. Closing the guide
        // stores false and starts the countdown again.
        if (tipDialog == null && (((Boolean) SpUtil.get(this, "isGuide", true)) || modleFlag)) {
            tipDialog = new TipDialog();
            // A freshly built dialog isn't visible yet, so this branch always shows it and halts
            // the countdown that startFaceDetect began.
            if (!tipDialog.isVisible()) {
                tipDialog.show(ESSCFaceDetectActivity.this.getFragmentManager(), null);
                timer.cancel();
            }
            tipDialog.setOnCloseClickListener(new TipDialog.OnCloseClickListener() {
                @Override
                public void onCloseClick() {
                    SpUtil.put(ESSCFaceDetectActivity.this, "isGuide", false);
                    timer.start();
                }
            });
        } else {
            // Covers returning from a pause. On the first resume isPause is false, because
            // initDetector has already started detection.
            if (isPause) {
                startFaceDetect();
                isPause = false;
            }
        }

    }

    /**
     * Parses the "info" extra with fastjson into a raw map. A parse exception falls back to an
     * empty map, so every later lookup sees null and takes its default.
     */
    private void getFaceParam() {
        try {
            String info = getIntent().getStringExtra("info");
            Logger.d("facereq", info);
            mFaceReqMap = JSON.parseObject(info, HashMap.class);
        } catch (Exception e) {
            Logger.i(e.toString());
            mFaceReqMap = new HashMap();
        }
    }

    /**
     * Binds views, applies the optional title and wires the click listener. It then builds the
     * preview before the detector, so frames have a target once init succeeds.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_faceback);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvBlinkTime = (TextView) findViewById(R.id.tv_blink_time);
        progressBar = (ProgressBar) findViewById(R.id.pb_face_detect);
        ivFaceBg = (ImageView) findViewById(R.id.iv_bg_face);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_toolbar);
        FrameLayout flPreview = (FrameLayout) findViewById(R.id.fl_preview);
        sdkVersion = (TextView) findViewById(R.id.sdk_version);
        mTvTitle = (TextView) findViewById(R.id.tv_facetitle);
        mIvSound = findViewById(R.id.iv_sound);
        //设置声音图标是否显示
        mIvSound.setVisibility(readNumFlag ? View.VISIBLE : View.GONE);
        // The layout's default title stays unless faceTitle is present and non-empty after
        // toString.
        if (mFaceReqMap.get("faceTitle") != null && !TextUtils.isEmpty(mFaceReqMap.get("faceTitle").toString())) {
            mTvTitle.setText(mFaceReqMap.get("faceTitle").toString());
        }
        mIvBack.setOnClickListener(this);
        mIvSound.setOnClickListener(this);
        initPreviewView(flPreview);
        initTitleTextColor();
        initDetector();
    }

    /**
     * Each colour is applied only when the matching inherited colour string is non-empty.
     */
    private void initTitleTextColor() {
        if (!TextUtils.isEmpty(mTitleColor)) {
            setTitleandStateColor(rlTitle);
        }
        if (!TextUtils.isEmpty(mTextColor)) {
            setTextsColor(mTvTitle);
        }
        if (!TextUtils.isEmpty(mBackIconColor)) {
            setBackIconColor(mIvBack, R.mipmap.essc_iv_back);
        }
    }

    /**
     * Sets up the shared detector, registers the listener, passes the quality and resize settings
     * as strings, then starts detection. Any exception is logged, and detection is not started.
     */
    private void initDetector() {
        try {
            Logger.i("初始化人脸");
            detector = PaFaceDetectorManager.getInstance();
            detector.setLoggerEnable(false);
            // This result gates both onPreviewFrame and the detector stop in doFaceonPause.
            isInitSuccess = detector.initFaceDetector(this);
            Logger.i(isInitSuccess + "init");
            detector.setOnFaceDetectorListener(onPaFaceDetectorListener);
            //设置质量
            Map<String, String> exntentionMap = new HashMap<>();
            // The defaults are a quality threshold of "70" and a resize width of "320". A request
            // value replaces either one only when it is non-empty after toString; for example,
            // qualityThr 85 becomes "85". Values are not range-checked here.
            String fz = "70";
            String kd = "320";
            if (mFaceReqMap.get("qualityThr") != null && !TextUtils.isEmpty(mFaceReqMap.get("qualityThr").toString())) {
                fz = mFaceReqMap.get("qualityThr").toString();
            } else {
                Logger.i("默认质量");
            }

            if (mFaceReqMap.get("resizeWidth") != null && !TextUtils.isEmpty(mFaceReqMap.get("resizeWidth").toString())) {
                kd = mFaceReqMap.get("resizeWidth").toString();
            } else {
                Logger.i("默认宽度");
            }
            exntentionMap.put("qualityThr", fz);
            exntentionMap.put("resizeWidth", kd);
            LiveFaceConfig liveFaceConfig = new LiveFaceConfig.LiveFaceConfigBuilder().extensionMap(exntentionMap).build();
            detector.setLiveFaceConfig(liveFaceConfig);
            Logger.i("开启人脸");
            startFaceDetect();
        } catch (Exception e) {
            Logger.d("初始化错误", e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // The two ids are checked independently, and a view that is neither does nothing.
        int i = view.getId();
        if (i == R.id.iv_faceback) {
            showExitDialog();
        }

        if (i == R.id.iv_sound) {
            // bsound starts false, so the first tap calls noSound, shows the muted icon and flips
            // the flag to true. The second tap calls hfSound and restores the open icon.
            if (bsound) {
                //开启声音
                SoundPlayUtils.hfSound();
                mIvSound.setImageResource(R.mipmap.essc_opensound);
            } else {
                //关闭声音
                SoundPlayUtils.noSound();
                mIvSound.setImageResource(R.mipmap.essc_nosound);
            }
            bsound = !bsound;
        }
    }

    private void initPreviewView(FrameLayout fl) {
        // Passes 0 to addToLayout when modleFlag is set, otherwise 1.
        cameraSurfaceView = new CameraPreviewView(this);
        cameraSurfaceView.addToLayout(fl, modleFlag ? 0 : 1);
        // 设置相机回调给SDK
        cameraSurfaceView.setPreviewCallback(this);
    }

    /**
     * Feeds each camera frame to the detector, along with the preview size, rotation and format
     * read from the view.
     */
    @Override
    public void onPreviewFrame(byte[] data) {
        if (isInitSuccess) {
            // 将相机回调的数据传入SDK
            previewCount++;
            // The first 15 frames are counted but dropped. The 16th is the first one passed, with
            // index 16.
            if (previewCount > 15) {
                detector.detectPreviewFrame(previewCount, data,
                        cameraSurfaceView.getPreviewWidth(),
                        cameraSurfaceView.getPreviewHeight(),
                        cameraSurfaceView.getDisplayRotation(),
                        cameraSurfaceView.getPreviewFormat());
            }
        }
    }


    /**
     * 人脸检测倒计时，结束时提示超时
     */

    private CountDownTimer timer = new CountDownTimer(20 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left using integer division; for example, 12,400 ms displays
            // "12".
            tvTime.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // A timeout passes code 0, while onInterruptError passes 1; TimeOutDialog receives the
            // code.
            showErrorDialog(FACE_DETECT_TIME_OUT);
            //超时时语音提示
            SoundPlay(17);
        }

        ;
    };

    /**
     * SDK返回的人脸检测三重回调，外加交互错误回调
     */
    OnPaFaceDetectorListener onPaFaceDetectorListener = new OnPaFaceDetectorListener() {

        @Override
        public void onDetectMotionTips(int event) {
            // Shows the text for the motion event, then onDetectMotion picks the background and
            // sound.
            tvBlinkTime.setText(Tips.getDescription(event));
            onDetectMotion(event);
        }

        @Override
        public void onDetectMotionDone(int event) {
            super.onDetectMotionDone(event);
            // Starts the countdown again each time the detector reports a motion done.
            timer.start();
        }

        @Override
        public void onInterruptError(int errorcode,
                                     List<PaFaceDetectFrame> paFaceDetectFrames) {
            super.onInterruptError(errorcode, paFaceDetectFrames);
            // Any interruption opens the error dialog with code 1. The error code and frames go
            // only to the superclass.
            showErrorDialog(1);
        }

        @Override
        @Keep
        public native void onDetectTips(int event, PaFaceDetectFrame paFaceDetectFrame);

        @Override
        @Keep
        public native void onDetectFaceInfo(int event, PaFaceDetectFrame paFaceDetectFrame);

        @Override
        @Keep
        public native void onDetectComplete(int event, PaFaceDetectFrame[] paFaceDetectFrameList);
    };

    /**
     * Takes the Base64 image and its digest from detectAllDoneFaceInfo, logs the size and stops
     * the preview. It then hands both to toResultActivity for background verification. The
     * parameter shadows the field of the same name.
     */
    private void compressBitmap(HashMap mFaceReqMap) {
        String resizedBase64 = detectAllDoneFaceInfo.imageBase64;

        Logger.d("图片的大小是", resizedBase64.getBytes().length + "");
        Logger.d("图片的摘要", detectAllDoneFaceInfo.imageDigest + "");
        cameraSurfaceView.stopPreview();
        toResultActivity(mFaceReqMap, resizedBase64, detectAllDoneFaceInfo.imageDigest);
    }

    /**
     * 业务层根据动作回调，显示UI提示及动画
     */
    private void onDetectMotion(int action) {
        // Unknown events return early with no sound. For example, 2008 plays sound 1 just as 2002
        // does, but only 2002 changes the background.
        int soundNum;
        if (action == 2003) {
            ivFaceBg.setBackgroundResource(R.mipmap.essc_bg_noface);
            soundNum = 3;
        } else if (action == 2002) {
            ivFaceBg.setBackgroundResource(R.mipmap.essc_bg_noface);
            soundNum = 1;
        } else if (action == 2012) {
            soundNum = 5;
        } else if (action == 2011) {
            soundNum = 6;
        } else if (action == 2015) {
            soundNum = 7;
        } else if (action == 2014) {
            soundNum = 8;
        } else if (action == 2013) {
            soundNum = 4;
        } else if (action == 2008 || action == 2006 || action == 2007 || action == 2005) {
            soundNum = 1;
        } else if (action == 2009) {
            soundNum = 12;
        } else if (action == 2010) {
            soundNum = 13;
        } else if (action == 1003) {
            ivFaceBg.setBackgroundResource(R.mipmap.essc_bg_face);
            soundNum = 2;
        } else if (action == 1002) {
            ivFaceBg.setBackgroundResource(R.mipmap.essc_bg_face);
            soundNum = 14;
        } else if (action == 1004) {
            ivFaceBg.setBackgroundResource(R.mipmap.essc_bg_face);
            soundNum = 15;
        } else if (action == 1005) {
            ivFaceBg.setBackgroundResource(R.mipmap.essc_bg_face);
            soundNum = 19;
        } else if (action == 1006) {
            soundNum = 16;
        } else {
            return;
        }
        SoundPlay(soundNum);
    }

    /**
     * Static, with a weak reference, so a queued message doesn't keep a finished activity
     * reachable. It runs on the looper of the thread that created it; the field initialiser builds
     * it during construction, on the main thread.
     */
    private static class MsgHandler extends Handler {
        WeakReference<ESSCFaceDetectActivity> actReference;

        public MsgHandler(ESSCFaceDetectActivity activity) {
            actReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is acted on, and MsgThread always sends that value.
            if (msg.what == FACE_DETECT_TIME_OUT) {
                try {
                    FaceResult faceResult = (FaceResult) msg.obj;
                    // Without a listener, the progress bar is still hidden and the screen finishes
                    // without reporting anything.
                    if (pingAnFaceLitenerS != null) {
                        actReference.get().progressBar.setVisibility(View.VISIBLE);
                        // A code of "000000", compared ignoring case, counts as success: the
                        // message becomes "001", and aac201 and aae586 are copied from the request
                        // into the result's data. Any other code gets "002".
                        if (!TextUtils.isEmpty(faceResult.getCode()) && "000000".equalsIgnoreCase(faceResult.getCode())) {
                            //人脸核身成功
                            faceResult.setMessage("001");
                            Map data = faceResult.getData();
                            data.put("aac201", actReference.get().mFaceReqMap.get("aac201"));
                            data.put("aae586", actReference.get().mFaceReqMap.get("aae586"));
                            faceResult.setData(data);
                        } else {
                            faceResult.setMessage("002");
                        }
                        pingAnFaceLitenerS.onResult(faceResult);
                    }
                    actReference.get().progressBar.setVisibility(View.GONE);
                    actReference.get().finish();
                } catch (Exception e) {
                    // Any exception, including a null data map, falls back to errortoSend, which
                    // reports an empty result.
                    errortoSend(actReference);
                }
            }
        }
    }

    private MsgHandler mMsgHandler = new MsgHandler(this);

    private MsgHandler getMsgHandler() {
        // Returns the field, building a new handler only if it is null.
        if (mMsgHandler == null) {
            Logger.d("bbug", "新建msghandler");
            mMsgHandler = new MsgHandler(this);
            return mMsgHandler;
        } else {
            Logger.d("bbug", "返回默认");
            return mMsgHandler;
        }
    }

    // 后台线程校验人脸照片，结果交给Handler处理
    private static class MsgThread extends Thread {
        /**
         * Weak, so a slow verification doesn't hold the activity; run checks it before use.
         */
        WeakReference<ESSCFaceDetectActivity> mThreadActivityRef;
        String mImageBase64;

        String mImageDigest;
        HashMap<String, String> mFaceReq;

        public MsgThread(ESSCFaceDetectActivity activity, String imgpath, HashMap mFaceReqMap, String imageDigest) {
            mThreadActivityRef = new WeakReference<ESSCFaceDetectActivity>(activity);
            mImageBase64 = imgpath;
            mFaceReq = mFaceReqMap;
            mImageDigest = imageDigest;
        }

        @Override
        public void run() {
            super.run();
            Message message = Message.obtain();
            // Bails out if the activity, the request map or the handler is gone. The error path is
            // posted to the main looper because errortoSend calls the listener and finishes the
            // activity.
            if (mThreadActivityRef == null || mThreadActivityRef.get() == null || mFaceReq == null || mThreadActivityRef.get().mMsgHandler == null) {
                Logger.i("-------------facenull-----------------");
                new Handler(Looper.getMainLooper()).post(() -> errortoSend(mThreadActivityRef));
                return;
            }
            // Blocking call on this worker thread: the request map, image and digest go in, and a
            // JSON string comes back.
            String result = Biap.getInstance().checkPhoto(mFaceReq, mImageBase64, mImageDigest);
            Logger.d("face", result);
            try {
                // A non-empty result is parsed into FaceResult and sent to the handler as what 0.
                // An empty result or a parse exception posts errortoSend instead.
                if (!TextUtils.isEmpty(result)) {
                    FaceResult faceResult = JSON.parseObject(result, FaceResult.class);
                    message.obj = faceResult;
                    message.what = FACE_DETECT_TIME_OUT;
                    mThreadActivityRef.get().getMsgHandler().sendMessage(message);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> errortoSend(mThreadActivityRef));
                }
            } catch (Exception e) {
                Logger.i("-------------facecatch-----------------");
                new Handler(Looper.getMainLooper()).post(() -> errortoSend(mThreadActivityRef));
            }
        }
    }

    /**
     * Reports a bare FaceResult to the listener, then finishes the activity if it is still
     * reachable. Otherwise it asks the SDK to close activities registered under "face", the tag
     * baseInit uses for this screen.
     */
    private static void errortoSend(WeakReference<ESSCFaceDetectActivity> mThreadActivityRef) {
        Logger.i("-------------sendError-----------------");
        if (pingAnFaceLitenerS != null) {
            //人脸核身异常回调
            FaceResult faceResult = new FaceResult();
            pingAnFaceLitenerS.onResult(faceResult);
        }
        if (mThreadActivityRef != null && mThreadActivityRef.get() != null) {
            mThreadActivityRef.get().finish();
        } else {
            //关闭所有
            EsscSDK.getInstance().destoryFlagActivity("face");
        }
    }

    /**
     * Shows the progress bar and starts verification on a new thread; MsgHandler hides the bar
     * when the result arrives.
     */
    private void toResultActivity(HashMap mFaceReqMap, String imgpath, String imageDigest) {
        progressBar.setVisibility(View.VISIBLE);
        MsgThread thread = new MsgThread(this, imgpath, mFaceReqMap, imageDigest);
        thread.start();
    }

    /**
     * 开启检测，按请求参数设置动作并乱序。
     */
    private void startFaceDetect() {
        // Called on first init, on resume after a pause, and from both dialogs' retry buttons.
        // Each call starts the countdown and resets the detector's motions.
        Logger.d("startFaceDetect", "start");
        timer.start();
        ArrayList<Integer> motionList = new ArrayList<Integer>();
        try {
            // Request values "1" to "4" map to motion codes, and other values are skipped. For
            // example, ["2","1","9"] gives 1004 and 1003 in shuffled order, while a list of only
            // unrecognised values leaves motionList empty.
            List<String> list = (List<String>) mFaceReqMap.get("aliveActions");
            if (list != null && list.size() > 0) {
                for (String action : list) {
                    Logger.d("startFaceDetect", action);
                    switch (action) {
                        case "1":
                            motionList.add(1003);
                            break;
                        case "2":
                            motionList.add(1004);
                            break;
                        case "3":
                            motionList.add(1002);
                            break;
                        case "4":
                            motionList.add(1005);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                Logger.d("startFaceDetect", "kong");
                // A missing or empty list falls back to the single motion 1003.
                motionList.add(1003);
            }
        } catch (Exception e) {
            Logger.d("startFaceDetect", "error");
            // If an element isn't a String, the loop's cast throws and 1003 is appended to
            // whatever was already collected.
            motionList.add(1003);
        }
        //乱序使用
        Collections.shuffle(motionList);
        if (detector != null) {
            // 设置动作
            detector.setMotions(motionList);
            // Stopping first resets any session that may still be running before the new motions
            // take effect.
            detector.stopFaceDetect();
            detector.startFaceDetect();
        }
        // Clears the shared last-sound id in SoundPlayUtils on every start.
        SoundPlayUtils.lastSoundId = 0;
    }

    /**
     * 人脸核身超时或异常提示
     *
     * @param error
     */
    private void showErrorDialog(int error) {
        // Halts detection and the countdown and blanks the tip and time before showing the dialog.
        // Retry goes back through startFaceDetect, and exit finishes the screen.
        detector.stopFaceDetect();
        tvBlinkTime.setText("");
        tvTime.setText("0");
        timer.cancel();
        mTimeOutDialog = new TimeOutDialog(error);
        mTimeOutDialog.show(ESSCFaceDetectActivity.this.getFragmentManager(), null);
        mTimeOutDialog.setOnExitClickListener(new TimeOutDialog.onExitClickListener() {
            @Override
            public void onExitClick() {
                ESSCFaceDetectActivity.this.finish();
            }
        });
        mTimeOutDialog.setOnReDetectClickListener(new TimeOutDialog.onReDetectClickListener() {
            @Override
            public void onReDetectClick() {
                startFaceDetect();
            }
        });
    }

    /**
     * 人脸核身退出提示
     */
    private void showExitDialog() {
        // Same teardown as showErrorDialog, triggered by the back icon; restart resumes through
        // startFaceDetect.
        detector.stopFaceDetect();
        tvBlinkTime.setText("");
        tvTime.setText("0");
        timer.cancel();
        mFaceExitDialog = new FaceExitDialog();
        mFaceExitDialog.show(ESSCFaceDetectActivity.this.getFragmentManager(), null);
        mFaceExitDialog.setOnExitClickListener(new FaceExitDialog.onFaceExitListener() {
            @Override
            public void exit() {
                ESSCFaceDetectActivity.this.finish();
            }

            @Override
            public void restart() {
                startFaceDetect();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFaceReqMap.clear();
        mFaceReqMap = null;
        // Releases the sound pool only when baseInit initialised it, and resets the mute toggle.
        if (readNumFlag) {
            bsound = false;
            SoundPlayUtils.releaseSoundPool();
        }
    }

    /**
     * Entry point: stores the listener statically, then starts this activity with headParam as the
     * "info" extra that getFaceParam parses.
     */
    public static void toNextActivity(Activity activity, String headParam, PingAnFaceLitener pingAnFaceLitener) {
        //加入人脸回调切入切出不销毁
        pingAnFaceLitenerS = pingAnFaceLitener;
        Intent intent = new Intent(activity, ESSCFaceDetectActivity.class);
        intent.putExtra("info", headParam);
        activity.startActivity(intent);
    }
}
