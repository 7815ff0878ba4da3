/*
 * Shows a place passed in by the caller: the title in the top bar, the address, and the x and y
 * coordinates formatted through a string resource. intent and build pack these into extras, and
 * onCreate reads them back once; nothing is fetched or computed.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.TopToolBar;

/**
 * 信息的地点：标题、地址与坐标（地图渲染由此处的地点数据决定）
 */
public class LBSMapActivity extends AppCompatActivity {

    public static final String POI_X = "POI_X";
    public static final String POI_Y = "POI_Y";
    public static final String ADDRESS = "ADDRESS";
    public static final String FROM = "FROM";
    public static final String TITLE = "TITLE";

    /**
     * The title here is always "地图"; other callers in the package or subclasses can pass their own
     * class and title through build.
     */
    public static void intent(Context context, String x, String y, String address, String from) {
        context.startActivity(build(context, LBSMapActivity.class, x, y, address, from, "地图"));
    }

    protected static Intent build(Context context, Class<?> cls, String x, String y, String address, String from, String title) {
        Intent intent = new Intent(context, cls).putExtra(POI_X, x).putExtra(POI_Y, y).putExtra(ADDRESS, address)
                .putExtra(FROM, from).putExtra(TITLE, title);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs a new task, so the flag is added only then.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_activity);
        TopToolBar topToolBar = findViewById(R.id.top_toolbar);
        topToolBar.setTitle(getIntent().getStringExtra(TITLE));
        // Back on the top bar finishes the activity directly.
        topToolBar.setOnLeftClickListener(this::finish);
        // A null address is shown as empty text.
        String address = getIntent().getStringExtra(ADDRESS);
        ((TextView) findViewById(R.id.lbs_address_tv)).setText(address == null ? "" : address);
        ((TextView) findViewById(R.id.lbs_location_tv)).setText(getString(R.string.lbs_location,
                getIntent().getStringExtra(POI_X), getIntent().getStringExtra(POI_Y)));
    }
}
