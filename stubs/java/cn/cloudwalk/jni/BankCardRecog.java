// Stand-in for the closed CloudWalk bank-card SDK (native cn.cloudwalk.jni). It works on the grey (Y) plane of
// the frames the run hands it: an edge of the guide box counts as found when the mean brightness just inside
// and just outside it differ by more than 24; the aligned image is the box's content. It reads no card number.
package cn.cloudwalk.jni;

import android.content.Context;
import android.util.Pair;

import java.io.File;

public class BankCardRecog {
    private static final BankCardRecog INSTANCE = new BankCardRecog();
    private static final int STRIP = 4;
    private byte[] align;
    private int alignW, alignH;
    private String modelDir;

    public static BankCardRecog getInstance() {
        return INSTANCE;
    }

    public static String getCardRecogVersion() {
        return "standin-1.0";
    }

    public String getCardFrontVersion() {
        return "standin-1.0";
    }

    public int createCardHandle(Context context, String abi) {
        return 0;
    }

    public int createBankCardRecog(Context context, String dir, String abi) {
        modelDir = dir;
        return new File(dir, "bank.txt").isFile() ? 0 : -1;
    }

    public int destroyBankCardRecog(int handle) {
        align = null;
        return 0;
    }

    public int detectCardEdges(int handle, byte[] data, int w, int h, int l, int t, int r, int b, int orientation, BankCardInfo info, int mode) {
        if (modelDir == null || data == null || data.length < w * h || l < 0 || t < 0 || r > w || b > h || r - l <= 2 * STRIP || b - t <= 2 * STRIP) return -1;
        info.setLeft(edge(data, w, h, l, t, b, true, 1));
        info.setRight(edge(data, w, h, r - 1, t, b, true, -1));
        info.setTop(edge(data, w, h, t, l, r, false, 1));
        info.setBottom(edge(data, w, h, b - 1, l, r, false, -1));
        alignW = r - l;
        alignH = b - t;
        align = new byte[alignW * alignH];
        for (int y = 0; y < alignH; y++) System.arraycopy(data, (t + y) * w + l, align, y * alignW, alignW);
        return 0;
    }

    /** 1 when the strip inside the line (towards dir) and the strip outside differ in mean brightness. */
    private int edge(byte[] d, int w, int h, int line, int from, int to, boolean vertical, int dir) {
        int out = line - dir * STRIP;
        if (out < 0 || out >= (vertical ? w : h)) return 0;
        return Math.abs(mean(d, w, line, from, to, vertical, dir) - mean(d, w, out, from, to, vertical, dir)) > 24 ? 1 : 0;
    }

    private int mean(byte[] d, int w, int start, int from, int to, boolean vertical, int dir) {
        long sum = 0;
        for (int k = 0; k < STRIP; k++) {
            for (int i = from; i < to; i++) sum += d[vertical ? i * w + start + k * dir : (start + k * dir) * w + i] & 0xff;
        }
        return (int) (sum / ((long) STRIP * (to - from)));
    }

    public Pair<Float, byte[]> getAlignCardImage() {
        return new Pair<>(1f, align);
    }

    public int getAlignImageWidth(int handle) {
        return alignW;
    }

    public int getAlignImageHeight(int handle) {
        return alignH;
    }

    public int doBankCardRecog(int handle, int type, byte[] image, int w, int h, int format, BankCardInfo info) {
        return image != null && image.length == w * h ? 0 : -1;
    }
}
