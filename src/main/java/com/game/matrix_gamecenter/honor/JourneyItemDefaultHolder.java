/*
 * Item holder variant that passes its constructor arguments through and defers single-argument
 * binding to JourneyItemHolder.
 */
package com.game.matrix_gamecenter.honor;

import android.view.View;

public class JourneyItemDefaultHolder extends JourneyItemHolder {

    public JourneyItemDefaultHolder(View view, int type,
                                    JourneyItemHolder.ItemClickListener listener) {
        super(view, type, listener);
    }

    @Override
    public void bindHolder(Object data) {
        super.bindHolder(data);
    }

}
