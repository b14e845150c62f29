/*
 * Shared constant holder; EMPTY_STRINGS is a zero-length String array.
 */
package com.game.matrix_gamecenter;

public final class CommonConstants {
    public static final String[] EMPTY_STRINGS = new String[0];
}
