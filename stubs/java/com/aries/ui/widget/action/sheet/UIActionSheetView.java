// Stand-in for AriesHoo UIWidget's UIActionSheetView (JitPack only): a list of items, one picked by click.
package com.aries.ui.widget.action.sheet;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class UIActionSheetView extends Dialog {
    public interface OnSheetItemListener {
        void onClick(int position);
    }

    private final LinearLayout items;

    public UIActionSheetView(Context context) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        setContentView(items);
    }

    public UIActionSheetView setItems(List<CharSequence> list, OnSheetItemListener listener) {
        items.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(list.get(i));
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(v -> {
                dismiss();
                listener.onClick(position);
            });
            items.addView(item);
        }
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(v -> dismiss());
        items.addView(cancel);
        return this;
    }
}
