/*
 * Shows a bottom-anchored, full-width dialog listing CHDialogInfo entries and reports the tapped
 * entry to the caller. The constructor stores the list and caller callback, onCreate inflates the
 * layout and wires a DialogSelectAdapter, and show() sizes the window from the entry count.
 * Choosing an entry closes the dialog and then hands that entry to the caller; the cancel row only
 * closes it.
 */
package cn.com.torromex.sccaauthsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.adapter.DialogSelectAdapter;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :身份信息选择dialog弹窗
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
    private ListView mListView;
    //取消布局
    private LinearLayout cancelLLayout;
    private List<CHDialogInfo> data = new ArrayList<>();
    DialogCallBack dialogCallBack;
    private final Context mContext;

    public SelectDialog(@NonNull Context context, ArrayList<CHDialogInfo> data, DialogCallBack dialogCallBack) {
        super(context, R.style.MyDialog);
        this.dialogCallBack = dialogCallBack;
        // The caller's list is stored as-is, replacing the empty list from the field initializer,
        // and both the adapter and the height calculation in show() read this same list.
        this.data = data;
        mContext = context;
    }

    private void initViews() {

        mListView = findViewById(R.id.select_dialog_listV);

        DialogSelectAdapter adapter = new DialogSelectAdapter(mContext,data,this);

        // Wraps the caller's callback so a tap on any row first dismisses this dialog and then
        // forwards the chosen entry, so the caller never has to close the dialog itself.
        adapter.setDialogCallBack(new DialogCallBack() {
            @Override
            public void dialogCallBack(CHDialogInfo chDialogInfo) {
                SelectDialog.this.dismiss();
                dialogCallBack.dialogCallBack(chDialogInfo);
            }
        });
        mListView.setAdapter(adapter);
        cancelLLayout = findViewById(R.id.cancelLLayout);
        cancelLLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelLLayout) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_dialog_select);
        initViews();
    }

    @Override
    public void show() {
        // The window attributes are changed only after super.show(), which runs onCreate on first
        // display, so the layout and window exist before they are resized.
        super.show();

        int height;
        //最多按5项计算高度
        if (data.size() <= 5) {
            // Height in dp is 40 per entry plus 45, for example 3 entries give 165; 5 entries give
            // 245, which equals the fixed value used for more than 5, so longer lists scroll
            // inside that height.
            height = data.size() * 40 + 40 + 5;
        } else {
            height = 245;
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Starts from the window's current attributes so that only width, height and gravity are
        // overridden below.
        lp.copyFrom(window.getAttributes());
        //宽度占满
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置动态高度
        lp.height = ToolUtils.dip2px(mContext, height);
        lp.gravity = Gravity.BOTTOM;

        //设置dialog背景全屏
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }
}
