/*
 * Row holder the adapter creates for view type 4 with the right fixed layout; it defers entirely
 * to JourneyItemHolder.
 */
package com.game.matrix_gamecenter.honor;

import android.view.View;

public class HonorJourneyRightFixedHolder extends JourneyItemHolder{

    public HonorJourneyRightFixedHolder(View itemView, int viewType, ItemClickListener itemClickListener) {
        super(itemView, viewType, itemClickListener);

    }

    @Override
    public void bindHolder(Object item) {
        super.bindHolder(item);

    }
}
