package com.daltedex.module_idiomhero.crosswords.data;

import java.util.List;

/**
 * One level as stored in assets/levels/level_N.json. Idioms are laid on a square board of side
 * scale; blanks lists the [x, y] cells the player has to fill.
 */
public class LevelDataBean {
    public int level;
    public int scale;
    public List<Idiom> idioms;
    public List<int[]> blanks;

    /**
     * A four-character idiom starting at (x, y), written to the right, or downward when vertical.
     */
    public static class Idiom {
        public String word;
        public int x;
        public int y;
        public boolean vertical;
    }
}
