package com.daltedex.module_pixelpaint.common;

public class PrefKeys {
    public static final String GAME_PROPS_PERSPECTIVE_GLASS_ADDED = "game_props_perspective_glass_added";
    public static final String GAME_PROPS_HINTS_ADDED = "game_props_hints_added";
    public static final String PUZZLE_COMPLETE_ONE = "puzzle_complete_one";
    public static final String IMAGE_SHOULD_SHOW_UNLOCK_ANIM_PRIFIX = "image_should_show_unlock_anim_";
}
