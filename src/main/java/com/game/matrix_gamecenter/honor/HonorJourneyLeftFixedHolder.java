/*
 * Row holder the adapter creates for view type 2 with the left fixed layout; it defers entirely to
 * JourneyItemHolder.
 */
package com.game.matrix_gamecenter.honor;

import android.view.View;

public class HonorJourneyLeftFixedHolder extends JourneyItemHolder{

    public HonorJourneyLeftFixedHolder(View itemView, int viewType, ItemClickListener itemClickListener) {
        super(itemView, viewType, itemClickListener);

    }

    @Override
    public void bindHolder(Object item) {
        super.bindHolder(item);

    }
}
