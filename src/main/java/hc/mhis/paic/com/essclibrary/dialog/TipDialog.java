/*
 * Dialog with face recognition guidance. Its single button closes it and notifies an optional
 * listener.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 人脸识别操作指引
 */
public class TipDialog extends DialogFragment {
    private OnCloseClickListener listener;

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("识别指引")
                .setMessage("请在光线充足处，正脸对准屏幕，按提示完成动作")
                .setPositiveButton("我知道了", (d, w) -> {
                    // With no listener set, the button only dismisses the dialog.
                    if (listener != null) listener.onCloseClick();
                })
                .create();
    }
}
