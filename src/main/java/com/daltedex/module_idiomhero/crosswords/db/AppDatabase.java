/*
 * Lazily builds the Room database file idiom_hero.db on the application context and hands out one
 * shared instance, through which the level-star DAO is reached.
 */
package com.daltedex.module_idiomhero.crosswords.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The module's database; one instance per application context.
 */
@Database(entities = {LevelStartEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase sInstance;
    private static Context sContext;

    public abstract LevelStarDao levelStarDao();

    public static synchronized AppDatabase getInstance() {
        Context context = BaseUtil.getAppContext();
        // The database is rebuilt when the app context differs from the one it was built on;
        // otherwise the same instance is reused. synchronized stops two threads from building it
        // at once.
        if (sInstance == null || sContext != context) {
            sContext = context;
            sInstance = Room.databaseBuilder(context, AppDatabase.class, "idiom_hero.db").build();
        }
        return sInstance;
    }
}
