/*
 * The outcome of a coin change; addCoin emits NET_SUCCESS once the new count is written.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

public enum NetCoinStatus {
    NET_SUCCESS,
    NET_FAILED
}
