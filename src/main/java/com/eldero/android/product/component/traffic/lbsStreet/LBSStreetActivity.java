/*
 * A street-view screen that reuses the map activity for one place, given by a coordinate, with an
 * empty third argument and a fixed title.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.content.Context;

import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;

/**
 * 街景：给定坐标处的地点
 */
public class LBSStreetActivity extends LBSMapActivity {

    /**
     * The intent comes from the inherited build helper; x and y are passed as strings, so 120.5
     * becomes "120.5".
     */
    public static void intent(Context context, double x, double y, String from) {
        context.startActivity(build(context, LBSStreetActivity.class, String.valueOf(x), String.valueOf(y), "", from, "街景"));
    }
}
