/*
 * Shows every title from TitleManager as a centred text row, highest title at the top, and gives
 * the row matching the saved CURRENT_TITLE_INDEX pref a different colour. The list is copied and
 * reversed once at construction. Each bind maps the row position back to the title's index in
 * TitleManager's lowest-first list before comparing it with the pref.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The title ladder, highest title first; the current title (CURRENT_TITLE_INDEX) is highlighted.
 */
public class JiangHuTouXianAdapter extends RecyclerView.Adapter<JiangHuTouXianAdapter.TitleHolder> {
    private final Activity mActivity;
    private final List<String> mTitles;

    public JiangHuTouXianAdapter(Activity activity) {
        mActivity = activity;
        // Copied before reversing so TitleManager's shared list keeps its lowest-first order.
        mTitles = new ArrayList<>(TitleManager.getInstance().getTitleList());
        Collections.reverse(mTitles);
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mActivity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setPadding(0, 24, 0, 24);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        // Undoes the reversal: with 5 titles, row 0 is index 4 and row 4 is index 0; the pref is
        // read on every bind.
        int titleIndex = mTitles.size() - 1 - position;
        boolean current = titleIndex == PrefUtil.getKeyInt("CURRENT_TITLE_INDEX", 0);
        holder.titleTv.setText(mTitles.get(position));
        holder.titleTv.setTextColor(mActivity.getResources().getColor(current ? R.color.idiom_block_correct_text : R.color.idiom_task_undone));
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;

        TitleHolder(TextView view) {
            super(view);
            titleTv = view;
        }
    }
}
