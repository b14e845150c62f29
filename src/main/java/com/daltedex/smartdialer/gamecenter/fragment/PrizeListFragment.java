/*
 * Keeps the latest prize list and draws it into a list layout, one item view per prize in list
 * order. bindData may run before or after onCreateView; whichever runs second does the drawing.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.smartdialer.gamecenter.view.PrizeItemView;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.matrix_gamecenter.R;

import java.util.List;

/**
 * The game center's prize strip: one PrizeItemView per prize.
 */
public class PrizeListFragment extends BaseFragment {

    private LinearLayout mListLayout;
    private List<PrizeInfo> mPrizeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prize_list, container, false);
        mListLayout = view.findViewById(R.id.prize_list);
        // Covers the case where bindData was called before the view existed.
        if (mPrizeList != null) {
            bindData(mPrizeList);
        }
        return view;
    }

    /**
     * Before the view exists the list is kept and shown when it is created.
     */
    public void bindData(List<PrizeInfo> prizeList) {
        mPrizeList = prizeList;
        if (mListLayout == null) {
            return;
        }
        // Clearing first makes a rebind replace the items instead of appending; an empty list
        // leaves the strip empty.
        mListLayout.removeAllViews();
        for (PrizeInfo info : prizeList) {
            PrizeItemView itemView = new PrizeItemView(getContext());
            // Each item view is added to the layout before it is bound.
            mListLayout.addView(itemView);
            itemView.bind(info);
        }
    }
}
