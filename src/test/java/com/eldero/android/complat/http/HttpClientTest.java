/*
 * Round-trips an uploaded file through the local server. A multipart post returns the file's
 * address, and downloading that address must give back the same bytes while reporting start and
 * progress to a DownloadCallback. A missing file must end in onFail and a 404.
 */
package com.eldero.android.complat.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.complat.http.download.DownloadCallback;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil.Answer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** An avatar posted as MinePresenter posts it (fields + file part) comes back by download, with progress. */
    @Test
    public void postedFileComesBackByDownloadWithProgress() throws Exception {
        LocalServer server = TestServer.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File pic = new File(dir, "head.jpg");
        byte[] bytes = new byte[20000];
        // i*7 cast to byte repeats every 256 bytes with varied values, so truncated or shifted
        // content would not compare equal.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        Files.write(pic.toPath(), bytes);
        Answer<String> up = new Answer<>();
        HttpClient.post("interfaces/uploadheadpic.do").addParam("siteid", "YOUR_SITE_ID").addParam("loginid", "u1")
                .addFile("headpic", pic).execute(up);
        JSONObject reply = new JSONObject(up.get().data);
        assertTrue(reply.getBoolean("result"));

        List<String> events = new ArrayList<>();
        // Records events as text in order: start with the total, each percentage, and fail.
        DownloadCallback progress = new DownloadCallback() {
            public void onStart(long totalByte) { events.add("start " + totalByte); }
            public void onProgress(int p) { events.add("" + p); }
            public void onFail(String msg) { events.add("fail"); }
        };
        Answer<File> down = new Answer<>();
        HttpClient.download(reply.getString("headurl"), progress).setDirPath(dir + "/dl").setFileName("a.jpg").execute(down);
        assertArrayEquals(bytes, Files.readAllBytes(down.get().data.toPath()));
        // The first event carries the full length, 20000.
        assertEquals("start 20000", events.get(0));
        assertEquals("100", events.get(events.size() - 1));

        Answer<File> missing = new Answer<>();
        HttpClient.download("files/nothing.png", progress).setDirPath(dir + "/dl").setFileName("b.png").execute(missing);
        assertEquals(404, missing.get().code);
        // onFail is the last event of the failed download.
        assertEquals("fail", events.get(events.size() - 1));
        server.stop();
    }
}
