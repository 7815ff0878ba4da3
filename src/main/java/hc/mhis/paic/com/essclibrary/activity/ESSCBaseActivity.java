/*
 * Base activity for the SDK screens. onCreate removes the title bar, inflates the subclass layout
 * and then calls baseInit. After that, subclasses can tint views from the three colour strings.
 * Each colour field must hold a string that Color.parseColor accepts, such as "#1A73E8", before
 * its tint helper runs; a null or malformed value makes parseColor throw.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * SDK 页面基类：无标题栏，加载布局后交给 baseInit；可按配置的颜色染标题栏、文字与返回图标
 */
public abstract class ESSCBaseActivity extends Activity {
    protected String mTitleColor;
    protected String mTextColor;
    protected String mBackIconColor;

    protected abstract void baseInit(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Runs after the layout is set, so subclasses can look up their views here.
        baseInit(savedInstanceState);
    }

    protected void setTitleandStateColor(View title) {
        int color = Color.parseColor(mTitleColor);
        title.setBackgroundColor(color);
        // The status bar gets the same colour as the title view.
        getWindow().setStatusBarColor(color);
    }

    protected void setTextsColor(TextView textView) {
        textView.setTextColor(Color.parseColor(mTextColor));
    }

    protected void setBackIconColor(ImageView imageView, int resId) {
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same resource.
        Drawable drawable = getResources().getDrawable(resId, null).mutate();
        // SRC_IN keeps the icon's shape and fills its opaque pixels with the back-icon colour.
        drawable.setColorFilter(Color.parseColor(mBackIconColor), PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
