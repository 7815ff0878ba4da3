/*
 * Keeps one tracked global loading dialog. show() first dismisses any current dialog, then creates
 * and shows a new one with the given text. hide() dismisses the dialog and clears the reference.
 */
package base.common.support.util;

import android.content.Context;

import com.eldero.android.complat.widget.dialog.JmTipDialog;

/**
 * 全局加载框
 */
public class Loading {
    private static JmTipDialog dialog;

    public static void show(Context context, String text) {
        hide();
        dialog = new JmTipDialog.Builder(context).setIconType(1).setTipWord(text).create();
        dialog.show();
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
