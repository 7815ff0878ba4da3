// Stand-in for Ping An's closed ESSC SDK: its shared HTTP client.
package essclib.pingan.ai.request.biap.client;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
