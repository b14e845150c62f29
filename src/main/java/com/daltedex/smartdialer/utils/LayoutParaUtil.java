/*
 * Builds new layout params that fill the parent in both width and height.
 */
package com.daltedex.smartdialer.utils;

import android.view.ViewGroup;

public class LayoutParaUtil {

    public static ViewGroup.LayoutParams fullPara() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
