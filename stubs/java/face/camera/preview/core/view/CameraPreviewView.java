// Stand-in for the camera preview bundled with Ping An's closed face SDK. It opens no camera: while
// previewing it hands the picture the run supplies (system property "essc.face.image", a file path) to the
// frame callback every 50 ms, with the picture's size as preview size; no picture, no frames.
package face.camera.preview.core.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import face.camera.preview.core.callback.CameraPreviewCallback;

import java.io.File;
import java.nio.file.Files;

public class CameraPreviewView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPreviewCallback callback;
    private byte[] frame;
    private int width, height;
    private boolean previewing;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!previewing || frame == null || callback == null) return;
            callback.onPreviewFrame(frame);
            handler.postDelayed(this, 50);
        }
    };

    public CameraPreviewView(Context context) {
        super(context);
    }

    public void addToLayout(FrameLayout layout, int cameraIndex) {
        layout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setPreviewCallback(CameraPreviewCallback callback) {
        this.callback = callback;
    }

    public void openCamera() throws Exception {
        frame = Files.readAllBytes(new File(System.getProperty("essc.face.image")).toPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(frame, 0, frame.length, o);
        width = o.outWidth;
        height = o.outHeight;
    }

    public void startPreview() {
        if (previewing) return;
        previewing = true;
        handler.post(tick);
    }

    public void stopPreview() {
        previewing = false;
        handler.removeCallbacks(tick);
    }

    public void release() {
        stopPreview();
        frame = null;
    }

    public int getPreviewWidth() {
        return width;
    }

    public int getPreviewHeight() {
        return height;
    }

    public int getDisplayRotation() {
        return 0;
    }

    public int getPreviewFormat() {
        return ImageFormat.JPEG;
    }
}
