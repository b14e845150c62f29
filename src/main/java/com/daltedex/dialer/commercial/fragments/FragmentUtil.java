package com.daltedex.dialer.commercial.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {

    /** Shows fragment in the container, in place of what it held. */
    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** The same: replace removes every fragment the container holds before it adds fragment. */
    public static void replaceFragmentWithRemoveByLayoutId(FragmentManager fm, int containerId, Fragment fragment) {
        replaceFragment(fm, containerId, fragment);
    }
}
