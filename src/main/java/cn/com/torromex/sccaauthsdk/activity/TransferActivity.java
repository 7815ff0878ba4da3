/*
 * Screen that asks the user to accept a face-data protocol and then either starts a face check or
 * reports straight back. The outcome goes to one of two static callbacks set by the start methods,
 * and each start method clears the other. With the full callback set, the face library is started
 * with this activity as its result listener, and its success, failure and cancel paths each report
 * to the caller and finish. With the short callback set, passing the permission check reports true
 * at once.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;

public class TransferActivity extends BaseActivity implements SearchResultListener {

    /**
     * Makes the protocol title inside the agreement sentence tappable, opening the policy page in
     * the agreement screen with its URL passed as the "url" extra.
     */
    private void initProtocol() {
        TextView tvProto = findViewById(R.id.tv_proto);
        String proto = getString(R.string.face_protocol);
        SpannableStringBuilder style = new SpannableStringBuilder(proto);
        //需要处理的文字
        String startFlag = "《人脸识别功能数据处理协议》";
        //开始位置
        int start = proto.indexOf(startFlag);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent1 = new Intent(mContext, UseragreementActivity.class);
                intent1.putExtra("url", SccaAuthConfig.FACE_POLICY_URL);
                startActivity(intent1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#378DF5"));  //设置可点击处字体颜色
                ds.setUnderlineText(false);  //设置可点击处字体是否有下划线
            }
        }, start, start + startFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProto.setText(style);
        // Without a link movement method, taps on the clickable span would not reach onClick.
        tvProto.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Static so the caller's callback is still reachable from the new activity instance that
     * start() launches; only one of these two fields is meant to be set at a time.
     */
    private static CallBack mCallBack;
    
    private static RsCallBack mRsCallBack;
    
    public interface CallBack {
        void onResult(boolean result, String message, String img64);
    }
    
    public interface RsCallBack {
        void onResult(boolean result);
    }

    /**
     * Full flow: the face check runs, and the result, message and Base64 image are reported back.
     */
    public static void start(Activity activity, CallBack callBack) {
        mCallBack = callBack;
        mRsCallBack = null;
        activity.startActivity(new Intent(activity, TransferActivity.class));
    }
    
    /**
     * Short flow: only whether the user agreed and has permission is reported, and no face check
     * is started.
     */
    public static void start(Activity activity, RsCallBack callBack) {
        mRsCallBack = callBack;
        mCallBack = null;
        activity.startActivity(new Intent(activity, TransferActivity.class));
    }

    @Override
    public void searchSuccess(FaceCheckEntity entity, Activity activity) {
        String errorcode = entity.getErrorcode();
        if (mCallBack != null) {
            // Only error code "10200" counts as success, and only then is the image passed on; any
            // other code gives "获取失败" and an empty image.
            boolean result = errorcode.equals("10200");
            mCallBack.onResult(result, result ? "获取成功" : "获取失败", result ? entity.getImg64() : "");
            // Cleared so a later callback from the face library or a back press cannot report a
            // second result.
            mCallBack = null;
        }
        finish();
    }

    @Override
    public void searchFail(String message, Activity activity) {
        if (mCallBack != null) {
            mCallBack.onResult(false, message, "");
            mCallBack = null;
        }
        finish();
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String message) {
        if (mCallBack != null) {
            mCallBack.onResult(false, message, "");
            mCallBack = null;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_transfer);
        setTitleText(R.string.transfer_text);
        CheckBox checkBox = findViewById(R.id.check_proto);
        findViewById(R.id.faceCancel).setOnClickListener(view -> backAction());
        findViewById(R.id.faceAuth).setOnClickListener(view -> {
            if (!checkBox.isChecked()) {
                Toast.makeText(mContext, "请先勾选并同意协议", Toast.LENGTH_LONG).show();
                return;
            }
            // When permission is missing it is requested instead, and the user has to tap again
            // once it is granted.
            if (SccaAuthSdkUtils.checkOcrPermission(mContext)) {
	            if (mCallBack != null) {
		            // This activity is passed both as the host and as the SearchResultListener, so
		            // the library's results come back to searchSuccess, searchFail or
		            // onGetFaceScanSecretKeyFail.
		            FaceCompManager.getInstance().startFaceCheck(TransferActivity.this, SccaAuthConfig.scanType, TransferActivity.this, mFaceLoggerListener);
	            } else if (mRsCallBack != null) {
	               mRsCallBack.onResult(true);
		            finish();
            	}
            } else {
                SccaAuthSdkUtils.requestPermissions(TransferActivity.this);
            }
        });
        initProtocol();
    }

    @Override
    public void backAction() {
        // Reports a user cancel to whichever callback is set before the screen closes.
        if (mCallBack != null) {
            mCallBack.onResult(false, "用户取消", "");
        }
        if (mRsCallBack != null) {
        	 mRsCallBack.onResult(false);
        }
        finish();
    }

    @Override
    public void onCompareCancel() {
        if (mCallBack != null) {
            mCallBack.onResult(false, "用户取消", "");
            mCallBack = null;
        }

        finish();
    }


}
