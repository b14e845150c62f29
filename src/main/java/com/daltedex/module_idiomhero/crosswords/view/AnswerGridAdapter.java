/*
 * Backs the grid of answer pieces, wrapping each given WordPiece in an AnswerWordPiece that
 * carries an applied flag. setApplied flips that flag for one pool index and redraws. getView
 * hides applied pieces, and taps on the others reach the listener with their position, which is
 * the same index setApplied takes.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer pool under the board. A piece in use (applied) is hidden and ignores taps.
 */
public class AnswerGridAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, WordPiece wordPiece);
    }

    private final Context mContext;
    private final List<AnswerWordPiece> mPieces = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    /**
     * Wraps the pieces in the given order, so list index and grid position match.
     */
    public AnswerGridAdapter(Context context, List<WordPiece> pieces) {
        mContext = context;
        for (WordPiece piece : pieces) {
            mPieces.add(new AnswerWordPiece(piece));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setApplied(int position, boolean applied) {
        // Out-of-range positions, such as -1, are ignored without a redraw.
        if (position < 0 || position >= mPieces.size()) {
            return;
        }
        mPieces.get(position).setApplied(applied);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPieces.size();
    }

    @Override
    public Object getItem(int position) {
        return mPieces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Styling is set only when a view is created; text, visibility and listener are reset on
        // every bind because recycled views carry another position's state.
        if (view == null) {
            view = new TextView(mContext);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(20);
            view.setTextColor(mContext.getResources().getColor(R.color.idiom_block_text));
            view.setBackgroundColor(mContext.getResources().getColor(R.color.idiom_block_filled));
        }
        final AnswerWordPiece piece = mPieces.get(position);
        view.setText(piece.getWord());
        // INVISIBLE, not GONE, keeps the empty slot so the other pieces don't shift.
        view.setVisibility(piece.isApplied() ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecked at tap time, so a piece applied after binding still ignores taps.
                if (!piece.isApplied() && mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, piece);
                }
            }
        });
        return view;
    }
}
