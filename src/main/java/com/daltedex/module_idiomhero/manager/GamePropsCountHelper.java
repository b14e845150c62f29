package com.daltedex.module_idiomhero.manager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The player's prop stock of both games, kept in prefs by prop type (1 idiom hint, 8 puzzle
 * perspective glass, 9 puzzle hint).
 */
public class GamePropsCountHelper {
    private static final String KEY_PROP_STORAGE = "game_props_storage_";
    /** Set true when props of a type are awarded; the puzzle reads it as its "prop added" flag. */
    public static final String KEY_PROP_ADDED = "game_props_added_";

    private static final GamePropsCountHelper sInstance = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return sInstance;
    }

    public int getPropStorage(int type) {
        return PrefUtil.getKeyInt(KEY_PROP_STORAGE + type, 0);
    }

    public void savePropStorage(int type, int count) {
        PrefUtil.setKey(KEY_PROP_STORAGE + type, count);
    }

    public void useOneProp(int type) {
        int count = getPropStorage(type);
        if (count > 0) {
            savePropStorage(type, count - 1);
        }
    }

    public void addAwardProp(int type, int count) {
        savePropStorage(type, getPropStorage(type) + count);
        PrefUtil.setKey(KEY_PROP_ADDED + type, true);
    }

    /** One prop of type, awarded by source (e.g. 101: a watched reward video). */
    public void sendAwardProp(int type, int source) {
        TLog.i("GamePropsCountHelper", "award prop %d from %d", type, source);
        addAwardProp(type, 1);
    }
}
