/*
 * Runs HTTP calls on one shared OkHttpClient: form and multipart POSTs through HttpRequest, file
 * downloads through DownloadRequest, and GET or POST as Observables through the ApiService that
 * create returns. Each path resolves the url, builds an OkHttp Request and executes it
 * synchronously in send, which turns any non-2xx answer into an ApiException. HttpRequest and
 * DownloadRequest wrap their work in a Callable and pass it to run. run adds HttpTransformer (io
 * thread, results on the main thread, errors as ApiException), an optional lifecycle binding, and
 * a CallbackObserver for the caller's RequestCallBack. The ApiService Observables get none of this
 * and run on whatever thread subscribes.
 */
package com.eldero.android.complat.http;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.http.download.DownloadCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.CallbackObserver;
import com.eldero.android.complat.http.transformer.HttpTransformer;
import com.eldero.android.complat.service.ApiService;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the portal (OkHttp). Relative paths are resolved against ApiConfig.portalBase.
 * Work runs on the io scheduler; callbacks come on the main thread, and a request bound to a
 * lifecycle event is dropped when that event comes.
 */
public class HttpClient {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * client.
     */
    private static volatile HttpClient instance;
    /**
     * Every request reaches the network through send, which uses the singleton's client, so these
     * limits apply to all calls: 20 s to connect, 60 s to read or write.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();

    private final ApiService apiService = new ApiService() {
        @Override
        public Observable<String> get(Map<String, String> params, String url, Map<String, String> headers) {
            // HttpUrl.get throws IllegalArgumentException for a url it can't parse, at the time
            // get is called and before any Observable exists; params are appended as encoded query
            // parameters in map order.
            HttpUrl.Builder builder = HttpUrl.get(resolve(url)).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            Request.Builder request = new Request.Builder().url(builder.build());
            // fromCallable defers the request until subscription.
            return Observable.fromCallable(() -> call(withHeaders(request, headers).build()));
        }

        @Override
        public Observable<String> post(Map<String, String> params, String url, Map<String, String> headers) {
            Request.Builder request = new Request.Builder().url(resolve(url)).post(formBody(params));
            return Observable.fromCallable(() -> call(withHeaders(request, headers).build()));
        }
    };

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The implementation of a service interface (ApiService). */
    public <T> T create(Class<T> service) {
        // apiService implements only ApiService, so Class.cast throws ClassCastException for any
        // other interface.
        return service.cast(apiService);
    }

    /** Form POST. */
    public static HttpRequest request(String url) {
        // Form-encoded body: files added with addFile are not sent, because body() ignores them
        // when multipart is false.
        return new HttpRequest(url, false);
    }

    /** Multipart POST (fields and files). */
    public static HttpRequest post(String url) {
        return new HttpRequest(url, true);
    }

    /**
     * Identical to post.
     */
    public static HttpRequest upload(String url) {
        return new HttpRequest(url, true);
    }

    public static DownloadRequest download(String url) {
        // Without a DownloadCallback, no start or progress events are posted.
        return new DownloadRequest(url, null);
    }

    public static DownloadRequest download(String url, DownloadCallback callback) {
        return new DownloadRequest(url, callback);
    }

    static String resolve(String url) {
        // Only absolute http and https urls pass through; anything else is appended to
        // ApiConfig.portalBase with no separator added, so "user/info" becomes portalBase +
        // "user/info".
        return url.startsWith("http://") || url.startsWith("https://") ? url : ApiConfig.portalBase + url;
    }

    static Request.Builder withHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // header() replaces any earlier value set on the builder under the same name.
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field, not dropped.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return form.build();
    }

    static Response send(Request request) throws Exception {
        // execute blocks until the response arrives, so callers reach this only from callables
        // that run off the main thread.
        Response response = getInstance().okHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            // For a non-2xx status, the body is read for the error message before the response is
            // closed. An empty body falls back to the status reason phrase, so a 404 with no body
            // yields ApiException(404, reason phrase).
            String body = response.body() != null ? response.body().string() : "";
            response.close();
            throw new ApiException(response.code(), body.isEmpty() ? response.message() : body);
        }
        return response;
    }

    static String call(Request request) throws Exception {
        // try-with-resources closes the response once the body has been read into a String, and
        // also when string() throws.
        try (Response response = send(request)) {
            return response.body().string();
        }
    }

    /**
     * The callable doesn't run until subscribe. HttpTransformer comes first, so errors are already
     * ApiExceptions and the threads are set. The lifecycle binding then ends the stream when the
     * event arrives, after which the callback gets nothing.
     */
    static <T, E> void run(Callable<T> work, LifecycleProvider<E> lifecycle, E event, RequestCallBack<T> callback) {
        Observable<T> observable = Observable.fromCallable(work).compose(HttpTransformer.create());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle.bindUntilEvent(event));
        }
        observable.subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Params and files are sent in insertion order; adding a key again replaces its value.
     */
    public static class HttpRequest {
        private final String url;
        private final boolean multipart;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        HttpRequest(String url, boolean multipart) {
            this.url = url;
            this.multipart = multipart;
        }

        public HttpRequest addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HttpRequest param(String key, String value) {
            return addParam(key, value);
        }

        public HttpRequest addParams(Map<String, String> values) {
            params.putAll(values);
            return this;
        }

        public HttpRequest addFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        /** Values that are Files become file parts. */
        public HttpRequest addFiles(Map<String, Object> values) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                addFile(e.getKey(), (File) e.getValue());
            }
            return this;
        }

        public void execute(RequestCallBack<String> callback) {
            execute(null, null, callback);
        }

        public <E> void execute(LifecycleProvider<E> lifecycle, E event, RequestCallBack<String> callback) {
            // The body is built inside the callable, so it is built on the io thread at
            // subscription, from whatever params and files are present then.
            run(() -> call(new Request.Builder().url(resolve(url)).post(body()).build()), lifecycle, event, callback);
        }

        private RequestBody body() {
            if (!multipart) {
                return formBody(params);
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                // Each file is sent as an octet-stream part under its key, with the file's own
                // name as the filename.
                body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            return body.build();
        }
    }

    /**
     * setSavePath and setFileName must be called before execute, because save builds the target
     * from dirPath and fileName.
     */
    public static class DownloadRequest {
        private final String url;
        private final DownloadCallback progress;
        private String dirPath;
        private String fileName;

        DownloadRequest(String url, DownloadCallback progress) {
            this.url = url;
            this.progress = progress;
        }

        public DownloadRequest setSavePath(String dir) {
            this.dirPath = dir;
            return this;
        }

        public DownloadRequest saveDir(String dir) {
            return setSavePath(dir);
        }

        public DownloadRequest setDirPath(String dir) {
            return setSavePath(dir);
        }

        public DownloadRequest setFileName(String name) {
            this.fileName = name;
            return this;
        }

        public DownloadRequest saveName(String name) {
            return setFileName(name);
        }

        public void execute(RequestCallBack<File> callback) {
            execute(null, null, callback);
        }

        public <E> void execute(LifecycleProvider<E> lifecycle, E event, RequestCallBack<File> callback) {
            // With a progress callback, a failure reaches progress.onFail first (message only) and
            // then the caller; a success goes only to the caller.
            RequestCallBack<File> result = progress == null ? callback : new RequestCallBack<File>() {
                @Override
                public void onSuccess(File data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    progress.onFail(errorMsg);
                    callback.onFail(errorCode, errorMsg);
                }
            };
            run(this::save, lifecycle, event, result);
        }

        private File save() throws Exception {
            // save runs on the io thread, so start and progress events are posted to the main
            // looper.
            Handler main = new Handler(Looper.getMainLooper());
            File dir = new File(dirPath);
            dir.mkdirs();
            File file = new File(dir, fileName);
            // The output file is opened only after a successful response; a non-2xx answer throws
            // from send before anything is written.
            try (Response response = send(new Request.Builder().url(resolve(url)).build())) {
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length, and then percent stays 0
                // throughout.
                long total = body.contentLength();
                if (progress != null) {
                    main.post(() -> progress.onStart(total));
                }
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // For example, total 100000 and done 8192 gives 8. Progress is posted only
                        // when the whole percent changes, not once per buffer.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != null && percent != last) {
                            last = percent;
                            main.post(() -> progress.onProgress(percent));
                        }
                    }
                }
            }
            return file;
        }
    }
}
