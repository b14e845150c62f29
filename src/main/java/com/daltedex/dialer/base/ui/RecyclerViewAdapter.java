/*
 * RecyclerView adapter base that makes subclasses supply onDestroy and onPause hooks.
 */
package com.daltedex.dialer.base.ui;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract void onDestroy();

    public abstract void onPause();
}
