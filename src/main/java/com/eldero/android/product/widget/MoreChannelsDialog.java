/*
 * Dialog that lists the given channels by name in a grid and, on a tap, closes and opens the
 * chosen channel through WrapFragmentActivity. Its window is full width, docked to the bottom and
 * lifted by bottomHeight, so it sits above a bar of that height.
 */
package com.eldero.android.product.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.channel.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部第五个标签“更多”弹出的频道列表，显示在底部栏之上；点击频道单独打开该频道页
 */
public class MoreChannelsDialog extends Dialog {
    private final Activity activity;
    private final List<ChannelBean> channels;
    /**
     * Offset in pixels from the bottom edge, applied as the window's y position.
     */
    private final int bottomHeight;

    public MoreChannelsDialog(Activity activity, List<ChannelBean> channels, int bottomHeight) {
        super(activity);
        this.activity = activity;
        this.channels = channels;
        this.bottomHeight = bottomHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_channels_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            // With bottom gravity, y moves the window up from the bottom, e.g. 150 keeps the
            // dialog just above a 150 px bar.
            lp.y = bottomHeight;
            window.setAttributes(lp);
        }
        // Names keep the list's order, so a grid position maps straight back to
        // channels.get(position).
        List<String> names = new ArrayList<>();
        for (ChannelBean channel : channels) {
            names.add(channel.getName());
        }
        GridView grid = findViewById(R.id.more_channels_gv);
        grid.setAdapter(new ArrayAdapter<>(getContext(), R.layout.more_channels_item, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is closed before the channel page opens.
            dismiss();
            WrapFragmentActivity.intent(activity, channels.get(position));
        });
    }
}
