/*
 * Room access to the level_star table. An insert replaces any existing row with the same
 * level_Index.
 */
package com.daltedex.module_idiomhero.crosswords.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;

@Dao
public interface LevelStarDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LevelStartEntity entity);
}
