/*
 * Base ViewHolder whose bind methods do nothing until a subclass overrides them.
 */
package com.daltedex.dialer.base.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderBase extends RecyclerView.ViewHolder {

    public HolderBase(View itemView) {
        super(itemView);
    }

    public void bindHolder(Object data) {
    }

    public void bindHolder(Object data, Object extra) {
    }
}
