/*
 * Keeps the coin balance as a single int in preferences behind one shared instance. getCoin reads
 * it directly, and addCoin returns deferred Rx work that reads the balance, adds to it and writes
 * it back.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The player's coins (元宝), kept in prefs.
 */
public class CoinManager {
    private static final String KEY_COIN_COUNT = "key_coin_count";
    private static final CoinManager sInst = new CoinManager();

    public static CoinManager getInst() {
        return sInst;
    }

    public int getCoin() {
        return PrefUtil.getKeyInt(KEY_COIN_COUNT, 0);
    }

    public Observable<NetCoinStatus> addCoin(final int count) {
        // fromCallable runs nothing until something subscribes, so an Observable nobody subscribes
        // to leaves the balance unchanged.
        return Observable.fromCallable(new Callable<NetCoinStatus>() {
            @Override
            public NetCoinStatus call() {
                // The lock makes the read, add and write one step for this instance, so two
                // concurrent additions cannot both start from the same old balance.
                synchronized (CoinManager.this) {
                    PrefUtil.setKey(KEY_COIN_COUNT, getCoin() + count);
                }
                return NetCoinStatus.NET_SUCCESS;
            }
        });
    }
}
