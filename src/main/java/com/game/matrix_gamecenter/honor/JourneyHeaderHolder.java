/*
 * Header row of the path list; it draws a progress bar whose height is the given percentage of
 * hj_header_height.
 */
package com.game.matrix_gamecenter.honor;

import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;

import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.game.matrix_gamecenter.R;

public class JourneyHeaderHolder extends HolderBase {

    private View progressBar;

    public JourneyHeaderHolder(View view, int type,
                               JourneyItemHolder.ItemClickListener listener) {
        super(view);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    public void bindHolder(Object data) {
        // data must be an Integer percentage. For example, 40 with a 300 px header height gives a
        // 120 px bar, and 0 or less hides the bar.
        int progress = (int) data;
        Log.i("honor", String.format("HolderJourneyItemHeader progress: %s", progress));

        int height = (int) (DimentionUtil.getDimen(R.dimen.hj_header_height) * (progress / 100.0));
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        lp.height = height;
        progressBar.setLayoutParams(lp);
        progressBar.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
    }

}
