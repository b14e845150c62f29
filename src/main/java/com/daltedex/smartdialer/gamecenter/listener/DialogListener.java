package com.daltedex.smartdialer.gamecenter.listener;

/**
 * Two callbacks for a dialog: one for its action, one for closing.
 */
public interface DialogListener {
    void action();

    void close();
}
