/*
 * An activity that hosts one Weex page. intentActivity packs the bundle URL, title and optional
 * string flags into the intent, and onCreate reads them to set up the top bar and status bar,
 * registers the page in PageStack and starts rendering the URL. Activity results and destruction
 * are passed to the Weex instance so its modules, such as the QR scanner, receive them; onDestroy
 * also removes the page from PageStack.
 */
package com.eldero.android.weexlib.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.weexlib.R;
import com.eldero.android.weexlib.navigator.PageStack;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * weex 页面容器：打开 bundle 地址，记入 PageStack，把页面结果与销毁交给实例的 module
 */
public class WXPageActivity extends AppCompatActivity {
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";

    /**
     * Created in onCreate; onActivityResult and onDestroy use it without a null check.
     */
    private WXSDKInstance mInstance;

    public static void intentActivity(Activity activity, String url, String title) {
        intentActivity(activity, url, title, null);
    }

    /**
     * params 逐项作为 extra 传入，如 WeexHideBar / WeexIsDark（"true"/"false"）
     */
    public static void intentActivity(Activity activity, String url, String title, Map<String, String> params) {
        Intent intent = new Intent(activity, WXPageActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Every entry becomes a string extra. onCreate reads only WeexHideBar and
                // WeexIsDark, each matched as the exact text "true".
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weex_page);
        String url = getIntent().getStringExtra(URL);
        // setTitle calls onTitleChanged, which looks up the title view, so this line must come
        // after setContentView.
        setTitle(getIntent().getStringExtra(TITLE));
        findViewById(R.id.weex_top_rl).setVisibility("true".equals(getIntent().getStringExtra("WeexHideBar")) ? View.GONE : View.VISIBLE);
        StatusBarUtils.setDarkMode(this, "true".equals(getIntent().getStringExtra("WeexIsDark")));
        findViewById(R.id.weex_back_iv).setOnClickListener(v -> finish());
        // Registered before rendering, keyed by this activity and its URL, and removed again in
        // onDestroy.
        PageStack.getInstance().push(this, url);
        mInstance = new WXSDKInstance(this);
        mInstance.renderByUrl(getPackageName(), url, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.weex_title_tv)).setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the instance, which hands them to its modules, as QRCodeModule needs.
        mInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageStack.getInstance().remove(this);
        mInstance.onActivityDestroy();
    }
}
