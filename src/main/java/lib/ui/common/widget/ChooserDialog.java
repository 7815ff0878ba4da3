/*
 * Exposes ListDialog's builder under this name, adding only a pass-through constructor.
 */
package lib.ui.common.widget;

import android.content.Context;

import com.common.android.widget.dialog.ListDialog;

/**
 * 拍照/相册等选项对话框（即 ListDialog）
 */
public class ChooserDialog {

    public static class Builder extends ListDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
