package com.daltedex.module_pixelpaint.common;

import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;

public class PrefKeys {
    /** Set by GamePropsCountHelper.addAwardProp for prop 8 (perspective glass). */
    public static final String GAME_PROPS_PERSPECTIVE_GLASS_ADDED = GamePropsCountHelper.KEY_PROP_ADDED + 8;
    /** Set by GamePropsCountHelper.addAwardProp for prop 9 (hint). */
    public static final String GAME_PROPS_HINTS_ADDED = GamePropsCountHelper.KEY_PROP_ADDED + 9;
    public static final String PUZZLE_COMPLETE_ONE = "puzzle_complete_one";
    public static final String IMAGE_SHOULD_SHOW_UNLOCK_ANIM_PREFIX = "image_should_show_unlock_anim_";
}
