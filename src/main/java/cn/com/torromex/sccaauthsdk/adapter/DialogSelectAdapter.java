/*
 * Backs a selection list with one centred TextView per CHDialogInfo, showing its name. Tapping a
 * row hands that item to the DialogCallBack, if one is set.
 */
package cn.com.torromex.sccaauthsdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.ToolUtils;

import java.util.List;

/**
 * 选择弹窗的列表，点击一项回调该项
 */
public class DialogSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<CHDialogInfo> data;
    /**
     * Read at click time, so it may be set after the list is shown; while it is null, taps do
     * nothing.
     */
    private DialogCallBack dialogCallBack;

    public DialogSelectAdapter(Context context, List<CHDialogInfo> data, Dialog dialog) {
        this.context = context;
        this.data = data;
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CHDialogInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused only when they are TextViews; every reuse resets the height,
        // gravity, text and click listener.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setMinHeight(ToolUtils.dip2px(context, 40));
        view.setGravity(android.view.Gravity.CENTER);
        view.setText(getItem(position).getName());
        // The listener captures this row's position and replaces any listener from an earlier
        // binding.
        view.setOnClickListener(v -> {
            if (dialogCallBack != null) {
                dialogCallBack.dialogCallBack(getItem(position));
            }
        });
        return view;
    }
}
