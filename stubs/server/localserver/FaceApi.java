// Local stand-in for the face-compare server (FaceCompNetConstant base = <base>face/, POST
// face/<faceToken> with form fields idc, img (Base64 picture), name).
// Rule: a face matches when the SHA-256 of the decoded img (its pixels when it is a picture, so a
// lossless re-encoding still matches; else its bytes) equals that of the reference picture that data.json "faces" names for that ID number. Match: similarity 0.95 / 95
// against recommend 80; mismatch: 0.12 / 12; an ID without a reference: errorcode -21001.
// Direct calls get {errorcode, errormsg, data:{ST,YC,YT}}; calls forwarded by the security
// gateway get the security build's {code, msg, data:{ST,YC,YT,TX}}.
package localserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.s;

public class FaceApi {
    private final LocalServer srv;

    FaceApi(LocalServer srv) {
        this.srv = srv;
    }

    /** SHA-256 of the reference picture for an ID number, or null. */
    String reference(String idNumber) {
        String path = s(srv.data.getAsJsonObject("faces"), idNumber);
        try {
            return path.isEmpty() ? null : key(Files.readAllBytes(new File(srv.dir, path).toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    private static String key(byte[] b) {
        try {
            java.awt.image.BufferedImage i = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(b));
            if (i != null) {
                int[] px = i.getRGB(0, 0, i.getWidth(), i.getHeight(), null, 0, i.getWidth());
                java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(px.length * 4 + 4).putInt(i.getWidth());
                for (int p : px) buf.putInt(p);
                b = buf.array();
            }
        } catch (IOException ignored) {
        }
        return LocalServer.hash("SHA-256", b);
    }

    public boolean matches(String idNumber, String base64) {
        String ref = reference(idNumber);
        try {
            return ref != null && ref.equals(key(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    LocalServer.Reply handle(LocalServer.Req q) {
        String idc = q.p("idc"), img = q.p("img");
        boolean sec = q.viaGateway;
        if (idc == null || img == null || q.p("name") == null)
            return LocalServer.json(200, sec ? obj("code", -1, "msg", "缺少参数") : obj("errorcode", "-1", "errormsg", "缺少参数: idc, img, name"));
        if (reference(idc) == null)
            return LocalServer.json(200, sec ? obj("code", -21001, "msg", "身份信息未登记") : obj("errorcode", "-21001", "errormsg", "身份信息未登记"));
        boolean m = matches(idc, img);
        float f = m ? 0.95f : 0.12f, p = m ? 95f : 12f;
        JsonObject data = obj("ST", obj("similarity", f, "recommend", 80), "YC", obj("similarity", f, "recommend", 80), "YT", obj("similarity", p, "recommend", 80));
        if (sec) data.add("TX", obj("similarity", p, "recommend", 80));
        String msg = m ? "比对通过" : "比对不一致";
        return LocalServer.json(200, sec ? obj("code", 0, "msg", msg, "data", data) : obj("errorcode", "0", "errormsg", msg, "data", data));
    }
}
