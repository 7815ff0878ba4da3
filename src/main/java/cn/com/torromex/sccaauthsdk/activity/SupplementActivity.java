/*
 * Asks the user for the validity period of their ID card and submits it. Callers must go through
 * start, which puts the name, number and CallBack in static fields before launching, because
 * onCreate reads them from there and not from the Intent. The two date fields open a picker, the
 * long-term checkbox writes fixed text into the end field, and comfirm sends both texts with
 * SccaAuthApi.doIdcardVolid. The CallBack gets true after a successful submit, and false on cancel
 * or when the name or number is missing.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.TimeUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 信息补充的页面
 */

public class SupplementActivity extends BaseActivity {

    private TextView mTvErrorMsg;
    private static String mName;
    private static String mNumber;
    private TextView mTvStart;
    private TextView mTvEnd;
    private CheckBox mCheckBox;
    /**
     * Static, so it outlives a single instance, and the most recent start call decides which
     * caller is notified.
     */
    private static CallBack mCallBack;

    public interface CallBack {
        void onResult(boolean result, String msg);
    }

    private void comfirm() {
        String startTime = mTvStart.getText().toString();
        String endTime = mTvEnd.getText().toString();
        // Errors appear inline in mTvErrorMsg instead of as a toast, and nothing is sent while
        // either field is empty.
        if (TextUtils.isEmpty(startTime)) {
            mTvErrorMsg.setText("开始时间为空");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            mTvErrorMsg.setText("结束时间为空");
            return;
        }
        // The end time may be the long-term text set by the checkbox instead of a date; it is sent
        // as it stands.
        SccaAuthApi.doIdcardVolid(mContext, startTime, endTime, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                if (mCallBack != null) {
                    mCallBack.onResult(true, "信息补全成功");
                }
                finish();
            }

            @Override
            public void fail(String msg) {
                // On failure the page stays open, so the user can correct the dates and try again.
                mTvErrorMsg.setText(msg);
            }
        });
    }

    @Override
    public void backAction() {
        if (mCallBack != null) {
            mCallBack.onResult(false, "用户取消");
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks the values stored by start; if either is missing, the caller is told and finish
        // is requested.
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mNumber)) {
            if (mCallBack != null) {
                mCallBack.onResult(false, "缺少参数");
            }
            finish();
        }
        setContentView(R.layout.scca_activity_supplement);

        setTitleText(R.string.supplement_text);

        mTvErrorMsg = findViewById(R.id.supplement_tv_err_msg);
        ((TextView) findViewById(R.id.supplement_tv_name)).setText(SccaAuthSdkUtils.realNameD(mName));
        ((TextView) findViewById(R.id.supplement_tv_number)).setText(SccaAuthSdkUtils.idNumberD(mNumber));
        mTvStart = findViewById(R.id.supplement_tv_start);
        mTvStart.setOnClickListener(view -> {
            showTimePicker((TextView) view);
        });
        mTvEnd = findViewById(R.id.supplement_tv_end);
        mTvEnd.setOnClickListener(view -> {
            showTimePicker((TextView) view);
        });

        mCheckBox = findViewById(R.id.supplement_cb_long_time);
        // Checking the box writes the long-term text, and unchecking clears the field, leaving the
        // end date empty until a new date is picked.
        mCheckBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                mTvEnd.setText("长期");
            } else {
                mTvEnd.setText("");
            }
        });
        findViewById(R.id.supplement_tv_cancel).setOnClickListener(view -> {
            backAction();
        });
        findViewById(R.id.supplement_tv_comfirm).setOnClickListener(view -> {
            comfirm();
        });
    }

    public void showTimePicker(TextView tv) {
        Calendar selectedDate = Calendar.getInstance();
        // A field that already holds text opens the picker on that text parsed as yyyy-MM-dd; an
        // empty field starts the picker at the current date.
        if (!TextUtils.isEmpty(tv.getText().toString())) {
            selectedDate = TimeUtil.getCalendar("yyyy-MM-dd", tv.getText().toString());
        }
        new TimePickerBuilder(mContext,
                new SupplementTimeSelectListener(this, tv))
                .setOutSideCancelable(false)
                .setDate(selectedDate)
                .isCyclic(true)
                .build()
                .show();
    }

    /**
     * Entry point for callers: the three values are stored statically before the activity starts,
     * so a second call made before the first screen closes replaces them.
     */
    public static void start(Activity ac, String name, String number, CallBack callBack) {
        mCallBack = callBack;
        mName = name;
        mNumber = number;
        ac.startActivity(new Intent(ac, SupplementActivity.class));
    }

}
