/*
 * Shows the about page: a top bar titled from resources, a back button that finishes the activity,
 * and the installed version name formatted into the about_version string.
 */
package com.eldero.android.product.appproject;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

/**
 * 关于我们：应用图标、名称与版本号
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * Starts the page with no extras, because onCreate reads nothing from the intent.
     */
    public static void intent(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle(R.string.about_us_title);
        topBar.setOnLeftClickListener(this::finish);
        // Stays empty if the package lookup throws, in which case the about_version template is
        // shown with an empty version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.about_version, version));
    }
}
