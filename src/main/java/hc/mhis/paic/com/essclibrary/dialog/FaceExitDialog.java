/*
 * Non-cancelable confirmation that asks whether to leave face recognition and reports the choice
 * to the listener as exit or restart.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 退出人脸识别确认
 */
public class FaceExitDialog extends DialogFragment {
    private onFaceExitListener listener;

    public interface onFaceExitListener {
        void exit();

        void restart();
    }

    public void setOnExitClickListener(onFaceExitListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside cannot dismiss it, so one of the two buttons always
        // decides.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定要退出人脸识别吗？")
                .setPositiveButton("退出", (d, w) -> listener.exit())
                .setNegativeButton("继续识别", (d, w) -> listener.restart())
                .create();
    }
}
