/*
 * Slider puzzle captcha in a dialog. Each show fetches a background image, a puzzle piece and a
 * token. Dragging the seek bar moves the piece. On release the piece offset, in image pixels, goes
 * to the server for checking. When the check passes, the listener gets token---pointJson. The
 * fields bg, piece and token are written by load and read by check. All network replies are posted
 * back to the main thread before any view is touched.
 */
package cn.com.torromex.sccaauthsdk.verification.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * 滑块拼图验证码：从服务端取底图和拼块，拖动拼块到缺口后由服务端校验，
 * 通过后回调校验凭证（token---pointJson），作为 captchaVerify 随业务请求提交
 */
public class BlockPuzzleDialog extends Dialog {
    private static final String CAPTCHA_TYPE = "blockPuzzle";
    /**
     * One OkHttp client is shared by every dialog, so its connection pool and threads are shared
     * too.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnResultsListener onResultsListener;
    private ImageView bgImage, pieceImage;
    private SeekBar seekBar;
    private TextView tips;
    private Bitmap bg, piece;
    /**
     * The token of the last captcha/get reply. It goes into both the check body and the result
     * string, so a reload replaces it.
     */
    private String token;

    public interface OnResultsListener {
        void onResultsClick(String result);
    }

    public BlockPuzzleDialog(Context context) {
        super(context);
    }

    public void setOnResultsListener(OnResultsListener onResultsListener) {
        this.onResultsListener = onResultsListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_dialog_block_puzzle);
        bgImage = findViewById(R.id.captcha_bg);
        pieceImage = findViewById(R.id.captcha_piece);
        tips = findViewById(R.id.captcha_tips);
        seekBar = findViewById(R.id.captcha_seek);
        // A maximum of 1000 lets progress act as a fraction in thousandths, whatever the screen
        // width.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // This only moves the piece on screen, in view pixels. The value sent to the
                // server is recomputed in check from the bitmap sizes.
                pieceImage.setTranslationX(progress / 1000f * (bgImage.getWidth() - pieceImage.getWidth()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                check(s.getProgress());
            }
        });
        // Refresh fetches a new puzzle. It is the only way out when a request has failed, because
        // the seek bar stays disabled then.
        findViewById(R.id.captcha_refresh).setOnClickListener(v -> load());
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show creates the dialog on its first call, so the views set in onCreate exist
        // before load uses them.
        load();
    }

    private void load() {
        seekBar.setProgress(0);
        // The bar stays disabled until both images arrive, so a drag cannot be checked against an
        // old or missing puzzle.
        seekBar.setEnabled(false);
        tips.setText(R.string.captcha_tips);
        post("captcha/get", new JSONObject(), rep -> {
            token = rep.optString("token");
            byte[] b = Base64.decode(rep.optString("originalImageBase64"), Base64.DEFAULT);
            byte[] p = Base64.decode(rep.optString("jigsawImageBase64"), Base64.DEFAULT);
            bg = BitmapFactory.decodeByteArray(b, 0, b.length);
            piece = BitmapFactory.decodeByteArray(p, 0, p.length);
            bgImage.setImageBitmap(bg);
            pieceImage.setImageBitmap(piece);
            seekBar.setEnabled(true);
        });
    }

    /** 拼块在原图中的横坐标按拖动比例换算 */
    private void check(int progress) {
        // Releasing before the images have loaded does nothing.
        if (bg == null || piece == null) {
            return;
        }
        // For example, a 310 px background, a 47 px piece and progress 500 give 0.5 × 263 = 131.5,
        // so the JSON is {"x":131.5,"y":5.0}. The y value is always 5.0.
        float x = progress / 1000f * (bg.getWidth() - piece.getWidth());
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        String pointJson = String.format(Locale.US, "{\"x\":%.1f,\"y\":5.0}", x);
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("pointJson", pointJson);
        } catch (Exception ignored) {
        }
        // After a successful check the bar stays disabled. After a failed one, load enables it
        // again.
        seekBar.setEnabled(false);
        post("captcha/check", body, rep -> {
            tips.setText(R.string.captcha_success);
            if (onResultsListener != null) {
                onResultsListener.onResultsClick(token + "---" + pointJson);
            }
        });
    }

    private interface RepCallBack {
        void success(JSONObject repData);
    }

    /**
     * Adds captchaType to the body that is passed in, which changes that JSONObject. It POSTs the
     * body as JSON to BASE_URL plus the path, and calls callBack on the main thread only when
     * repCode is "0000".
     */
    private void post(String path, JSONObject body, RepCallBack callBack) {
        try {
            body.put("captchaType", CAPTCHA_TYPE);
        } catch (Exception ignored) {
        }
        Request request = new Request.Builder().url(SccaAuthConfig.BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.warn("验证码请求失败", e);
                // A network failure only shows a tip. The puzzle is not reloaded and the bar stays
                // as it was.
                main.post(() -> tips.setText(R.string.captcha_load_fail));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread, since reading it may block. Only the
                // string is passed to the main thread.
                String text = response.body().string();
                main.post(() -> {
                    JSONObject json;
                    try {
                        json = new JSONObject(text);
                    } catch (Exception e) {
                        tips.setText(R.string.captcha_load_fail);
                        return;
                    }
                    if ("0000".equals(json.optString("repCode"))) {
                        // A missing repData becomes an empty object, so callbacks get "" from
                        // optString and never a null object.
                        callBack.success(json.optJSONObject("repData") == null ? new JSONObject() : json.optJSONObject("repData"));
                    } else {
                        // The server's repMsg is shown if there is one; otherwise the local
                        // failure text.
                        tips.setText(json.optString("repMsg", getContext().getString(R.string.captcha_fail)));
                        if ("captcha/check".equals(path)) {
                            // Only a failed check loads a new puzzle, 800 ms later so the message
                            // can be seen first. A failed get just shows the message.
                            main.postDelayed(BlockPuzzleDialog.this::load, 800);
                        }
                    }
                });
            }
        });
    }
}
