/*
 * Shows the benefit page's error layout; newInstance takes no arguments, and the layout is
 * inflated into the container without attaching it, as fragments require.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_idiomhero.R;

public class ErrorFragment extends Fragment {

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_benefit_error, container, false);
    }
}
