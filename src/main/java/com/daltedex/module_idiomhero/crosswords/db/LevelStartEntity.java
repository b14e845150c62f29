/*
 * A Room row of the level_star table: one row per level, keyed by level_Index and holding
 * star_count.
 */
package com.daltedex.module_idiomhero.crosswords.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Stars earned on one level.
 */
@Entity(tableName = "level_star")
public class LevelStartEntity {
    /**
     * Because this is the primary key, inserting a second row for the same level overwrites the
     * first.
     */
    @PrimaryKey
    private int level_Index;
    private int star_count;

    public int getLevel_Index() {
        return level_Index;
    }

    public void setLevel_Index(int level_Index) {
        this.level_Index = level_Index;
    }

    public int getStar_count() {
        return star_count;
    }

    public void setStar_count(int star_count) {
        this.star_count = star_count;
    }
}
