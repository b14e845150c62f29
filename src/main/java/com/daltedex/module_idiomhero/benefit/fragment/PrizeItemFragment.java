/*
 * Shows up to two prizes on one pager page. The list is copied into mPrizeList by newInstance or
 * by bindData, and it is drawn into the cells only while the root view exists. Before
 * onCreateView, bindData only stores the list, and onViewCreated draws it later. Each shown cell
 * gets a title, a Glide image with the default prize icon as placeholder and error image, and
 * ExchangeProgressBar.bind with its prize.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.view.ExchangeProgressBar;
import com.daltedex.smartdialer.model.net.PrizeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the prize pager: up to two prize cells, each with its image, title and progress bar.
 */
public class PrizeItemFragment extends Fragment {
    /**
     * Cell ids in display order: list index i goes into CELL_IDS[i], so list entries past the
     * second are never shown.
     */
    private static final int[] CELL_IDS = {R.id.prize_cell_1, R.id.prize_cell_2};

    private List<PrizeInfo> mPrizeList;
    private View mRootView;

    public static PrizeItemFragment newInstance(List<PrizeInfo> prizeList) {
        PrizeItemFragment fragment = new PrizeItemFragment();
        // The copy keeps later changes to the caller's list from reaching this page.
        fragment.mPrizeList = new ArrayList<>(prizeList);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_benefit_prize_item, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPrizeList != null) {
            bindData(mPrizeList);
        }
    }

    /**
     * May come before the view exists; the list is then bound in onViewCreated.
     */
    public void bindData(List<PrizeInfo> prizeList) {
        mPrizeList = new ArrayList<>(prizeList);
        if (mRootView == null) {
            return;
        }
        for (int i = 0; i < CELL_IDS.length; i++) {
            View cell = mRootView.findViewById(CELL_IDS[i]);
            // A cell with no prize becomes INVISIBLE rather than GONE, so it keeps its space.
            // Example: a one-item list shows prize_cell_1 and hides prize_cell_2.
            if (i >= mPrizeList.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            PrizeInfo prize = mPrizeList.get(i);
            // Visibility is set back to VISIBLE because an earlier, shorter list may have hidden
            // this cell.
            cell.setVisibility(View.VISIBLE);
            ((TextView) cell.findViewById(R.id.prize_title)).setText(prize.title);
            ImageView imageView = cell.findViewById(R.id.prize_img);
            Glide.with(getContext()).load(prize.imgUrl)
                    .placeholder(R.drawable.game_center_prize_default_ic)
                    .error(R.drawable.game_center_prize_default_ic)
                    .into(imageView);
            ((ExchangeProgressBar) cell.findViewById(R.id.progress_bar)).bind(prize);
        }
    }
}
