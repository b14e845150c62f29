/*
 * Network entry point for this module. A lazily built singleton owns a Retrofit instance whose
 * base URL comes from a stored server-URL preference, falling back to HOST. Its OkHttp client uses
 * the shared connection pool and logs full request and response bodies, and only fetchAdDuration
 * goes through it. The static request helpers delegate to the base library's class of the same
 * name, while createSign and getToken produce a request signature and an auth token.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public final class NetHandler {
    public final static String TAG = "NetHandler";

    private static final String HOST = "https://api.example";

    /**
     * volatile lets the double-checked locking in getInst publish a fully built instance. The
     * second null check inside the lock stops two threads that both passed the first check from
     * each building one.
     */
    private static volatile NetHandler sInst;

    private Retrofit mRetrofit;

    public static NetHandler getInst() {
        if (null == sInst) {
            synchronized (NetHandler.class) {
                if (null == sInst) {
                    sInst = new NetHandler();
                }
            }
        }
        return sInst;
    }

    private NetHandler() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        TLog.i(TAG, "http client cannot get the proxy info");
        // Connecting fails after 5 seconds; reading and writing each fail after 20.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .addInterceptor(logInterceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getKeyString(com.daltedex.dialer.base.baseutil.net.NetHandler.KEY_SERVER_URL, HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Delegates to the base library's createService rather than using mRetrofit.
     */
    public static <S> S createService(Class<S> service) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(service);
    }

    public static String getRequest(final String urlStr) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(urlStr);
    }

    public static String postRequest (String bodyString, String urlString) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(bodyString, urlString);
    }

    public static String getRequest(String urlStr, final boolean includeNetEaseHeader) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(urlStr, includeNetEaseHeader);
    }

    public static String getUserAgent() {
        return PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
    }

    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        return mRetrofit.create(AdService.class).getAdDuration(WebSearchLocalAssistant.getAuthToken());
    }

    public static String createSign(String path, long timeStamp) {
        // The signature is "v1" followed by the first ten characters of the MD5 of path, auth
        // token and timestamp joined together. For path "/p", token T and timestamp 1000, the
        // hashed input is "/pT1000".
        return "v1" + MD5Util.getMD5(path + AccountUtil.getAuthToken() + timeStamp).substring(0, 10);
    }

    public static String getToken() {
        // With the debug-server flag on, a fixed token string is returned instead of the account's
        // auth token.
        if (DebugUtil.debugserver) {
            return "YOUR_DEBUG_TOKEN";
        } else {
            return AccountUtil.getAuthToken();
        }
    }

}
