package com.daltedex.module_idiomhero.crosswords.title;

import android.content.res.Resources;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The title ladder (江湖头衔): each title and the level whose pass promotes the player to it, read
 * from the module's resources.
 */
public class TitleManager {
    private static TitleManager sInstance;

    private final List<String> mTitleList = new ArrayList<>();
    private final HashMap<Integer, Boolean> mPromotionLevelMap = new HashMap<>();

    public static synchronized TitleManager getInstance() {
        if (sInstance == null) {
            sInstance = new TitleManager();
        }
        return sInstance;
    }

    private TitleManager() {
        Resources res = BaseUtil.getAppContext().getResources();
        String[] titles = res.getStringArray(R.array.idiom_title_names);
        int[] levels = res.getIntArray(R.array.idiom_title_levels);
        for (int i = 0; i < titles.length; ++i) {
            mTitleList.add(titles[i]);
            if (levels[i] > 0) {
                mPromotionLevelMap.put(levels[i], true);
            }
        }
    }

    /**
     * Lowest title first.
     */
    public List<String> getTitleList() {
        return mTitleList;
    }

    /**
     * Keys are the levels at which a promotion happens.
     */
    public HashMap<Integer, Boolean> getPromotionLevelMap() {
        return mPromotionLevelMap;
    }

    public boolean isUpgradeLevel(int level) {
        return mPromotionLevelMap.containsKey(level);
    }
}
