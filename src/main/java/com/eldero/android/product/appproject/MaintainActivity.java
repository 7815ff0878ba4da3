/*
 * Inflates the maintenance layout and wires its exit button to finish; nothing is loaded or
 * retried here.
 */
package com.eldero.android.product.appproject;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.product.R;

/**
 * 系统维护公告：服务端栏目状态不为“正常”时由启动页打开，只能退出
 */
public class MaintainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_activity);
        findViewById(R.id.maintain_exit_btn).setOnClickListener(v -> finish());
    }
}
