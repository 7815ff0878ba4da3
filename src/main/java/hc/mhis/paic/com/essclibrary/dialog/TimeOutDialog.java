/*
 * Non-cancelable dialog shown after a face check stops, offering re-detection or exit. Its message
 * depends on the error code given at construction.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 检测超时（0）或中断（其他）提示：退出或重新检测
 */
public class TimeOutDialog extends DialogFragment {
    /**
     * Zero selects the timeout message; any other value selects the interrupted message.
     */
    private final int error;
    private onExitClickListener exitListener;
    private onReDetectClickListener reDetectListener;

    public interface onExitClickListener {
        void onExitClick();
    }

    public interface onReDetectClickListener {
        void onReDetectClick();
    }

    public TimeOutDialog(int error) {
        this.error = error;
    }

    public void setOnExitClickListener(onExitClickListener listener) {
        exitListener = listener;
    }

    public void setOnReDetectClickListener(onReDetectClickListener listener) {
        reDetectListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both listeners need to be set before the dialog shows, because each button calls its
        // listener directly.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(error == 0 ? "检测超时，请重新检测" : "检测中断，请重新检测")
                .setPositiveButton("重新检测", (d, w) -> reDetectListener.onReDetectClick())
                .setNegativeButton("退出", (d, w) -> exitListener.onExitClick())
                .create();
    }
}
