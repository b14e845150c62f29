/*
 * Row holder the adapter creates for view type 3 with the right layout; it defers entirely to
 * JourneyItemHolder.
 */
package com.game.matrix_gamecenter.honor;

import android.view.View;

public class HonorJourneyRightHolder extends JourneyItemHolder{

    public HonorJourneyRightHolder(View itemView, int viewType, ItemClickListener itemClickListener) {
        super(itemView, viewType, itemClickListener);

    }

    @Override
    public void bindHolder(Object item) {
        super.bindHolder(item);
    }

}
