package com.daltedex.smartdialer.gamecenter.listener;

import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;

/**
 * Receives a prize-list load's outcome: the wrapped list, or a failure message.
 */
public interface IPrizeListView {
    void onGetPrizeList(PrizeListWrapper wrapper);

    void onGetPrizeListFailed(String msg);
}
