// Stand-in for Ping An's closed ESSC request layer (Biap). Its H5 paths and key exchange are inside the
// closed SDK: the page URLs here are the base given to EsscSDK.init plus the page name, the public-key post
// is left out, and checkPhoto posts the photo to <base>/checkPhoto and returns the reply (null on failure).
package essclib.pingan.ai.request.biap;

import com.alibaba.fastjson.JSON;

import essclib.pingan.ai.request.biap.client.HttpClientProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Biap {
    private static final Biap INSTANCE = new Biap();
    private String base = "";

    public static Biap getInstance() {
        return INSTANCE;
    }

    public void init(String baseUrl) {
        base = baseUrl;
    }

    public void postPublicKey() {
    }

    public String getMainUrl() {
        return base + "/mainPage";
    }

    public String getFaceValidate() {
        return base + "/faceValidate";
    }

    public String getScanCodeLogin() {
        return base + "/scanCodeLogin";
    }

    public String getImpowerLogin() {
        return base + "/impowerLogin";
    }

    public String getSign() {
        return base + "/getSign";
    }

    public String checkPhoto(HashMap params, String imageBase64, String imageDigest) {
        Map<String, Object> body = new HashMap<>(params);
        body.put("image", imageBase64);
        body.put("digest", imageDigest);
        Request request = new Request.Builder().url(base + "/checkPhoto")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(body))).build();
        try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }
}
