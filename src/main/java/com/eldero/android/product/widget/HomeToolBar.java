/*
 * A relative layout that inflates home_toolbar into itself when constructed, so it can be placed
 * in XML or created in code with no further setup.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.eldero.android.product.R;

/**
 * 首页栏目页顶部标题栏（应用名）
 */
public class HomeToolBar extends RelativeLayout {

    public HomeToolBar(Context context) {
        this(context, null);
    }

    public HomeToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_toolbar, this, true);
    }
}
