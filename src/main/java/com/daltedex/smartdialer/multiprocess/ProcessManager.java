/*
 * A single process-wide instance, created eagerly; its one hook only logs that foreground startup
 * began and keeps no state.
 */
package com.daltedex.smartdialer.multiprocess;

import com.daltedex.base.tplog.TLog;

public class ProcessManager {
    private static final ProcessManager sInst = new ProcessManager();

    public static ProcessManager getInst() {
        return sInst;
    }

    public void onForegroundStartupStarted() {
        TLog.i("ProcessManager", "foreground startup started");
    }
}
