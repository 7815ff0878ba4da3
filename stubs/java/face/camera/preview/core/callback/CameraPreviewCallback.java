// Stand-in for the camera-preview library bundled with Ping An's closed face SDK: the frame callback.
package face.camera.preview.core.callback;

public interface CameraPreviewCallback {
    void onPreviewFrame(byte[] data);
}
