// Stand-in for Ping An's closed e-social-security-card SDK entry (EsscSDK): opens the H5 container and the
// face screen, keeps the screens it opened by tag to close them, and scans by handing back the text the run
// supplies (ScanActivity: Intent extra "scan_text" or system property "essc.scan.text"; none = cancelled).
package hc.mhis.paic.com.essclibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.DownloadListener;

import essclib.pingan.ai.request.biap.Biap;
import essclib.pingan.ai.request.biap.model.ScanResult;

import hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;
import hc.mhis.paic.com.essclibrary.listener.PayCallBack;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EsscSDK {
    public static final String VERSION = "standin-1.0";
    private static final EsscSDK INSTANCE = new EsscSDK();
    private static final List<Object[]> flagActivities = new ArrayList<>();
    private PayCallBack payCallBack;

    public static EsscSDK getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String baseUrl) {
        Biap.getInstance().init(baseUrl);
    }

    public static void addDestoryActivity(Activity activity, String tag) {
        flagActivities.add(new Object[]{activity, tag});
    }

    public void destoryFlagActivity(String tag) {
        for (Iterator<Object[]> it = flagActivities.iterator(); it.hasNext(); ) {
            Object[] e = it.next();
            if (tag == null || tag.equals(e[1])) {
                ((Activity) e[0]).finish();
                it.remove();
            }
        }
    }

    public void closeSDK() {
        destoryFlagActivity(null);
    }

    public void startSdk(Context context, String url, ESSCCallBack callBack) {
        ESSCMainActivity.start(context, url, callBack);
    }

    public void startScanCode(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), 1);
    }

    public void startPaFace(Activity activity, String params, PingAnFaceLitener listener) {
        ESSCFaceDetectActivity.toNextActivity(activity, params, listener);
    }

    public void setmPayCallBack(PayCallBack callBack) {
        payCallBack = callBack;
    }

    public DownloadListener getWebViewDownLoadListener() {
        return null;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static class ScanActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String text = getIntent().getStringExtra("scan_text");
            if (text == null) text = System.getProperty("essc.scan.text");
            if (text != null) setResult(RESULT_OK, new Intent().putExtra("scanresult", new ScanResult(text)));
            finish();
        }
    }
}
