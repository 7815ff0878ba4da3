package card.recog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.cloudwalk.jni.BankCardInfo;
import cn.cloudwalk.jni.callback.BankCardCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recogniser unpacks its model, then per frame: edges, score, and a result on a sharp frame or a run of fair ones. */
@RunWith(RobolectricTestRunner.class)
public class BankCardRecognizerTest {
    private static final int W = 64, H = 48;

    @Test
    public void framesPassEdgesScoreAndRecognition() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BankCardRecognizer r = BankCardRecognizer.getInstance(ctx);
        assertEquals(0, r.init(ctx, "arm64-v8a"));
        AtomicInteger seen = new AtomicInteger(), recognizing = new AtomicInteger();
        List<BankCardInfo> results = new CopyOnWriteArrayList<>();
        r.setCallback(new BankCardCallback() {
            public void BankCardRecognizing() { recognizing.incrementAndGet(); }
            public void BankCardData(BankCardInfo info) { results.add(info); }
            public void BankCardInfo(BankCardInfo info) { seen.incrementAndGet(); }
        });
        feed(r, seen, frame(180, 180));           // card found but flat: no result
        feed(r, seen, frame(150, 192));           // fair frames (score ~0.66): a result after three in a row
        feed(r, seen, frame(150, 192));
        assertEquals(0, results.size());
        feed(r, seen, frame(150, 192));
        assertEquals(1, results.size());
        feed(r, seen, frame(60, 250));            // sharp frame: a result at once
        assertEquals(2, recognizing.get());
        BankCardInfo card = results.get(1);
        assertEquals(48, card.getWidth());
        assertEquals(32, card.getHeight());
        assertArrayEquals(crop(frame(60, 250)), card.getJpgdata());
        r.destroy();
    }

    /** A dark frame with a card in the guide box (8,8)-(56,40) whose pixels alternate between a and b. */
    private static byte[] frame(int a, int b) {
        byte[] f = new byte[W * H];
        java.util.Arrays.fill(f, (byte) 20);
        for (int y = 8; y < 40; y++) for (int x = 8; x < 56; x++) f[y * W + x] = (byte) (x % 2 == 0 ? a : b);
        return f;
    }

    private static byte[] crop(byte[] f) {
        byte[] c = new byte[48 * 32];
        for (int y = 0; y < 32; y++) System.arraycopy(f, (y + 8) * W + 8, c, y * 48, 48);
        return c;
    }

    /** Hands one frame to the recogniser and waits until its worker has finished with it. */
    private static void feed(BankCardRecognizer r, AtomicInteger seen, byte[] frame) throws InterruptedException {
        int n = seen.get();
        r.queueFrame(frame, W, H, 8, 8, 56, 40, 0, 0);
        for (int i = 0; i < 500 && (seen.get() == n || r.frameLock.isLocked()); i++) Thread.sleep(10);
        assertTrue(seen.get() > n);
    }
}
