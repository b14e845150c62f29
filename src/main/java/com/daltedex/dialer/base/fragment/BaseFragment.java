/*
 * Adds nothing to the support Fragment; a common base for fragments.
 */
package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
