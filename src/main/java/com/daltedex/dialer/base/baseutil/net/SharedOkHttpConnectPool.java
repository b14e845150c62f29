package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

/**
 * One connection pool for every OkHttp client of the app.
 */
public class SharedOkHttpConnectPool {
    private static final ConnectionPool sInst = new ConnectionPool();

    public static ConnectionPool getInst() {
        return sInst;
    }
}
