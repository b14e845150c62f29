/*
 * Builds the app's HTTP access on one OkHttpClient, with 5 s connect and 20 s read and write
 * timeouts and the app-wide connection pool. createService returns Retrofit service proxies whose
 * calls yield RxJava Observables with Gson-parsed bodies. getRequest and postRequest instead run
 * plain blocking calls and return the body text. One Retrofit instance is cached and rebuilt
 * whenever the stored server address differs from its base URL.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's server client. The server address is a setting (KEY_SERVER_URL), read each time a
 * service is made.
 */
public final class NetHandler {
    private static final String TAG = "NetHandler";

    public static final String KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "https://api.example/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectionPool(SharedOkHttpConnectPool.getInst())
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    private static Retrofit sRetrofit;

    public static String getServerUrl() {
        return PrefUtil.getKeyString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    /**
     * Synchronized because it both reads and replaces the shared sRetrofit.
     */
    public static synchronized <S> S createService(Class<S> service) {
        String url = getServerUrl();
        // Comparing with the cached base URL lets a changed setting take effect on the next
        // service created. Services already made keep the old address. Retrofit's builder throws
        // IllegalArgumentException for a URL whose path does not end in '/'.
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(url)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(sClient)
                    .build();
        }
        return sRetrofit.create(service);
    }

    /** The body of a GET, or null when it fails. */
    public static String getRequest(String urlStr) {
        return execute(new Request.Builder().url(urlStr).build());
    }

    /** The same GET: this server takes no extra header. */
    public static String getRequest(String urlStr, boolean includeNetEaseHeader) {
        return getRequest(urlStr);
    }

    /** The body of a POST of bodyString (JSON), or null when it fails. */
    public static String postRequest(String bodyString, String urlString) {
        return execute(new Request.Builder().url(urlString).post(RequestBody.create(JSON, bodyString)).build());
    }

    /**
     * Runs the call synchronously on the calling thread, so Android callers must be off the main
     * thread. try-with-resources closes the response. A non-2xx status, a missing body, or an
     * IOException all give null, and only the IOException is logged.
     */
    private static String execute(Request request) {
        try (Response response = sClient.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            TLog.e(TAG, "request %s failed: %s", request.url(), e.getMessage());
            return null;
        }
    }
}
